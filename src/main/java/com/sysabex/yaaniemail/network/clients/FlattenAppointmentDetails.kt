/*
 * Joins nested lists of appointment details into one list, keeping both outer and inner order.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse

internal object FlattenAppointmentDetails : Function1<List<List<AppointmentDetailResponse>>, List<AppointmentDetailResponse>> {
    override fun invoke(list: List<List<AppointmentDetailResponse>>): List<AppointmentDetailResponse> {
        // For example, [[a], [], [b, c]] becomes [a, b, c].
        return list.flatten()
    }
}

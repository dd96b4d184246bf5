/*
 * Stateless function object that turns an appointment update response into an
 * AppointmentUpdateResult through the toAppointmentUpdateResult extension.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.responses.UpdateAppointmentResponse
import com.sysabex.yaaniemail.network.extentions.toAppointmentUpdateResult
import app.result.AppointmentUpdateResult
import retrofit2.Response

internal object UpdateAppointmentMapper : (Response<UpdateAppointmentResponse>) -> AppointmentUpdateResult {
    override fun invoke(response: Response<UpdateAppointmentResponse>): AppointmentUpdateResult {
        return response.toAppointmentUpdateResult()
    }
}

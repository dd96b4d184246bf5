/*
 * Converts a create-appointment response into an appointment invite state by passing the whole
 * typed response, status and body, to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import app.result.AppointmentInviteState
import com.sysabex.yaaniemail.data.responses.CreateAppointmentResponse
import com.sysabex.yaaniemail.network.extentions.toAppointmentInviteState
import retrofit2.Response

/**
 * Converts the response of creating an appointment.
 */
internal object CreateAppointmentConverter : Function1<Response<CreateAppointmentResponse>, AppointmentInviteState> {
    override fun invoke(it: Response<CreateAppointmentResponse>): AppointmentInviteState {
        return it.toAppointmentInviteState()
    }
}

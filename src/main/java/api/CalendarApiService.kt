package api

import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import io.reactivex.Single
import results.CreateAppointmentResult

/**
 * Calendar calls of an account as the appointment workers use them: the gateway answer is already
 * turned into a result (success with the server ids, or the reason it was refused).
 */
interface CalendarApiService {
    fun createAppointment(request: CreateAppointmentRequest): Single<CreateAppointmentResult>
}

/** [CalendarApiService] over the account's AppointmentApi (registered in the account scope): the invite state becomes the create result. */
class AppointmentCalendarApiService(private val appointmentApi: app.network.api.AppointmentApi) : CalendarApiService {
    override fun createAppointment(request: CreateAppointmentRequest): Single<CreateAppointmentResult> =
        appointmentApi.createAppointment(request).map {
            if (it is app.result.AppointmentInviteState.Success) CreateAppointmentResult.Success(it.appointmentId, it.inviteId)
            else CreateAppointmentResult.NotCreated
        }
}

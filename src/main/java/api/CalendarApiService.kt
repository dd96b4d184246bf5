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

package results

/**
 * What the gateway answered to a new appointment: Success carries the server's appointment id and,
 * when an invitation was made, its invite id; the other cases name why it was refused.
 */
sealed class CreateAppointmentResult {

    data class Success(val appointmentId: Int, val inviteId: String?) : CreateAppointmentResult()

    object InvalidToken : CreateAppointmentResult()

    object ValidationError : CreateAppointmentResult()

    object NotCreated : CreateAppointmentResult()
}

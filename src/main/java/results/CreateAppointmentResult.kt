package results

/**
 * Outcome of creating an appointment on the server.
 */
sealed class CreateAppointmentResult {
    /** Created; the server's ids of the appointment and of its invitation (if one was sent). */
    data class Success(val appointmentId: Int, val inviteId: String?) : CreateAppointmentResult()

    object InvalidToken : CreateAppointmentResult()

    object ValidationError : CreateAppointmentResult()

    object NotCreated : CreateAppointmentResult()
}

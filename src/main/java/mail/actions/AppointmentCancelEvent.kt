package mail.actions

/**
 * Outcome of cancelling an appointment on the server, posted on the EventBus by
 * CancelAppointmentWork.
 */
sealed class AppointmentCancelEvent {
    object Success : AppointmentCancelEvent()

    object Failure : AppointmentCancelEvent()
}

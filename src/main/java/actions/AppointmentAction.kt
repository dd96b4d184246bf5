package actions

/**
 * Appointment events posted on the EventBus. Refresh is posted after an appointment was changed on
 * the server (e.g. forwarded), so that screens showing it can reload.
 */
sealed class AppointmentAction {
    object Refresh : AppointmentAction()
}

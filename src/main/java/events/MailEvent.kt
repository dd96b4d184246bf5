package events

/**
 * Outcome of a mail operation, posted on the EventBus for the snack bars of the home screen
 * (SnackBarViewModel): mails deleted, moved or updated, or an operation that failed.
 */
sealed class MailEvent {
    object Deleted : MailEvent()
    object Moved : MailEvent()
    object Updated : MailEvent()
    object Failed : MailEvent()
}

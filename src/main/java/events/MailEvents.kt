package events

/**
 * Outcomes of mail work posted on the [EventBus]: the snack bar reacts to the first four, the send
 * worker posts ClearState after a mail left the outbox and LogState when the server refused it.
 */
sealed class MailEvent {
    object Deleted : MailEvent()
    object Moved : MailEvent()
    object Updated : MailEvent()
    object Failed : MailEvent()
    object ClearState : MailEvent()
    object LogState : MailEvent()
}

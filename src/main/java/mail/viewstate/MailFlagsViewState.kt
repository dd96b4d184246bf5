/*
 * Carries the importance, flag, read and block states shown for one message.
 */
package mail.viewstate

data class MailFlagsViewState(
    val isHighImportant: Boolean,
    val isLowImportant: Boolean,
    val isFlagged: Boolean,
    val isRead: Boolean,
    val canEmailBeBlocked: Boolean
)

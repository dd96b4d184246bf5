package app.ui

/**
 * The state flags of a mail as the mail list shows them (see MailEntity.toMailState).
 */
interface MailState {
    val isCalendarInvite: Boolean
    val isForwarded: Boolean
    val isHighPriority: Boolean
    val isLocallyFlagged: Boolean
    val isLowPriority: Boolean
    val isRead: Boolean
    val isReplied: Boolean
    val localDestinationFolderId: String?
}

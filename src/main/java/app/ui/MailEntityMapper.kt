/*
 * Exposes a MailEntity as a MailState through an anonymous object. Each getter reads the matching
 * entity property on every access instead of copying it, so later changes to the entity show
 * through.
 */
package app.ui

import com.sysabex.yaaniemail.data.entities.MailEntity

fun MailEntity.toMailState() = object : MailState {
    override val isCalendarInvite: Boolean
        get() = this@toMailState.isCalendarInvite
    override val isForwarded: Boolean
        get() = this@toMailState.isForwarded
    override val isHighPriority: Boolean
        get() = this@toMailState.isHighPriority
    override val isLocallyFlagged: Boolean
        get() = this@toMailState.isLocallyFlagged
    override val isLowPriority: Boolean
        get() = this@toMailState.isLowPriority
    override val isRead: Boolean
        get() = this@toMailState.isRead
    override val isReplied: Boolean
        get() = this@toMailState.isReplied
    // This is the only nullable member, and a null value passes straight through.
    override val localDestinationFolderId: String?
        get() = this@toMailState.localDestinationFolderId

}

package model

import androidx.room.Entity

/**
 * Partial row of `listItems` written by MailDao.updateMails: the attachment count and the preview
 * line of a mail, found by remoteId and folderId.
 */
@Entity(tableName = "listItems", primaryKeys = ["remoteId", "folderId"])
data class MailUpdate(
    val remoteId: String,
    val folderId: String,
    val attachment: Int,
    val firstLine: String,
)

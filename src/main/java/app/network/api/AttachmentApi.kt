/*
 * Declares attachment calls: downloading an attachment's bytes through a Single, and saving
 * attachments or inline images, which return Unit and so report no result to the caller.
 */
package app.network.api

import io.reactivex.Single
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem

interface AttachmentApi {
    fun downloadAttachment(
        attachmentListItem: AttachmentListItem
    ): Single<ByteArray>

    fun saveAttachment(
        accountId: String, folderId: String, message: AttachmentDownloadItem
    )

    fun saveInlineImage(
        accountId: String,
        imageUrl: String,
        attachment: InlineImageDownloadItem
    )
}

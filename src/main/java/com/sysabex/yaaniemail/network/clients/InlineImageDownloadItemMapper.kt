/*
 * Builds an inline image download item from a resolve-URL response, pairing the returned URL with
 * a name and attachment fixed at construction.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.services.network.response.AttachmentUrlResolveResponse
import retrofit2.Response

internal class InlineImageDownloadItemMapper(
    private val fileName: String?,
    private val referId: String,
    private val attachmentItem: AttachmentListItem,
) : (Response<AttachmentUrlResolveResponse>) -> InlineImageDownloadItem {
    override fun invoke(response: Response<AttachmentUrlResolveResponse>): InlineImageDownloadItem {
        return InlineImageDownloadItem(
            fileName ?: referId,
            response.body()?.url ?: "",
            attachmentItem,
        )
    }
}

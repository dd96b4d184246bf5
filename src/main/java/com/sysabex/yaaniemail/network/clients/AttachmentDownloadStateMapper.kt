/*
 * Adapts a resolve-URL response into an attachment download state, keeping the list item from
 * construction so the mapper can be passed wherever a one-argument function is expected.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.network.extentions.toAttachmentDownloadState
import com.sysabex.yaaniemail.services.network.response.AttachmentUrlResolveResponse
import app.result.AttachmentDownloadState
import retrofit2.Response

internal class AttachmentDownloadStateMapper(private val attachmentListItem: AttachmentListItem) : (Response<AttachmentUrlResolveResponse>) -> AttachmentDownloadState {
    override fun invoke(response: Response<AttachmentUrlResolveResponse>): AttachmentDownloadState {
        // All mapping is done by the toAttachmentDownloadState extension, which receives the
        // stored list item.
        return response.toAttachmentDownloadState(attachmentListItem)
    }
}

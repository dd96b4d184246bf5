/*
 * Hands attachment and inline-image downloads to the system DownloadManager. DownloadManager
 * fetches the URL in the background, saves the file under the public Downloads directory and shows
 * a notification that stays after completion. Both public entry points sanitize the file name
 * through TextUtils before using it as the destination. Both skip the media-scanner request on API
 * 29 and later.
 */
package com.sysabex.yaaniemail.network.attachment

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.utils.TextUtils
import timber.log.Timber

object AttachmentDownloader {

    private fun enqueueUrlDownload(
        context: Context, downloadUrl: String,
        fileName: String,
    ): Long {
        val downloadManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val sanitizedFilename = TextUtils.sanitizeFileName(fileName)
        Timber.i("Sanitilized Filename is $sanitizedFilename")

        val request = DownloadManager.Request(Uri.parse(downloadUrl)).apply {
            // The title uses the raw name when it isn't blank, so the notification shows the name
            // as given, while the saved file uses the sanitized name.
            if (fileName.isNotBlank()) {
                setTitle(fileName)
            }
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizedFilename)
            allowMediaScanning()
        }
        return downloadManager.enqueue(request)
    }

    private fun DownloadManager.Request.allowMediaScanning() {
        // From API 29 on this returns without calling anything; on older versions it asks
        // DownloadManager to let the media scanner index the finished file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return
        allowScanningByMediaScanner()
    }

    fun downloadAttachment(context: Context, attachmentDownloadItem: AttachmentDownloadItem) {
        val attachment = attachmentDownloadItem.attachmentListItem
        val downloadUrl = attachmentDownloadItem.downloadUrl

        Timber.d("Trying to download $attachment for URL of: $downloadUrl")

        val filename = TextUtils.sanitizeFileName(attachment.name)

        val request = DownloadManager.Request(Uri.parse(downloadUrl)).apply {
            setTitle(filename)
            // Unlike the inline-image path, this passes the attachment's own MIME type, so the
            // system knows how to open the file.
            setMimeType(attachment.mimeType)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            allowMediaScanning()
        }

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    fun downloadInlineImage(context: Context, inlineImageDownloadItem: InlineImageDownloadItem) {
        Timber.i("Trying to download image from $inlineImageDownloadItem")
        enqueueUrlDownload(
            context,
            inlineImageDownloadItem.downloadUrl,
            inlineImageDownloadItem.filename
        )
    }

}

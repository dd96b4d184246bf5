package com.sysabex.yaaniemail.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import io.reactivex.Single
import java.io.File

/** Reads name, size and type of a picked attachment and copies it into the app's cache. */
object AttachmentUtils {

    private const val DEFAULT_MIME_TYPE = "application/octet-stream"

    fun formatSize(bytes: Long): String = SizeFormatter.format(bytes)

    fun formatSize(bytes: Int): String = SizeFormatter.format(bytes.toLong())

    /** The display name the provider gives, else the last path segment of the uri. */
    fun getFileName(contentResolver: ContentResolver, uri: Uri): Single<String> = Single.fromCallable {
        queryColumn(contentResolver, uri, OpenableColumns.DISPLAY_NAME)
            ?: uri.lastPathSegment.orEmpty()
    }

    /** The size the provider gives, else the number of bytes read from the stream. */
    fun getFileSize(contentResolver: ContentResolver, uri: Uri): Single<Long> = Single.fromCallable {
        queryColumn(contentResolver, uri, OpenableColumns.SIZE)?.toLongOrNull()
            ?: contentResolver.openInputStream(uri)?.use { input ->
                var total = 0L
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    total += read
                }
                total
            } ?: 0L
    }

    fun getMimeType(contentResolver: ContentResolver, uri: Uri): Single<String> = Single.fromCallable {
        contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            )
            ?: DEFAULT_MIME_TYPE
    }

    /** Copies the content to cache/attachments/<attachmentId> and gives the file's path. */
    fun copyToCache(context: Context, uri: Uri, attachmentId: String): Single<String> = Single.fromCallable {
        val directory = File(context.cacheDir, "attachments").apply { mkdirs() }
        val target = File(directory, attachmentId)
        val input = checkNotNull(context.contentResolver.openInputStream(uri)) { "cannot open $uri" }
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        target.absolutePath
    }

    private fun queryColumn(contentResolver: ContentResolver, uri: Uri, column: String): String? =
        contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) cursor.getString(index) else null
        }
}

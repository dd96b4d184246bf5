/*
 * Reads metadata of content URIs through a ContentResolver and copies their bytes into app-private
 * storage. Most lookups go through resolveFieldFromUri, which queries one column and returns the
 * first row's string in a Single. The public wrappers turn failures into fallback values such as 0
 * or an empty string. copyFileToCache chains the display-name lookup into the copy, placing the
 * file under attachmenttemp/composetemp/<fileId>. The size formatting and name sanitizing helpers
 * are plain string functions.
 */
package com.sysabex.yaaniemail.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import io.reactivex.Single
import logging.AppLogger
import java.io.File
import kotlin.math.ln
import kotlin.math.pow

class AttachmentFileHelper {
    companion object {


        /**
         * Creates only composetemp with mkdir, which needs attachmenttemp to exist; the mkdirs
         * call in copyFileToCache creates any missing parents.
         */
        private fun getComposeTempDir(context: Context): File {
            val tempDir = File(context.filesDir.path, "attachmenttemp")

            val composeTemp = File(tempDir, "composetemp")
            if (!composeTemp.exists()) {
                composeTemp.mkdir()
            }
            return composeTemp
        }

        fun copyFileToCache(
            context: Context, 
            uri: Uri,
            fileId: String
        ): Single<String> {
            val contentResolver = context.contentResolver

            // The copy runs inside map, so it happens on the subscriber's scheduler, and any
            // exception thrown here becomes an error of the Single.
            return getDisplayName(contentResolver, uri).map {fileName ->
                AppLogger.log("Copying file: $fileName")

                val attachmentTemp = File(getComposeTempDir(context), fileId)
                attachmentTemp.mkdirs()

                val file = File(attachmentTemp, fileName)
                // Rejects names that resolve outside the fileId directory; a display name such as
                // ../../x has a canonical path that no longer starts with attachmentTemp.
                if (!file.canonicalFile.startsWith(attachmentTemp.canonicalFile)) {
                    throw IllegalStateException("Invalid file name")
                }
                // The stream is opened once the display name resolves and is closed after the copy.
                val inputStream = contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    // A null stream fails the Single instead of producing an empty file.
                    throw IllegalStateException("Empty buffer")
                }
                // The whole stream is copied to the file, however it is chunked.
                inputStream.use { input ->
                    file.outputStream().use { outputStream ->
                        input.copyTo(outputStream)
                    }
                }
                
                return@map file.absolutePath
            }
        }
        
        // Turkish letters become their ASCII base letters; other characters outside printable ASCII become '_'.
        private fun sanitizeChar(chr: Char): Char {
            // Tab is kept although it lies below space; the printable range runs from space to '~'
            // (126) and is checked after the explicit letters.
            return when(chr) {
                '\t' -> chr
                '\u011f' -> 'g'
                '\u011e' -> 'G'
                '\u015e' -> 'S'
                '\u015f' -> 's'
                '\u0131' -> 'i'
                '\u0130' -> 'I'
                '\u00d6' -> 'O'
                '\u00F6' -> 'o'
                '\u00fc' -> 'u'
                '\u00dc' -> 'U'
                '\u00e7' -> 'c'
                '\u00C7' -> 'C'
                in ' '..126.toChar() -> chr
                else -> '_'
            }
        }
        
        fun getFileSize(contentResolver: ContentResolver, uri: Uri): Single<Long> =
            this.resolveFieldFromUri(contentResolver, uri, OpenableColumns.SIZE)
                .map {
                    // A missing or non-numeric size, or a failed query, yields 0.
                    it.toLongOrNull() ?: 0L
                }
                .onErrorReturnItem(0)

        /**
         * exp is the whole number of unit powers in bytes and picks the prefix letter; for example
         * 1536 with 1024 gives exp 1 and "1.5 KB", while si keeps the lowercase "k".
         */
        fun formatFileSize(bytes: Long, si: Boolean = false): String {
            val unit = if (si) 1000.0 else 1024.0
            if (bytes < unit) return "$bytes B"

            val sizeDouble = bytes.toDouble()

            val exp = (ln(sizeDouble) / ln(unit)).toInt()
            val pre = ("kMGTPE"[exp-1]).let {
                if (si) it else it.uppercaseChar()
            }
            return "%.1f %sB".format(sizeDouble / unit.pow(exp.toDouble()), pre)
        }

        /**
         * Tries the resolver's type first, then the mime_type column, and finally an empty string.
         */
        fun getMimeType(contentResolver: ContentResolver, uri: Uri): Single<String> =
            Single.fromCallable {
                contentResolver.getType(uri)
                    ?: throw NullPointerException("contentResolver.getType(uri) is null")
            }
                .onErrorResumeNext {
                    return@onErrorResumeNext this.resolveFieldFromUri(
                        contentResolver, 
                        uri, 
                        "mime_type"
                    )
                }
                .onErrorReturnItem("")
        
        /**
         * Any failure yields an empty name.
         */
        fun getDisplayName(contentResolver: ContentResolver, uri: Uri): Single<String> =
            this.resolveFieldFromUri(contentResolver, uri, OpenableColumns.DISPLAY_NAME)
                .onErrorReturnItem("")

        private fun resolveFieldFromUri(
            contentResolver: ContentResolver, 
            uri: Uri,
            field: String
        ): Single<String> {
            // fromCallable defers the query to subscription, so each subscriber queries again.
            return Single.fromCallable {
                val cursor = contentResolver.query(uri, arrayOf(field), null, null, null)
                    ?: throw IllegalStateException("resolveFieldFromUri: Cursor is null")
                try {
                    cursor.moveToFirst()
                    val nameIndex = cursor.getColumnIndexOrThrow(field)

                    // A null column value makes fromCallable fail, which the callers' fallbacks
                    // absorb.
                    return@fromCallable cursor.getString(nameIndex)
                } finally {
                    // Closing in finally releases the cursor even when the column is missing.
                    cursor.close()
                }
            }
        }

        /**
         * Each char maps to exactly one char, so the result keeps the input's length; for example
         * "Çay ğ.txt" becomes "Cay g.txt".
         */
        fun sanitizeFileName(attachmentName: String): String {
            AppLogger.log("sanitizing $attachmentName")
            val stringBuilder = StringBuilder(attachmentName.length)
            attachmentName.forEach {
                val sanitized = sanitizeChar(it)
                stringBuilder.append(sanitized)
            }
            return stringBuilder.toString()
        }
    }
}

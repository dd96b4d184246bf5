package com.sysabex.yaaniemail.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/** Shrinks a profile photo as JPEG until it fits a byte limit. */
object PhotoCompressor {

    private const val MIN_QUALITY = 10
    private const val QUALITY_STEP = 10

    /**
     * Returns [file] itself when it is already small enough or cannot be decoded; otherwise a
     * compressed copy next to it. Quality drops in steps, then the image is halved, until the
     * JPEG is at most [maxSizeBytes].
     */
    fun compress(file: File, maxSizeBytes: Long): File {
        if (file.length() <= maxSizeBytes) return file
        var bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return file
        var quality = 90
        var bytes: ByteArray
        while (true) {
            bytes = ByteArrayOutputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.toByteArray()
            }
            if (bytes.size <= maxSizeBytes || (quality <= MIN_QUALITY && bitmap.width <= 1)) break
            if (quality > MIN_QUALITY) {
                quality -= QUALITY_STEP
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 2), maxOf(1, bitmap.height / 2), true)
                quality = 90
            }
        }
        val target = File(file.parentFile, "compressed_" + file.nameWithoutExtension + ".jpg")
        target.writeBytes(bytes)
        return target
    }

    fun compress(file: File, maxSizeBytes: Int): File = compress(file, maxSizeBytes.toLong())
}

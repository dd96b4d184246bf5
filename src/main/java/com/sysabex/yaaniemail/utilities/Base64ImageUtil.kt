/*
 * Decodes Base64 text into a Bitmap, and wraps Base64 text unchanged in an mp3 data URI.
 */
package com.sysabex.yaaniemail.utilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object Base64ImageUtil {
    fun decodeToBitmap(base64Str: String): Bitmap {
        val bytes = Base64.decode(base64Str, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
    }

    fun toAudioDataUri(base64Str: String): String {
        return "data:audio/mp3;base64,$base64Str"
    }
}

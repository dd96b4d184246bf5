/*
 * Rasterizes a drawable resource onto a round coloured backdrop in a new square ARGB bitmap.
 */
package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Bitmaps for notifications. */
object BitmapUtils {

    private const val DEFAULT_SIZE = 128

    /**
     * Draws the drawable [drawableRes] centred on a filled circle of [backgroundColor], e.g. for the
     * large icon of a notification.
     */
    fun getRoundedBmp(context: Context, @DrawableRes drawableRes: Int, @ColorInt backgroundColor: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        // The side is the larger intrinsic dimension, so 96×64 gives 96; a missing drawable, or
        // one without an intrinsic size (-1), falls back to DEFAULT_SIZE.
        val size = maxOf(drawable?.intrinsicWidth ?: 0, drawable?.intrinsicHeight ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_SIZE
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        drawable?.let {
            // The bounds span the whole square, so a non-square drawable is stretched over the
            // circle painted before it.
            it.setBounds(0, 0, size, size)
            it.draw(canvas)
        }
        return bitmap
    }
}

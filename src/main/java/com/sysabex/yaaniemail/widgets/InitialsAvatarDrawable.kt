/*
 * Fills its bounds with a solid rectangle in a fixed color and draws white initials centered on
 * it; the initials come from MessageHelper.getInitials(name). Text size and position depend on the
 * bounds. So onBoundsChange clears the cached bounds, and the next draw rebuilds them and calls
 * updateTextLayout before painting. setAlpha and setColorFilter apply to both paints together.
 */
package com.sysabex.yaaniemail.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty

class InitialsAvatarDrawable(name: String) : Drawable() {
    private val placeholder = "-"
    private val backgroundColorHex = "#dd9c08"
    private var label = labelOrPlaceholder(placeholder)
    private var initials: String = MessageHelper.getInitials(name)
    private val defaultTextPercent = 45
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("white")
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
    private var bounds: RectF? = null
    private var textSizePercent = defaultTextPercent
    private var textX = 0f
    private var textY = 0f
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor(backgroundColorHex)
    }

    private fun labelOrPlaceholder(stringWhenNoName: String): String {
        return if (!stringWhenNoName.isNotNullOrEmpty) placeholder else stringWhenNoName
    }

    /**
     * A percent outside 0..100 is reset to the default 45, so bounds 100px tall give a 45px text
     * size.
     */
    private fun getTextSize(): Float {
        if (textSizePercent < 0 || textSizePercent > 100) textSizePercent = defaultTextPercent
        return getBounds().height().toFloat() * textSizePercent / 100
    }

    private fun getTextX(): Float {
        // Takes the bounds' left edge plus half the width, minus half the measured width of the
        // initials.
        return getBounds().left + getBounds().width() / 2f - textPaint.measureText(initials) / 2f
    }

    private fun getTextY(): Float {
        // Ascent is negative and descent positive, so subtracting their average moves the baseline
        // down to center the glyphs. For example, top 0, height 100, ascent -40 and descent 10
        // give 50 + 15 = 65.
        return getBounds().top + getBounds().height() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
    }

    private fun updateTextLayout() {
        // The text size must be set first, because getTextX and getTextY measure with textPaint.
        textPaint.textSize = getTextSize()
        textX = getTextX()
        textY = getTextY()
    }

    override fun draw(canvas: Canvas) {
        // The background rectangle, text size and position all use getBounds(); they are
        // recomputed on the first draw after the bounds change.
        if (bounds == null) {
            // on the first draw after a bounds change, take the bounds and measure the text
            bounds = RectF(getBounds())
            updateTextLayout()
        }
        // bounds is non-null here because the block above fills it whenever it was null.
        canvas.drawRect(bounds!!, backgroundPaint)
        canvas.drawText(initials, textX, textY, textPaint)
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Clearing the cache makes the next draw re-measure; without it the text would stay sized
        // and placed for the old bounds.
        this.bounds = null
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
    }

}

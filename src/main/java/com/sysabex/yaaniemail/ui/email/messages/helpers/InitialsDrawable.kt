/*
 * Draws a filled rectangle with a name's initials centred inside it. The initials come from
 * MessageHelper.getInitials once, at construction. Layout is lazy: onBoundsChange clears
 * backgroundRect, and the next draw rebuilds it and recomputes text size and offsets from the new
 * bounds. Alpha and colour filters are applied to both paints alike.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.utils.extensions.hasText
import androidx.core.content.ContextCompat

class InitialsDrawable(name: String, context: Context) : Drawable() {

    private val placeholderText = "-"
    private val backgroundColor = ContextCompat.getColor(context, ColorRes.initialsBackgroundColor)

    private var initials: String
    private var displayText: String

    /**
     * This value is restored whenever textSizePercent falls outside 0..100.
     */
    private val defaultTextSizePercent = 40

    private var textSizePercent: Int
    /**
     * These offsets are relative to the bounds' top-left corner and are added to it in draw.
     */
    private var textX = 0f
    private var textY = 0f

    private var backgroundPaint: Paint
    private var textPaint: Paint

    /**
     * A null value means the layout must be recomputed on the next draw.
     */
    private var backgroundRect: RectF? = null

    // Text size is a percentage of the drawable height
    private fun computeTextSize(): Float {
        // An out-of-range value is reset. For example, 150 becomes 40, so bounds 100 px high get
        // 40 px text.
        if (textSizePercent < 0 || textSizePercent > 100)
            textSizePercent = defaultTextSizePercent

        return bounds.height() * textSizePercent / 100f
    }

    private fun computeTextX(): Float {
        val textWidth = textPaint.measureText(initials)
        // Centres the initials horizontally, using their measured width at the current text size.
        return bounds.width() / 2f - textWidth / 2f
    }

    private fun computeTextY(): Float {
        // ascent is negative, so this sum is descent minus the ascent height. Example: with height
        // 100, ascent -30 and descent 8, the sum is -22 and the baseline lands at 61.
        val textHeight = textPaint.ascent() + textPaint.descent()
        return bounds.height() / 2f - textHeight / 2f
    }

    private fun nameOrPlaceholder(stringWhenNoName: String?): String {
        return if (!stringWhenNoName.hasText())
            placeholderText
        else
            stringWhenNoName!!
    }

    private fun updateTextLayout() {
        // The text size must be set first, because the width and ascent measurements below depend
        // on it.
        textPaint.textSize = computeTextSize()
        textX = computeTextX()
        textY = computeTextY()
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun getOpacity(): Int {
        // Reported as translucent because setAlpha can make both paints partly transparent.
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        backgroundRect = null
    }

    override fun draw(canvas: Canvas) {
        // Layout is computed on the first draw after the bounds are set or changed.
        if (backgroundRect == null) {
            backgroundRect = RectF(bounds)
            updateTextLayout()
        }

        canvas.drawRect(backgroundRect!!, backgroundPaint)
        // The relative offsets are shifted by the bounds origin, so the text follows bounds that
        // do not start at 0,0.
        canvas.drawText(initials, bounds.left + textX, bounds.top + textY, textPaint)
    }

    init {
        displayText = nameOrPlaceholder(placeholderText)
        initials = MessageHelper.getInitials(name)
        textSizePercent = defaultTextSizePercent

        textPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, ColorRes.primaryTextColor)
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }

        backgroundPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = backgroundColor
        }
    }
}

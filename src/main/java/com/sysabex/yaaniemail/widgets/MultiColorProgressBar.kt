/*
 * Draws a horizontal bar: a background rectangle, rounded when cornerRadius is above zero, covered
 * by colored segments laid out left to right, each taking its percentage of the view width.
 * setSegments replaces the list and redraws, and changing the background color or corner radius
 * also redraws. When the percentages add up to more than 100 they are scaled down in proportion,
 * and segments are clipped so they stop edgeGap pixels short of the right edge. Only the segment
 * at the left edge and a segment reaching that right limit get rounded outer corners.
 */
package com.sysabex.yaaniemail.widgets

import com.sysabex.yaaniemail.ColorRes2
import res.ProgressBarStyleable
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import colors.ColorCompat

class MultiColorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val segments = mutableListOf<ProgressSegment>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Pixels left unfilled at the right end, so the segments stop short of the background's edge.
     */
    private val edgeGap = 6f
    var progressBackgroundColor: Int = Color.LTGRAY
        set(value) {
            field = value
            invalidate()
        }

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.theme.obtainStyledAttributes(attrs, ProgressBarStyleable.attrs, 0, 0).apply {
            try {
                progressBackgroundColor = getColor(
                    ProgressBarStyleable.backgroundColor,
                    ColorCompat.getColor(context, ColorRes2.progressBackground)
                )
                // Falls back to a radius of 28 when the attribute is not set.
                cornerRadius = getDimension(ProgressBarStyleable.cornerRadius, 28f)
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = progressBackgroundColor
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }

        var startX = 0f
        val viewHeight = height.toFloat()
        val safeRight = width - edgeGap

        val totalPercentage = segments.sumOf { it.percentage.toDouble() }.toFloat()
        // Example: segments of 60 and 80 add up to 140, so scale is 100/140 and they get about
        // 42.9% and 57.1% of the width.
        val scale = if (totalPercentage > 100f) 100f / totalPercentage else 1f

        for (segment in segments) {
            // Each width is capped to the space left before safeRight and floored at 0, so startX
            // never passes safeRight and any segment past that limit gets zero width and is
            // skipped.
            val segmentWidth = (width * (segment.percentage * scale) / 100f)
                .coerceAtMost(safeRight - startX)
                .coerceAtLeast(0f)

            if (segmentWidth > 0f) {
                paint.color = segment.color

                // With a width of 200 and edgeGap of 6, safeRight is 194, so a segment ending at
                // 193 or beyond counts as touching the right end.
                if (cornerRadius > 0f && (startX == 0f || startX + segmentWidth >= safeRight - 1f)) {
                    drawSegment(canvas, startX, segmentWidth)
                } else {
                    canvas.drawRect(startX, 0f, startX + segmentWidth, viewHeight, paint)
                }

                startX += segmentWidth
            }
        }
    }

    private fun drawSegment(canvas: Canvas, startX: Float, width: Float) {
        val path = Path()
        val height = height.toFloat()
        val endX = startX + width

        val rect = RectF(startX, 0f, endX, height)

        val safeRight = this.width - edgeGap

        when {
            // The left-edge case is checked first, so a single segment that spans the whole bar
            // gets only its left corners rounded.
            startX == 0f -> {
                path.addRoundRect(
                    rect,
                    floatArrayOf(
                        cornerRadius, cornerRadius,
                        0f, 0f, 0f, 0f,
                        cornerRadius, cornerRadius
                    ),
                    Path.Direction.CW
                )
            }
            endX >= safeRight - 1 -> {
                path.addRoundRect(
                    rect,
                    floatArrayOf(
                        0f, 0f,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0f, 0f
                    ),
                    Path.Direction.CW
                )
            }
            else -> {
                path.addRect(rect, Path.Direction.CW)
            }
        }

        // Sets fill style on the shared paint, which the other draw calls also use.
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)
    }

    fun setSegments(newSegments: List<ProgressSegment>) {
        segments.clear()
        segments.addAll(newSegments)
        invalidate()
    }

    /**
     * percentage is out of 100 of the view width, before any scaling.
     */
    data class ProgressSegment(
        val color: Int,
        var percentage: Float
    )
}

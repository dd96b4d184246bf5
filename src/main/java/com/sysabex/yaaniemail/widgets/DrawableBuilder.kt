/*
 * Lets buildDrawable configure one MaterialShapeDrawable through a receiver block. The setters
 * only record values, and build applies them once the block has run.
 */
package com.sysabex.yaaniemail.widgets

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Collects the fill, stroke and corners of a shape drawable. A stroke given without a width is
 * 1dp wide.
 */
class DrawableBuilder internal constructor() {

    private val shape = ShapeAppearanceModel.builder()
    private var fillColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var strokeColor: ColorStateList? = null
    /**
     * Density is pixels per dp, so this is 1dp in pixels, taken from the system display metrics;
     * for example, at density 3.0 the default stroke is 3px.
     */
    private var strokeWidth: Float = Resources.getSystem().displayMetrics.density

    fun shape(cornerSize: CornerSize) {
        shape.setAllCornerSizes(cornerSize)
    }

    /**
     * The radius is in pixels, and any Number is accepted, so 8 and 8.5f both work.
     */
    fun cornerRadius(radius: Number) {
        shape.setAllCornerSizes(radius.toFloat())
    }

    fun solidColor(color: ColorStateList) {
        fillColor = color
    }

    fun strokeColor(color: ColorStateList) {
        strokeColor = color
    }

    /**
     * Like strokeColor, this sets only the color and keeps the current width.
     */
    fun stroke(color: ColorStateList) {
        strokeColor = color
    }

    /**
     * The width is used as given in pixels, with no dp conversion.
     */
    fun stroke(width: Number, color: ColorStateList) {
        strokeWidth = width.toFloat()
        strokeColor = color
    }

    /**
     * The fill is always applied (transparent by default), but a stroke is set only when a stroke
     * color was given.
     */
    internal fun build(): Drawable = MaterialShapeDrawable(shape.build()).apply {
        fillColor = this@DrawableBuilder.fillColor
        this@DrawableBuilder.strokeColor?.let { setStroke(this@DrawableBuilder.strokeWidth, it) }
    }
}

/** Builds a shape drawable, for example a stroked pill: buildDrawable { shape(PILL); stroke(color) }. */
fun buildDrawable(block: DrawableBuilder.() -> Unit): Drawable = DrawableBuilder().apply(block).build()

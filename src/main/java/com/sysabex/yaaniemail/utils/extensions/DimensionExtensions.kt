/*
 * Scales numbers by the system display density, halves numbers, and turns integer lists into
 * strings.
 */
package com.sysabex.yaaniemail.utils.extensions

import android.content.res.Resources

fun Number.dpToPx(): Float = this.toFloat() * Resources.getSystem().displayMetrics.density

fun Number.half(): Float = this.toFloat() / 2

/**
 * Truncates toward zero, so 3 at density 1.5 gives 4.
 */
fun Int.px(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun List<Int>.toStringList() = map { it.toString() }

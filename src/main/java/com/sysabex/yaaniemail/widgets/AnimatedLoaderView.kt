package com.sysabex.yaaniemail.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A loading indicator that pulses while it is attached; release stops it for good before the
 * view is removed.
 */
class AnimatedLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var released = false

    private val pulse = ValueAnimator.ofFloat(1f, 0.3f).apply {
        duration = 600L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { alpha = it.animatedValue as Float }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!released) pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    fun release() {
        released = true
        pulse.cancel()
        pulse.removeAllUpdateListeners()
    }
}

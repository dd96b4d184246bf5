/*
 * Every click alias ends in setOnSafeClickListener, which wraps the lambda in an
 * IntervalClickListener. Each registration gets a new listener with its own lastClickTime, so
 * setting a listener again starts timing afresh. setOnClickListenerWithTimeout and
 * setOnSafeClickListener take an interval, and the other aliases use 500 ms. setClickEnabled and
 * applyClickEffect change the view's click state and its press feedback.
 */
package com.sysabex.yaaniemail.extensions

import android.os.SystemClock
import android.util.TypedValue
import android.view.View

/*
 * Click helpers. The "safe", "debounced", "single" and "throttled" names all ignore a click that
 * comes within the interval of the one before it, so a double tap does not run an action twice.
 */

private const val DEFAULT_CLICK_INTERVAL_MS = 500L

private class IntervalClickListener(
    private val intervalMs: Long,
    private val listener: (View) -> Unit
) : View.OnClickListener {
    /**
     * Zero means no click has been accepted yet, so the first click always runs.
     */
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        // elapsedRealtime is monotonic and counts deep sleep, so changing the wall clock does not
        // shorten or lengthen the interval.
        val now = SystemClock.elapsedRealtime()
        // Ignored clicks leave lastClickTime alone. With 500 ms and clicks at 1000, 1300 and 1600,
        // the first runs, the second is dropped (300 < 500), and the third runs (600 after 1000).
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        listener(view)
    }
}

fun View.setOnSafeClickListener(intervalMs: Long = DEFAULT_CLICK_INTERVAL_MS, listener: (View) -> Unit) {
    // This replaces any click listener the view already has.
    setOnClickListener(IntervalClickListener(intervalMs, listener))
}

fun View.onClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.click(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setClickListener(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setSafeClickListener(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setSafeOnClickListener(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnSafeClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setSafeClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.safeClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.onSafeClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.onDebounceClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setDebouncedClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnDebouncedClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnClickListenerDebounced(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnSingleClick(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnSingleClickListener(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setClickAction(listener: (View) -> Unit) = setOnSafeClickListener(listener = listener)

fun View.setOnClickListenerWithTimeout(timeoutMs: Long = DEFAULT_CLICK_INTERVAL_MS, listener: (View) -> Unit) =
    setOnSafeClickListener(timeoutMs, listener)

fun View.setClickEnabled(enabled: Boolean = true) {
    // Both flags change together, so a disabled view also stops taking clicks, and enabling it
    // makes it clickable again.
    isEnabled = enabled
    isClickable = enabled
}

/** Gives the view the theme's borderless ripple as foreground, so a tap shows feedback. */
fun View.applyClickEffect() {
    val outValue = TypedValue()
    // The result is ignored. When the attribute does not resolve, resourceId stays 0 and the
    // foreground is left unchanged.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
    // Clickable and focusable are set so that the ripple reacts to touch and to focus.
    isClickable = true
    isFocusable = true
    if (outValue.resourceId != 0) foreground = context.getDrawable(outValue.resourceId)
}

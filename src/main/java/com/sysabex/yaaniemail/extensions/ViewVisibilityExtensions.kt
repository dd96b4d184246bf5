/*
 * Sets one visibility through show (VISIBLE), hide (GONE), invisible (INVISIBLE) or setVisible,
 * and most aliases map onto these. hideIcon uses INVISIBLE, unlike hide, so the view keeps its
 * space. The fade variants share fadeTo, which animates alpha over 300 ms on the view's animator.
 */
package com.sysabex.yaaniemail.extensions

import android.view.View

/*
 * Visibility helpers. The names differ from screen to screen; each sets one visibility, and the
 * "fade" variants animate alpha the same way as showWithFade/setGone in ViewExtKt.
 */

private const val FADE_DURATION_MS = 300L

private fun View.fadeTo(targetVisibility: Int) {
    if (targetVisibility == View.VISIBLE) {
        // Alpha restarts from 0 only for a view that was not visible, so fading in a view already
        // shown does not flicker.
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        // setListener(null) clears any listener left on the view's animator by an earlier
        // animation.
        animate().alpha(1f).setDuration(FADE_DURATION_MS).setListener(null)
    } else {
        // The visibility changes only when the fade ends, and alpha goes back to 1 so that a later
        // plain show() appears opaque.
        animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
            visibility = targetVisibility
            alpha = 1f
        }
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showView() = show()

fun View.hideView() = hide()

fun View.visible() = show()

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.makeVisible() = show()

fun View.makeGone() = hide()

fun View.setHidden() = hide()

fun View.setShown() = show()

fun View.setViewVisible() = show()

fun View.setViewGone() = hide()

fun View.toInvisible() = invisible()

fun View.showIcon() = show()

fun View.hideIcon() = invisible()

fun View.visibleIf(condition: Boolean) = setVisible(condition)

/** Visible when [visible] is true, gone otherwise. */
fun View.visibleOrGone(visible: Boolean = true) = setVisible(visible)

fun View.setVisibilityDefault() = show()

fun View.setVisibleNoFade() {
    // Cancelling stops a running fade-out, whose end action then does not run and cannot hide the
    // view afterwards.
    animate().cancel()
    alpha = 1f
    visibility = View.VISIBLE
}

fun View.setVisibleWithFade() = fadeTo(View.VISIBLE)

fun View.setVisibleAnimated() = fadeTo(View.VISIBLE)

fun View.setVisibilityAnimated(visible: Boolean = true) = fadeTo(if (visible) View.VISIBLE else View.GONE)

fun View.setGoneWithFade() = fadeTo(View.GONE)

fun View.hideWithFade() = fadeTo(View.GONE)

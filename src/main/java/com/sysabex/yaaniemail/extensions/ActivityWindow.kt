/*
 * Blocks or restores touch input on an activity's window through FLAG_NOT_TOUCHABLE; a null window
 * is skipped.
 */
package com.sysabex.yaaniemail.extensions

import android.app.Activity
import android.view.WindowManager

fun Activity.enableTouches() {
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun Activity.disableTouches() {
    window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

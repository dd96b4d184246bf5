/*
 * Runs a block on a possibly null MediaPlayer, doing nothing when it is null and logging any
 * IllegalStateException instead of throwing it.
 */
package com.sysabex.yaaniemail.widgets

import android.media.MediaPlayer
import logging.AppLogger

fun MediaPlayer?.safeInvoke(block: MediaPlayer.() -> Unit) {
    this?.invokeSafely(block)
}

private fun MediaPlayer.invokeSafely(block: MediaPlayer.() -> Unit) {
    try {
        this.block()
    } catch (e: IllegalStateException) {
        AppLogger.error(e, "failed to use media player")
    }
}

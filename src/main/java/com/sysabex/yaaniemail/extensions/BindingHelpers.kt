package com.sysabex.yaaniemail.extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/* Context and strings through a binding's root view, so they follow its theme and configuration. */

fun ViewBinding.rootContext(): Context = root.context

fun ViewBinding.resolveContext(): Context = root.context

fun ViewBinding.resolveText(@StringRes stringRes: Int): String = root.context.getString(stringRes)

/**
 * Runs [block] only while the fragment is added and has its view; a late callback (text watcher,
 * web view) after the view is gone does nothing. An IllegalStateException from the block, such as
 * a navigation from a screen that is no longer current, is dropped.
 */
inline fun Fragment.safeExecute(block: () -> Unit) {
    if (!isAdded || view == null) return
    try {
        block()
    } catch (e: IllegalStateException) {
        // The screen moved on while the block ran; there is nothing left to update.
    }
}

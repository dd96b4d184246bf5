package com.sysabex.yaaniemail.utils

import android.view.View

object ViewUtils {
    /** Runs [action] after the view's next layout pass, e.g. once a just added row is laid out. */
    fun postAction(view: View, action: () -> Unit) {
        view.post { action() }
    }
}

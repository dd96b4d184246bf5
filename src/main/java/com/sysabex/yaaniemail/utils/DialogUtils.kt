package com.sysabex.yaaniemail.utils

import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object DialogUtils {

    /** Makes [dialog] a loading dialog: a spinner next to [message]. */
    fun setLoadingMessage(dialog: Dialog, message: String) {
        val context = dialog.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        dialog.setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        })
    }
}

package com.sysabex.yaaniemail.utils

import com.google.android.material.textfield.TextInputLayout

object InputErrorUtils {
    /** Removes the error text and the space kept for it. */
    fun clearError(inputLayout: TextInputLayout) {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }
}

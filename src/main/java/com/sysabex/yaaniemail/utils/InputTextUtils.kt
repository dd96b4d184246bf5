package com.sysabex.yaaniemail.utils

import com.google.android.material.textfield.TextInputLayout

object InputTextUtils {
    /** The trimmed text of the layout's edit text; empty when there is none. */
    fun getText(inputLayout: TextInputLayout): String = inputLayout.editText?.text?.toString()?.trim().orEmpty()

    fun isBlank(inputLayout: TextInputLayout): Boolean = getText(inputLayout).isEmpty()

    fun isNotEmpty(inputLayout: TextInputLayout): Boolean = getText(inputLayout).isNotEmpty()
}

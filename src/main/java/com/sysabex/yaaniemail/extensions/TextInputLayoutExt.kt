/*
 * Helpers that clear the error of a TextInputLayout and read, reset or update the EditText inside
 * it; the text helpers do nothing, or return an empty string, when the layout holds no EditText.
 */
package com.sysabex.yaaniemail.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearError() {
    // The error is emptied before it is disabled, which also removes the space the layout kept for
    // it.
    error = ""
    isErrorEnabled = false
}

fun TextInputLayout.clearText() {
    editText?.setText("")
}

fun TextInputLayout.clearInputFocus() {
    editText?.clearEditFocus()
}

/**
 * Skipping equal text avoids firing text watchers and moving the cursor for nothing; after a real
 * change the cursor is put at the end.
 */
fun TextInputLayout.setTextIfChanged(text: String) {
    val editText = editText
    val currentText = editText?.text.toString()

    if (editText != null && currentText != text) {
        editText.setText(text)
        editText.setSelection(editText.length())
    }
}

fun TextInputLayout.getTextOrEmpty(): String {
    return editText?.text?.toString().orEmpty()
}

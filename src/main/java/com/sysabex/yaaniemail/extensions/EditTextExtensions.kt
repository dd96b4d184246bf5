/*
 * EditText helpers for keyboard behavior, length limits and reading the text safely.
 */
package com.sysabex.yaaniemail.extensions

import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

fun EditText.disableKeyboard() {
    inputType = InputType.TYPE_NULL
}

fun EditText.setOnDoneAction(block: () -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        val isActionDoneEvent = actionId == EditorInfo.IME_ACTION_DONE
        // Hardware Enter is matched only on ACTION_DOWN, so the key-up of the same press does not
        // run block again.
        val isKeyboardEnterEvent = event != null && event.action == KeyEvent.ACTION_DOWN
            && event.keyCode == KeyEvent.KEYCODE_ENTER

        val shouldEnter = isActionDoneEvent || isKeyboardEnterEvent

        if (shouldEnter) {
            block()
        }
        // Returning true only when handled leaves other editor actions to their default handling.
        shouldEnter
    }
}

fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}

fun EditText.addMaxLengthFilter(maxLength: Int) {
    // The filter is appended to the existing ones. Calling this with 10 and then 5 keeps both
    // filters, so input is capped at 5.
    filters = filters + InputFilter.LengthFilter(maxLength)
}

fun EditText.getTextString(): String {
    return text?.toString().orEmpty()
}

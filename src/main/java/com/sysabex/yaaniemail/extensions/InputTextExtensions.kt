package com.sysabex.yaaniemail.extensions

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged as coreDoAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * Reading and editing the text of inputs. Every reader gives the current text as a String, empty
 * when there is no text (or, for a TextInputLayout, no edit text).
 */

val CharSequence?.textString: String
    get() = this?.toString().orEmpty()

val TextView.textString: String
    get() = text.textString

fun TextView.textString(): String = text.textString

val TextInputLayout.textString: String
    get() = editText?.text.textString

fun TextInputLayout.textString(): String = textString

@get:JvmName("inputTextOfView")
val TextView.inputText: String
    get() = textString

fun TextView.inputText(): String = textString

@get:JvmName("inputTextOfLayout")
val TextInputLayout.inputText: String
    get() = textString

fun TextInputLayout.inputText(): String = textString

val TextView.textOf: String
    get() = textString

fun TextView.textOf(): String = textString

val TextInputLayout.textOf: String
    get() = textString

fun TextInputLayout.textOf(): String = textString

fun TextView.getInputText(): String = textString
fun TextInputLayout.getInputText(): String = textString
fun TextView.textValue(): String = textString
fun TextInputLayout.textValue(): String = textString
fun TextView.getTextValue(): String = textString
fun TextInputLayout.getTextValue(): String = textString
fun TextView.readText(): String = textString
fun TextInputLayout.readText(): String = textString
fun TextView.textOrEmpty(): String = textString
fun TextInputLayout.textOrEmpty(): String = textString
fun TextView.enteredText(): String = textString
fun TextInputLayout.enteredText(): String = textString
fun TextView.getEditTextValue(): String = textString
fun TextInputLayout.getEditTextValue(): String = textString
fun TextView.textAsString(): String = textString
fun TextInputLayout.textAsString(): String = textString
fun TextInputLayout.getText(): String = textString

fun TextView.clearInput() {
    text = ""
}

fun TextInputLayout.clearInput() {
    editText?.setText("")
}

/** Removes the error text and the space kept for it. */
fun TextInputLayout.clearErrorState() {
    error = null
    isErrorEnabled = false
}

fun TextInputLayout.clearErrorMessage() = clearErrorState()

fun TextInputLayout.resetError() = clearErrorState()

fun TextView.clearErrorState() {
    error = null
}

fun TextView.resetError() = clearErrorState()

/** Sets the text only when it differs, keeping the cursor at the end; avoids watcher loops. */
fun TextInputLayout.updateText(value: String) {
    val input = editText ?: return
    if (input.text.toString() != value) {
        input.setText(value)
        input.setSelection(input.text?.length ?: 0)
    }
}

fun EditText.setMaxLength(maxLength: Int) {
    filters = filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
        InputFilter.LengthFilter(maxLength)
}

fun EditText.setFilter(filter: InputFilter) {
    filters = arrayOf(filter)
}

fun EditText.setNoSuggestions() {
    inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}

/** The text can no longer be changed or focused; it stays readable. */
fun EditText.makeReadOnly() {
    isFocusable = false
    isFocusableInTouchMode = false
    isCursorVisible = false
    keyListener = null
}

fun EditText.lockEditText() = makeReadOnly()

/** Runs [action] when the keyboard's action key (Done, Search, Go...) is pressed. */
fun TextView.setOnImeActionListener(action: (TextView) -> Unit) {
    setOnEditorActionListener { view, actionId, _ ->
        if (actionId != EditorInfo.IME_NULL) {
            action(view)
            true
        } else {
            false
        }
    }
}

/**
 * Runs [onTextChanging] at each change and [action] once the text has not changed for
 * [debounceMs]; a new change cancels the pending action. Stops with the [lifecycle].
 */
fun EditText.doAfterTextChanged(
    lifecycle: Lifecycle,
    debounceMs: Long = 500L,
    onTextChanging: (Editable) -> Unit = {},
    action: (Editable) -> Unit,
) {
    var job: Job? = null
    coreDoAfterTextChanged { editable ->
        if (editable == null) return@coreDoAfterTextChanged
        job?.cancel()
        job = lifecycle.coroutineScope.launch(
            block = debouncedAfterTextChanged(onTextChanging, editable, debounceMs, action)
        )
    }
}

fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.focusAndShowKeyboard() = showKeyboard()

/** Takes the focus away from the field and closes the keyboard it opened. */
fun EditText.clearEditFocus() {
    clearFocus()
    hideSoftKeyboard()
}

fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun ViewGroup.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

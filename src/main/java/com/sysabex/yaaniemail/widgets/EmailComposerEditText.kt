/*
 * Turns every paste on this text field, whether from a Ctrl or Meta plus V key press or from the
 * context menu, into a call to onPaste with the clipboard's first text item, instead of inserting
 * the text, and then clears the field. Every text edit is also passed as a plain string to
 * onTextChange.
 */
package com.sysabex.yaaniemail.widgets

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

class EmailComposerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : YaaniEditText(context, attrs, defStyleAttr) {

    /**
     * Gets the pasted text; the field is cleared right after it runs.
     */
    var onPaste: ((String) -> Unit)? = null

    init {
        setOnKeyListener { view, keyCode, event ->
            handlePasteShortcut(view, keyCode, event)
        }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string.
                onTextChange?.invoke(s?.toString().orEmpty())
            }
        })
    }

    private fun handlePasteShortcut(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down event pastes, and returning true consumes it so the framework does not
        // paste as well; every other key returns false and is handled normally.
        if (
            event != null &&
            keyCode == KeyEvent.KEYCODE_V &&
            event.action == KeyEvent.ACTION_DOWN &&
            (event.isCtrlPressed || event.isMetaPressed)
        ) {
            pasteFromClipboard()
            return true
        }
        return false
    }

    private fun pasteFromClipboard() {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = clipboardManager?.primaryClip ?: return
        if (clip.itemCount <= 0) return
        val pasted = clip.getItemAt(0).text?.toString()
        // Blank text, such as only spaces, is dropped: onPaste is not called and the field keeps
        // its content.
        if (!pasted.isNullOrBlank()) {
            onPaste?.invoke(pasted)
            setText("")
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Paste from the menu takes the same path and is reported as handled, so no text is
        // inserted.
        if (id == android.R.id.paste) {
            pasteFromClipboard()
            return true
        }
        return super.onTextContextMenuItem(id)
    }


}

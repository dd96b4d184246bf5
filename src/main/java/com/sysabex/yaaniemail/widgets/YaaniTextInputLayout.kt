/*
 * Keeps its EditText background's color filter unchanged when the superclass updates drawable
 * state or error text. After inflation it also reports each text change to onTextChange. The
 * filter is read before each of those superclass calls and written back after it, so any filter
 * the superclass sets on the background is replaced by the earlier one.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.graphics.ColorFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputLayout

open class YaaniTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {
    var onTextChange: ((String) -> Unit)? = null

    /**
     * Null when there is no EditText or background, and then the later reapply does nothing. A
     * null filter read from an existing background clears whatever the superclass set.
     */
    private fun getBackgroundDefaultColorFilter(): ColorFilter? =
        editText?.background?.let { DrawableCompat.getColorFilter(it) }

    private fun applyBackgroundColorFilter(colorFilter: ColorFilter?) {
        editText?.background?.colorFilter = colorFilter
    }

    // keeps the edit text background's color filter across the superclass call
    override fun drawableStateChanged() {
        val defaultEditTextColorFilter: ColorFilter? = getBackgroundDefaultColorFilter()
        super.drawableStateChanged()
        applyBackgroundColorFilter(defaultEditTextColorFilter)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the EditText present when inflation finishes is watched; one added later gets no
        // listener.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChange?.invoke(s.toString())
            }
        })
    }

    // keeps the edit text background's color filter across the superclass call
    override fun setError(errorText: CharSequence?) {
        val defaultEditTextColorFilter: ColorFilter? = getBackgroundDefaultColorFilter()
        super.setError(errorText)
        applyBackgroundColorFilter(defaultEditTextColorFilter)
    }
}

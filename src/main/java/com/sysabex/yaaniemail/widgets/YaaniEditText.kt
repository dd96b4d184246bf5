/*
 * Unless its skip-filters attribute is set, this EditText appends a YaaniInputFilter to its
 * existing input filters during construction. After XML inflation it reports each text change to
 * onTextChange as a String. The attributes are read in init, so the filter is in place before any
 * text is entered.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.sysabex.yaaniemail.YaaniStyleables
import inputfilter.YaaniInputFilter

open class YaaniEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private val inputFilter: InputFilter = YaaniInputFilter()
    var onTextChange: ((String) -> Unit)? = null
    private var skipFilters: Boolean = false


    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // With no attributes, skipFilters stays false and the filter is added.
        if (attrs == null) {
            applyInputFilters()
            return
        }
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            YaaniStyleables.yaaniEditTextAttrs,
            0, 0
        )
        skipFilters = styledAttrs.getBoolean(YaaniStyleables.yaaniEditTextSkipFilters, false)

        // The TypedArray must not be read after recycle, so skipFilters is copied out first.
        styledAttrs.recycle()

        applyInputFilters()
    }

    private fun applyInputFilters() {
        if (skipFilters) return
        // Appends rather than replaces, so filters already set on the view keep applying alongside
        // the new one.
        val newFilters = this.getFilters() + inputFilter
        filters = newFilters
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The watcher is registered only in onFinishInflate, so an instance built in code without
        // inflation never calls onTextChange.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChange?.invoke(s.toString())
            }
        })
    }

}

package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * An open AppCompatTextView subclass with no added behavior, which can be created from code or
 * from XML inflation.
 */
open class YaaniTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}

/*
 * An AppCompatImageView with no added behavior; it can only be created with an attribute set, as
 * XML inflation does.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class YaaniImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}

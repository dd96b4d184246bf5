/*
 * Declares YaaniCheckBox, an AppCompatCheckBox subclass that keeps the parent's behavior
 * unchanged.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class YaaniCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs)

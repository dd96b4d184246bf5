/*
 * Declares YaaniButton, an AppCompatButton subclass that keeps the parent's behavior unchanged.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class YaaniButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)

/*
 * Returns a TextInputLayout's inner edit field as an EolConvertingEditText; the cast throws if the
 * field is missing or of another type.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile

import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.widgets.EolConvertingEditText

fun TextInputLayout.toEolConvertingEditText(): EolConvertingEditText = requireEolConvertingEditText()

private fun TextInputLayout.requireEolConvertingEditText() = editText as EolConvertingEditText

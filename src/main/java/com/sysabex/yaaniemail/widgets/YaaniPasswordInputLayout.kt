/*
 * Masks its attached EditText with a password transformation and toggles the mask from the end
 * icon. The constructor sets the password toggle mode and then installs togglePasswordVisibility
 * as the icon's click handler. That handler swaps the transformation and switches between the
 * hidden and visible icons. Whether the password is hidden is read from the EditText's current
 * transformation, not stored separately.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.DrawableRes

class YaaniPasswordInputLayout : YaaniTextInputLayout {

    private var passwordTransformationMethod: PasswordTransformationMethod =
        PasswordMaskingMethod

    private val isPasswordHidden: Boolean
        get() = editText?.transformationMethod is PasswordTransformationMethod

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The custom click listener is set after this mode, so the handler set below is the one
        // the icon uses.
        endIconMode = END_ICON_PASSWORD_TOGGLE
        addOnEditTextAttachedListener(::onEditTextAttached)
        setEndIconDrawable(DrawableRes.passwordHiddenIcon)
        // A null tint keeps the icon drawables' own colors.
        setEndIconTintList(null)
        setEndIconOnClickListener(::togglePasswordVisibility)
    }

    private fun onEditTextAttached(textinputLayout: TextInputLayout): Unit {
        val editText = editText
        editText?.transformationMethod = passwordTransformationMethod
    }

    private fun togglePasswordVisibility(view: View) {
        val editText = editText ?: return
        // The selection end is saved and restored after the transformation changes; a negative
        // value means there is no selection and is not restored.
        val cursorPosition = editText.selectionEnd
        if (isPasswordHidden) {
            editText.transformationMethod = null
            setEndIconDrawable(DrawableRes.passwordVisibleIcon)
        } else {
            editText.transformationMethod = passwordTransformationMethod
            setEndIconDrawable(DrawableRes.passwordHiddenIcon)
        }

        if (cursorPosition >= 0) {
            editText.setSelection(cursorPosition)
        }
    }

    /**
     * Replaces the mask and reapplies it only while the password is hidden, so a visible password
     * stays visible.
     */
    private fun setPasswordTransformationMethod(transformationMethod: PasswordTransformationMethod) {
        this.passwordTransformationMethod = transformationMethod
        if (isPasswordHidden) {
            editText?.transformationMethod = passwordTransformationMethod
        }
    }
}

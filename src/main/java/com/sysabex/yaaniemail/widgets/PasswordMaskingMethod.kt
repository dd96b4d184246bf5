package com.sysabex.yaaniemail.widgets

import android.text.method.PasswordTransformationMethod

/**
 * The masking YaaniPasswordInputLayout puts on its edit text while the password is hidden.
 */
object PasswordMaskingMethod : PasswordTransformationMethod()

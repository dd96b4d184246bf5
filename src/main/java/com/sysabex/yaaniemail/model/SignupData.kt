/*
 * Holds sign-up form values in a mutable, parcelable record; every field has a default, so it can
 * start empty and be filled step by step.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SignupData(
    var email: String = "",
    var name: String = "",
    var password: String = "",
    var recoveryEmail: String? = null,
    var question: String = "",
    var answer: String = "",
    var phoneNumber: String = "",
    var birthDate: String? = null,
    var contractId: String? = null,
    var phoneCode: String? = null,
    var phoneWithoutCode: String? = null
): Parcelable

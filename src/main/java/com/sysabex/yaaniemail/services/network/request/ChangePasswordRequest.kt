/*
 * Carries the old password and the new one entered twice; each defaults to an empty string when
 * not given.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("new_password") private val newPassword: String = "",
    @SerializedName("new_password_again") private val newPasswordAgain: String = "",
    @SerializedName("old_password") private val oldPassword: String = ""
)

/*
 * Gson body for a password change, carrying the old password and the new one typed twice.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("new_password") val newPassword: String,
    @SerializedName("new_password_again") val newPasswordAgain: String,
    @SerializedName("old_password") val oldPassword: String
)

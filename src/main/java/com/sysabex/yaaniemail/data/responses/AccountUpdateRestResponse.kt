/*
 * Maps an account-update reply onto nullable String fields plus an integer two-factor value,
 * decoded by Gson.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

/**
 * A key the server omits stays null, except two_fa_security, which feeds twoFactorSecurity and
 * stays 0.
 */
data class AccountUpdateRestResponse(
    @SerializedName("domain") val domain: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("other_email") val otherEmail: String? = null,
    @SerializedName("quota") val quota: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("signature") val signature: String? = null,
    @SerializedName("two_fa_security") val twoFactorSecurity: Int = 0
)

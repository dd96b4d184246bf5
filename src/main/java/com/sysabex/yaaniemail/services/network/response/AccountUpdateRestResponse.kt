/*
 * Carries the account fields returned after an update, each read by Gson from the JSON key named
 * in its annotation.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

/**
 * Text fields default to null, so a missing key stays distinct from an empty string;
 * two_fa_security defaults to 0.
 */
data class AccountUpdateRestResponse(
    @SerializedName("domain")
    val domain: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("other_email")
    val otherEmail: String? = null,
    @SerializedName("quota")
    val quota: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("two_fa_security")
    val twoFactorSecurity: Int = 0,
)

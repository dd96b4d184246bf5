/*
 * Gson body for account sign-up, where the language defaults from the device locale and the title
 * defaults to null.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class CreateAccountRequest(
    @SerializedName("email") val email: String,
    @SerializedName("msisdn") val msisdn: String?,
    @SerializedName("name") val name: String,
    @SerializedName("other_email") val otherEmail: String?,
    @SerializedName("password") val password: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("language") val lang: String = getDefaultLanguage(),
    @SerializedName("verification_type") val verificationType: String,
    @SerializedName("verification_code") val verificationCode: String
) {
    companion object {
        /**
         * Only Turkish locales map to tr; every other language, for example de or an empty
         * language, sends en.
         */
        private fun getDefaultLanguage(): String {
            return when (Locale.getDefault().language) {
                "tr" -> "tr"
                else -> "en"
            }
        }
    }
}

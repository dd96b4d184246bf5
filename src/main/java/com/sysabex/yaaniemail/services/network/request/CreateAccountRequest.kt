/*
 * Holds the account-creation payload that Gson serializes, with each property sent under the
 * snake_case key in its SerializedName. When no language is given, the companion picks one from
 * the device locale.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.model.QuestionsAndAnswers
import java.util.Locale

/**
 * Only title and lang have defaults, so every other field must be passed, even as null.
 */
data class CreateAccountRequest(
    @SerializedName("attributes")
    val questionsAndAnswers: QuestionsAndAnswers,
    @SerializedName("email")
    val email: String,
    @SerializedName("msisdn")
    val msisdn: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("other_email")
    val otherEmail: String?,
    @SerializedName("password")
    val password: String,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("birth_date")
    val birthDate: String?,
    @SerializedName("language")
    val lang: String = defaultLanguage(),
    @SerializedName("verification_type")
    val verificationType: String,
    @SerializedName("verification_code")
    val verificationCode: String
) {
    companion object {
        /**
         * Resolve default language for request payload.
         */
        private fun defaultLanguage(): String {
            // The locale is read each time a request is built without an explicit lang.
            val current = Locale.getDefault()
            // Only Turkish is kept: "tr" gives "tr", and any other language such as "de" falls
            // back to "en".
            return if (current.language == "tr") {
                "tr"
            } else {
                "en"
            }
        }
    }
}

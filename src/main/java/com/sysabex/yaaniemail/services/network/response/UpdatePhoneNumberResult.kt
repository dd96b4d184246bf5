/*
 * Turns a Retrofit response to a phone-number change into one of four outcomes. fromResponse is
 * the entry point. A success carries the parsed body. Every other case is picked by reading the
 * error body's message text.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import retrofit2.Response

@Keep
sealed class UpdatePhoneNumberResult {

    data class Changed(val restResponse: AccountUpdateRestResponse) : UpdatePhoneNumberResult()
    object EmailLimitReached : UpdatePhoneNumberResult()
    object WrongPassword : UpdatePhoneNumberResult()
    object GenericFailure : UpdatePhoneNumberResult()

    companion object {
        /**
         * Success needs both a 2xx status and a non-null body. A 2xx with an empty body falls
         * through to parseError, finds no error body, and ends as GenericFailure.
         */
        fun fromResponse(response: Response<AccountUpdateRestResponse>): UpdatePhoneNumberResult {
            return if (response.isSuccessful && response.body() != null) {
                Changed(restResponse = response.body()!!)
            } else {
                parseError(response = response)
            }
        }

        private fun parseError(response: Response<AccountUpdateRestResponse>): UpdatePhoneNumberResult {
            val errorType = object : TypeToken<YaaniMailGatewayGenericError>() {}.type
            // An OkHttp body stream can be read only once, so it is read here a single time.
            val errorBodyString: String = response.errorBody()?.string() ?: ""

            // An empty error body parses to null
            val error: YaaniMailGatewayGenericError? = try {
                Gson().fromJson(errorBodyString, errorType)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON returns GenericFailure from the whole function at once, skipping
                // the message match.
                return GenericFailure
            }

            // Messages must match exactly. A null error, a null message or any other text all give
            // GenericFailure.
            return when (error?.message) {
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> EmailLimitReached
                "WRONG_PASSWORD" -> WrongPassword
                else -> GenericFailure
            }
        }
    }
}

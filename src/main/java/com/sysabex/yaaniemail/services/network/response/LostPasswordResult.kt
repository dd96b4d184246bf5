/*
 * Turns a Retrofit response for a lost-password call into one of the LostPasswordResult cases.
 * toResult wraps a successful body in Success. Otherwise parseError reads the error body as a
 * gateway error and maps its message text onto a fixed case, falling back to UnknownError.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.o_2
import com.google.gson.reflect.TypeToken
import retrofit2.Response

/**
 * Possible results of a lost-password request.
 */
@Keep
sealed class LostPasswordResult {

    object TooManyAttempts : LostPasswordResult()
    object InvalidAccount : LostPasswordResult()
    object DomainNotFound : LostPasswordResult()
    object UnknownError : LostPasswordResult()

    class Success(
        val restResponse: LostPasswordResponse
    ) : LostPasswordResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (restResponse != other.restResponse) return false

            return true
        }

        override fun hashCode(): Int {
            return restResponse.hashCode()
        }

        override fun toString(): String {
            return "Success(restResponse=$restResponse)"
        }
    }

    companion object {

        /**
         * Subclassing TypeToken keeps the generic type at runtime, so Gson knows which class to
         * build.
         */
        private class GenericErrorTypeToken : TypeToken<YaaniMailGatewayGenericError>()

        private fun parseError(response: Response<LostPasswordResponse>): LostPasswordResult {
            /**
             * A missing error body is handled the same way as an empty one.
             */
            val rawResponse = response.errorBody()?.string() ?: ""
            val error = try {
                // An empty error body parses to null
                Gson().fromJson<YaaniMailGatewayGenericError>(rawResponse, GenericErrorTypeToken().type)
                    ?: return UnknownError
            } catch (e: o_2) {
                return UnknownError
            }
            /**
             * Matching is exact and case-sensitive. Two texts each lead to TooManyAttempts and to
             * InvalidAccount: "TO_MANY_REQUEST" gives TooManyAttempts, while "account_not_found"
             * falls through to UnknownError.
             */
            return when (error.message) {
                "Too Many Attempts." -> TooManyAttempts
                "ACCOUNT_NOT_FOUND" -> InvalidAccount
                "DOMAIN_NOT_FOUND" -> DomainNotFound
                "TO_MANY_REQUEST" -> TooManyAttempts
                "VALIDATION_FAILED" -> InvalidAccount
                else -> UnknownError
            }
        }

        fun toResult(response: Response<LostPasswordResponse>): LostPasswordResult {
            // A 2xx response with a null body is not treated as success. It goes to parseError,
            // where Retrofit's null errorBody for a successful response makes the result
            // UnknownError.
            if (response.isSuccessful() && response.body() != null) {
                return Success(response.body()!!)
            }
            return parseError(response)
        }
    }
}

/*
 * Classifies the Retrofit response to a verification-code request. A successful response is kept
 * whole for the caller. A failed one is mapped by its gateway error message to one of six error
 * outcomes, with UnknownError as the fallback.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import okhttp3.ResponseBody
import retrofit2.Response

@Keep
sealed class VerifyCodeResult {

    data class Success(val restResponse: Response<ResponseBody>) : VerifyCodeResult()
    object RateLimited : VerifyCodeResult()
    object AccountNotFound : VerifyCodeResult()
    object DomainNotFound : VerifyCodeResult()
    object InvalidCode : VerifyCodeResult()
    object AccountNotValidated : VerifyCodeResult()
    object UnknownError : VerifyCodeResult()

    companion object {
        fun fromResponse(response: Response<ResponseBody>): VerifyCodeResult {
            // Only the HTTP status is checked here, and the body is not read, so the caller can
            // still consume it from the wrapped response.
            return if (response.isSuccessful) {
                Success(restResponse = response)
            } else {
                parseError(response = response)
            }
        }

        private fun parseError(response: Response<ResponseBody>): VerifyCodeResult {
            // The result is null when the error body is empty or is not valid JSON.
            val error = YaaniMailGatewayGenericError.fromResponse(response = response)

            // For example, a body whose message is "ERR_INVALID_CODE" yields InvalidCode. A null
            // error or an unlisted message yields UnknownError.
            return when (error?.message) {
                "TO_MANY_REQUEST" -> RateLimited
                "ACCOUNT_NOT_FOUND" -> AccountNotFound
                "DOMAIN_NOT_FOUND" -> DomainNotFound
                "ERR_INVALID_CODE" -> InvalidCode
                "ERR_ACCOUNT_NOT_VALIDATED_MSISDN" -> AccountNotValidated
                else -> UnknownError
            }
        }
    }
}

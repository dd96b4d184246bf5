/*
 * Classifies the response of a verification-code check the same way: a successful status gives
 * Success with the raw response. A failure is looked up by the gateway error's message, and any
 * unlisted or missing message becomes UnknownFailure.
 */
package com.sysabex.yaaniemail.ui.login.data

import androidx.annotation.Keep

import com.sysabex.yaaniemail.services.network.response.YaaniMailGatewayGenericError

import okhttp3.ResponseBody

import retrofit2.Response

@Keep
sealed class VerifyCodeResult{
    data class Success(val restResponse: Response<ResponseBody>) : VerifyCodeResult()
    object AccountNotFound : VerifyCodeResult()
    object AccountNotValidated : VerifyCodeResult()
    object TooManyRequests : VerifyCodeResult()
    object DomainNotFound : VerifyCodeResult()
    object InvalidCode : VerifyCodeResult()
    object UnknownFailure : VerifyCodeResult()

    companion object {
        fun fromResponse(response: Response<ResponseBody>): VerifyCodeResult {
            return if (response.isSuccessful) {
                Success(response)
            }
            else{
                toFailureResult(response)
            }
        }

        private fun toFailureResult(response: Response<ResponseBody>): VerifyCodeResult {
           // Two messages, the sentence "Too Many Attempts." and the code TOO_MANY_REQUEST, both
           // give TooManyRequests, so callers see one case for either. Only ERR_INVALID_CODE gives
           // InvalidCode. Matching is exact, so a change of case or punctuation in the gateway
           // text lands in UnknownFailure.
           return when(YaaniMailGatewayGenericError.fromResponse(response)?.message){
                "ACCOUNT_NOT_FOUND" -> {
                    AccountNotFound
                }
                "DOMAIN_NOT_FOUND" -> {
                    DomainNotFound
                }
                "Too Many Attempts." -> {
                    TooManyRequests
                }
                "ERR_INVALID_CODE" -> {
                    InvalidCode
                }
                "ERR_ACCOUNT_NOT_VALIDATED_MSISDN" -> {
                    AccountNotValidated
                }
                "TOO_MANY_REQUEST" -> {
                    TooManyRequests
                }
                else -> {
                    UnknownFailure
                }
            }
        }
    }
}

/*
 * Classifies the response of a request to send a verification code. Any successful status becomes
 * Success holding the raw response, whose body is not read here. A failed one is matched on the
 * gateway error's message. The failure cases are singleton objects with no data, so callers can
 * tell them apart with when or by identity.
 */
package com.sysabex.yaaniemail.ui.login.data

import androidx.annotation.Keep

import com.sysabex.yaaniemail.services.network.response.YaaniMailGatewayGenericError

import okhttp3.ResponseBody

import retrofit2.Response

@Keep
sealed class SendVerificationCodeResult {
    data class Success(val restResponse: Response<ResponseBody>) : SendVerificationCodeResult()
    object DomainNotFound : SendVerificationCodeResult()
    object AccountNotFound : SendVerificationCodeResult()
    object TooManyRequests : SendVerificationCodeResult()
    object UnknownFailure : SendVerificationCodeResult()
    object AccountNotValidated: SendVerificationCodeResult()
    object AccountReachToOtherEmailLimit : SendVerificationCodeResult()
    object AccountReachToMsisdnEmailLimit : SendVerificationCodeResult()

    companion object {
        fun fromResponse(response: Response<ResponseBody>): SendVerificationCodeResult {
            // Unlike account creation, a null body does not prevent Success here.
            return if (response.isSuccessful) {
                Success(response)
            } else {
                toFailureResult(response)
            }
        }

        private fun toFailureResult(response: Response<ResponseBody>): SendVerificationCodeResult {
            // Matching is exact on the message text. When no error can be parsed the message is
            // null, which, like any unlisted message, falls to UnknownFailure. The two limit
            // messages map to separate objects.
            return when (YaaniMailGatewayGenericError.fromResponse(response)?.message) {
                "ACCOUNT_NOT_FOUND" -> {
                    AccountNotFound
                }
                "DOMAIN_NOT_FOUND" -> {
                    DomainNotFound
                }
                "ERR_ACCOUNT_NOT_VALIDATED_MSISDN" -> {
                    AccountNotValidated
                }
                "TOO_MANY_REQUEST" -> {
                    TooManyRequests
                }
                "ACCOUNT_REACH_TO_OTHER_EMAIL_LIMIT" -> {
                    AccountReachToOtherEmailLimit
                }
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> {
                    AccountReachToMsisdnEmailLimit
                }
                else -> {
                    UnknownFailure
                }
            }
        }
    }
}

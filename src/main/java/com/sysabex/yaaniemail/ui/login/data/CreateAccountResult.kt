/*
 * Turns the response of an account-creation request into one of four outcomes. fromResponse
 * returns Success only when the call succeeded and carried a body. Otherwise the gateway error's
 * message picks a failure, and each failure holds a string resource to show, with a default that
 * callers may replace.
 */
package com.sysabex.yaaniemail.ui.login.data

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.services.network.response.CreateAccountResponse
import com.sysabex.yaaniemail.services.network.response.YaaniMailGatewayGenericError

import retrofit2.Response

@Keep
sealed class CreateAccountResult {

    data class Success(val restResponse: CreateAccountResponse) : CreateAccountResult()
    data class AccountLimitReached(@StringRes val stringRes: Int = R.string.account_creation_limit_message) : CreateAccountResult()
    data class UnknownError(@StringRes val stringRes: Int = R.string.account_creation_failed_message) : CreateAccountResult()
    data class AccountExist(@StringRes val stringRes: Int = R.string.account_is_taken_by_someone_else_during_signup): CreateAccountResult()

    companion object {
        fun fromResponse(response: Response<CreateAccountResponse>): CreateAccountResult {
            // A successful status with a null body still goes to toFailureResult.
            return if (response.isSuccessful && response.body() != null) {
                Success(response.body()!!)
            } else {
                toFailureResult(response)
            }
        }

        private fun toFailureResult(response: Response<CreateAccountResponse>): CreateAccountResult {
            // Both ACCOUNT_EXIST and ACCOUNT_NOT_AVAILABLE give AccountExist. A missing error, any
            // other message, or one differing only in case gives UnknownError.
            return when (YaaniMailGatewayGenericError.fromResponse(response)?.message) {
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> {
                    AccountLimitReached()
                }
                "ACCOUNT_EXIST","ACCOUNT_NOT_AVAILABLE" -> {
                    AccountExist()
                }
                else -> {
                    UnknownError()
                }
            }
        }
    }
}

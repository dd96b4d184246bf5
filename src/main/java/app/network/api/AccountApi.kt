/*
 * Declares the account-level remote calls: password checks and changes, verification, account file
 * upload, account config, info and locale lookups, token refresh and closing the account. Most
 * results come through an RxJava Single or Completable. refreshToken and getAiLimitInfo are
 * suspend functions and must be called from a coroutine. getAiLimitInfo alone carries a Retrofit
 * GET annotation naming its relative path.
 */
package app.network.api

import model.ChangePasswordResult
import app.result.EulaState
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.requests.AccountUpdateRequest
import com.sysabex.yaaniemail.data.responses.AccountConfigResponse
import com.sysabex.yaaniemail.data.responses.AccountInfoResponse
import com.sysabex.yaaniemail.data.responses.RefreshTokenResponse
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import java.io.File

interface AccountApi {
    fun checkPassword(password: String): Single<CheckPasswordRestResult>
    fun changePassword(
        newPassword: String,
        newPasswordAgain: String,
        oldPassword: String
    ): Single<ChangePasswordResult>

    fun isAccountVerified(): Single<Boolean>

    fun uploadAccountFile(file: File): Completable
    fun getCloseAccountFlow(): Completable
    fun getSyncFlow(): Completable
    /**
     * captchaId and captchaAnswer default to null, so callers without a captcha can omit both.
     */
    fun sendVerificationCodeExistingAccount(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String? = null,
        captchaAnswer: String? = null,
    ): Single<SendVerificationCodeResult>

    /**
     * sessionId is nullable, so a phone number update may be requested without a session id.
     */
    fun updatePhoneNumber(
        request: AccountUpdateRequest,
        sessionId: String?
    ): Single<UpdatePhoneNumberResult>

    suspend fun refreshToken(): RefreshTokenResponse

    /** The account's AI assistant limits and usage so far. */
    @retrofit2.http.GET("accounts/ai-limit")
    suspend fun getAiLimitInfo(): models.AiLimitInfo

    fun getAccountConfig(): Single<AccountConfigResponse>
    fun getAccountInfo(): Single<AccountInfoResponse>
    fun getLocaleConfig(type: String, locale: String): Single<EulaState>
    fun closeAccount(password: String): Single<CloseAccountRestResult>
}

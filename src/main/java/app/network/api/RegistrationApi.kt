/*
 * Declares the calls behind signing in and creating accounts: SSO sessions, password login, mobile
 * connect tokens, email and username checks, sending and verifying codes, account creation, MSISDN
 * linking, OTP, token validation, expired and lost password flows, account details, IMAP
 * configuration and email link validation. Every call returns an RxJava Single except
 * setNewPassword, which only completes. Several calls take selectedApiEndpoint from the caller
 * rather than fixing a server in the interface.
 */
package app.network.api

import app.result.EmailLinkCheckState
import app.result.ExpiredPasswordChangeState
import app.result.FastLoginState
import app.result.LoginState
import app.result.OtpVerifyResult
import app.result.PushRegistrationState
import app.result.SsoAccountsResult
import app.result.UsernameValidationResult
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.data.responses.MobileConnectAccessTokenResponse
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction

interface RegistrationApi {
    fun getSsoSession(selectedApiEndpoint: String, ssoDeviceId: String, token: String): Single<SsoAccountsResult>
    /**
     * captchaId and captchaAnswer are nullable, so a login may be attempted without a captcha.
     */
    fun login(
        selectedApiEndpoint: String,
        email: String,
        password: String,
        captchaId: String?,
        captchaAnswer: String?
    ): Single<LoginState>

    fun getMobileConnectAuthToken(
        email: String,
        sessionId: String,
    ): Single<MobileConnectAccessTokenResponse>

    fun checkEmailAvailability(email: String): Single<PushRegistrationState>
    /**
     * minimumUserNameLength is supplied on each call rather than fixed by the interface.
     */
    fun checkUserName(email: String, isForcedCheck: Boolean, minimumUserNameLength: Int): Single<UsernameValidationResult>
    /**
     * Unlike sendVerificationCodeExistingAccount, the captcha values have no defaults and must be
     * passed, even as null.
     */
    fun sendVerificationCode(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String?,
        captchaAnswer: String?
    ): Single<SendVerificationCodeResult>

    fun verifyCode(
        email: String,
        action: VerificationCodeAction,
        type: String,
        code: String
    ): Single<VerifyCodeResult>

    /**
     * captchaId, captchaAnswer and token default to null, so callers pass only the values their
     * flow needs.
     */
    fun sendVerificationCodeExistingAccount(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String? = null,
        captchaAnswer: String? = null,
        token: String? = null
    ): Single<SendVerificationCodeResult>

    /**
     * Every parameter is a non-null String, so each field must still be supplied as a String even
     * when the user gave nothing for it.
     */
    fun createEmailAccount(
        email: String,
        password: String,
        name: String,
        msisdn: String,
        otherEmail: String,
        birthDate: String,
        verificationCode: String,
        verificationType: String
    ): Single<CreateAccountResult>

    fun linkMsisdn(
        msisdn: String,
        sub: String,
        sessionId: String
    ): Single<FastLoginState>

    fun otpVerify(
        selectedApiEndpoint: String,
        code: String,
        password: String
    ): Single<OtpVerifyResult>

    fun isValidTokenLoaded(
        selectedApiEndpoint: String,
        token: String
    ): Single<LoginState>

    fun checkForNewPassword(
        newPassword: String,
        token: String,
        selectedApiEndpoint: String
    ): Single<ExpiredPasswordChangeState>

    fun checkForgotPasswordCode(
        email: String,
        otherEmail: String
    ): Single<SendVerificationCodeResult>

    fun sendLostPasswordCode(
        email: String
    ): Single<LostPasswordResult>

    fun setNewPassword(
        email: String,
        code: String,
        password: String,
    ): Completable

    fun sendRecoveryEmail(
        email: String
    ): Single<SendVerificationCodeResult>

    /**
     * Returns an AccountDataFactory rather than AccountData; applyConfiguration is the call that
     * yields AccountData, from an ImapConfiguration.
     */
    fun fetchAccountDetails(
        selectedApiEndpoint: String,
        email: String,
        token: String
    ): Single<AccountDataFactory>

    fun applyConfiguration(
        configuration: ImapConfiguration
    ): Single<AccountData>


    /**
     * validationKey is nullable and is passed on as given.
     */
    fun getValidationResult(validationKey: String?): Single<EmailLinkCheckState>

}

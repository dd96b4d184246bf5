/*
 * Implements the registration, EULA, login and server-config interfaces by delegating to the
 * injected AccountApi service. Most methods build a request object from their arguments, call one
 * service method, and map the raw response to a result or state type through the imported
 * extension converters; a few return the service response unchanged. Several calls build their URL
 * by appending a fixed path to the caller-supplied selectedApiEndpoint. The exception is
 * applyConfiguration, which checks IMAP and SMTP credentials directly with JavaMail and produces
 * account data holding encoded server URLs. The class keeps no mutable state of its own, so calls
 * do not depend on each other's order.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.data.models.ImapPropertiesConfiguration
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectAccessTokenResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectResponse
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.network.api.exceptions.TransportAuthenticationFailedException
import com.sysabex.yaaniemail.network.api.exceptions.TransportMessagingException
import com.sysabex.yaaniemail.network.extentions.applyConnectionSettings
import com.sysabex.yaaniemail.network.extentions.toCalendarState
import com.sysabex.yaaniemail.network.extentions.toCreateAccountResult
import com.sysabex.yaaniemail.network.extentions.toEmailLinkCheckState
import com.sysabex.yaaniemail.network.extentions.toEulaState
import com.sysabex.yaaniemail.network.extentions.toExpiredPasswordChangeState
import com.sysabex.yaaniemail.network.extentions.toFastLoginState
import com.sysabex.yaaniemail.network.extentions.toLoginState
import com.sysabex.yaaniemail.network.extentions.toLostPasswordResult
import com.sysabex.yaaniemail.network.extentions.toOtpVerifyResult
import com.sysabex.yaaniemail.network.extentions.toPushRegistrationState
import com.sysabex.yaaniemail.network.extentions.toSendVerificationCodeResult
import com.sysabex.yaaniemail.network.extentions.toSsoAccountsResult
import com.sysabex.yaaniemail.network.extentions.toUsernameValidationResult
import com.sysabex.yaaniemail.network.extentions.toVerifyCodeResult
import com.sysabex.yaaniemail.services.network.request.CheckEmailAvailabilityRequest
import com.sysabex.yaaniemail.network.request.ContactUsRequest
import com.sysabex.yaaniemail.network.request.CreateAccountRequest
import com.sysabex.yaaniemail.network.request.EulasApproveRequest
import com.sysabex.yaaniemail.network.request.ExpiredPasswordRequest
import com.sysabex.yaaniemail.network.request.GenerateCaptchaRequest
import com.sysabex.yaaniemail.services.network.request.GetAccessTokenRequest
import com.sysabex.yaaniemail.network.request.ListAccountsRequest
import com.sysabex.yaaniemail.services.network.request.LostPasswordRequest
import com.sysabex.yaaniemail.network.request.MobileConnectRequest
import com.sysabex.yaaniemail.services.network.request.OtherEmailCheckRequest
import com.sysabex.yaaniemail.network.request.OtherEmailLinkCheckRequest
import com.sysabex.yaaniemail.network.request.OtpVerifyRequest
import com.sysabex.yaaniemail.network.request.ProvisioningLoginRequest
import com.sysabex.yaaniemail.network.request.RecoverPasswordRequest
import com.sysabex.yaaniemail.services.network.request.RecoveryOptions
import com.sysabex.yaaniemail.network.request.SendMailVerificationCodeRequest
import com.sysabex.yaaniemail.services.network.request.SendMsisdnVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.SendVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.SsoLoginRequest
import com.sysabex.yaaniemail.network.request.VerifyCodeRequest
import app.network.api.EulaApi
import app.network.api.LoginApi
import app.network.api.RegistrationApi
import app.network.api.ServerConfigApi
import java.net.URLEncoder
import java.util.Properties
import javax.mail.AuthenticationFailedException
import javax.mail.MessagingException
import javax.mail.Service
import javax.mail.Session
import javax.mail.Store
import app.result.CalendarState
import app.result.EmailLinkCheckState
import app.result.EulaState
import app.result.ExpiredPasswordChangeState
import app.result.FastLoginState
import app.result.LoginState
import app.result.OtpVerifyResult
import app.result.PushRegistrationState
import app.result.SsoAccountsResult
import app.result.UsernameValidationResult
import app.api.AccountApi
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * This layer is responsible for sending http requests and/or IMAP protocols
 */
class NonAccountRestClient(
    private val nonAccountOperationsRestService: AccountApi
) : RegistrationApi,
    EulaApi,
    LoginApi,
    ServerConfigApi {

    /**
     * Posts email and token to the access-token path under the given endpoint. The path has no
     * leading slash, so selectedApiEndpoint must end with one: "x/" becomes
     * "x/accounts/sso-login/access-token". The response is emitted as the service returns it.
     */
    override fun fetchAccountDetails(
        selectedApiEndpoint: String,
        email: String,
        token: String
    ): Single<AccountDataFactory> = nonAccountOperationsRestService
        .loginByEmail(selectedApiEndpoint + "accounts/sso-login/access-token", email, token)
        .map { response -> response }

    /**
     * Fetches the latest EULA for the given type and locale, then converts the response into an
     * EulaState.
     */
    override fun getEula(type: String, locale: String): Single<EulaState> {
        return nonAccountOperationsRestService.getLatestEulas(type, locale).map { it.toEulaState() }
    }

    /**
     * The email is sent twice: once as recoverAddress and once inside the request body, together
     * with the code and the new password. Completion carries no payload; any failure arrives as an
     * error from the service.
     */
    override fun setNewPassword(email: String, code: String, password: String): Completable {
        return nonAccountOperationsRestService.recoverPassword(
            recoverAddress = email,
            request = RecoverPasswordRequest(
                email,
                code,
                password
            )
        )
    }

    /**
     * The msisdn and sub go in the request body, while sessionId travels as a separate argument to
     * the service. The response is converted to a FastLoginState.
     */
    override fun linkMsisdn(msisdn: String, sub: String, sessionId: String): Single<FastLoginState> {
        return nonAccountOperationsRestService.listAccounts(
            request = ListAccountsRequest(
                msisdn = msisdn,
                sub = sub
            ),
            sessionId = sessionId
        ).map { it.toFastLoginState() }
    }

    /**
     * A null validationKey is replaced by an empty string, so the request always carries a
     * non-null key.
     */
    override fun getValidationResult(validationKey: String?): Single<EmailLinkCheckState> {
        return nonAccountOperationsRestService.checkOtherEmailLink(OtherEmailLinkCheckRequest(validationKey = validationKey.orEmpty()))
            .map { it.toEmailLinkCheckState() }
    }

    /**
     * Each recovery pair becomes RecoveryOptions(first, second) in the same order, and an empty
     * list is sent as an empty list. Null captcha fields are passed through unchanged.
     */
    override fun sendVerificationCode(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String?,
        captchaAnswer: String?
    ): Single<SendVerificationCodeResult> {
        return nonAccountOperationsRestService.sendVerificationCode(
            SendVerificationCodeRequest(
                email,
                action.actionName,
                recoveryOptions.map {
                    RecoveryOptions(it.first, it.second)
                },
                captchaId,
                captchaAnswer
            )
        ).map {
            it.toSendVerificationCodeResult()
        }
    }

    override fun createEmailAccount(
        email: String,
        password: String,
        name: String,
        msisdn: String,
        otherEmail: String,
        birthDate: String,
        verificationCode: String,
        verificationType: String
    ): Single<CreateAccountResult> {
        // Only a fixed message is logged, so no account data is written to the log.
        Timber.d("Sending account create request")
        // The positional arguments follow the request constructor's order (email, msisdn, name,
        // otherEmail, password), not this method's parameter order. All of them are Strings, so
        // reordering either side would silently swap fields without a compile error.
        return nonAccountOperationsRestService.createAccount(
            request = CreateAccountRequest(
                email,
                msisdn,
                name,
                otherEmail,
                password,
                birthDate = birthDate,
                verificationCode = verificationCode,
                verificationType = verificationType
            )
        ).map {
            it.toCreateAccountResult()
        }
    }

    /**
     * Asks the endpoint's captcha service for a new captcha with an empty request and returns the
     * response unmapped. The endpoint must end with a separator.
     */
    override fun getCaptcha(selectedApiEndpoint: String): Single<GenerateCaptchaResponse> {
        return nonAccountOperationsRestService.generateCaptcha(
            url = selectedApiEndpoint + "services/captcha/generate",
            request = GenerateCaptchaRequest()
        )
    }

    /**
     * Sends the account email and the alternate email to the service's validateLostPassword call,
     * then converts the reply with the same converter that sendVerificationCode uses.
     */
    override fun checkForgotPasswordCode(email: String, otherEmail: String): Single<SendVerificationCodeResult> {
        return nonAccountOperationsRestService.validateLostPassword(
            SendMailVerificationCodeRequest(
                email = email,
                otherEmail = otherEmail
            )
        ).map {
            it.toSendVerificationCodeResult()
        }
    }

    /**
     * Requests an access token for the email within the given session and returns the service
     * response without conversion.
     */
    override fun getMobileConnectAuthToken(email: String, sessionId: String): Single<MobileConnectAccessTokenResponse> {
        return nonAccountOperationsRestService.getAccessToken(
            GetAccessTokenRequest(email),
            sessionId
        )
    }

    /**
     * Single.create runs the blocking JavaMail login only when someone subscribes, and subscribeOn
     * moves that work to the io scheduler. Every subscription opens fresh IMAP and SMTP
     * connections.
     */
    override fun applyConfiguration(configuration: ImapConfiguration): Single<AccountData> {
        return Single.create<AccountData> { emitter ->
            loginWithImap(configuration, emitter)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Connects to the IMAP store first and to the SMTP transport second, then emits exactly one
     * success or one error. Both connections are closed before returning, because they serve only
     * to check the settings.
     */
    private fun loginWithImap(
        configuration: ImapConfiguration,
        emitter: SingleEmitter<AccountData>
    ) {
        // Both handles are declared outside the try block so that the finally block can close them
        // even when a later step throws.
        var store: Store? = null
        var transport: Service? = null
        try {
            // The session properties are derived from the OAuth flag and from the incoming and
            // outgoing connection types.
            val properties = Properties().applyConnectionSettings(
                configuration.xOAuth,
                configuration.incomingConnectionType,
                configuration.outgoingConnectionType
            )

            val session = Session.getInstance(properties)

            // If the IMAP connect fails, its exception reaches the outer catch unwrapped, unlike
            // SMTP failures.
            store = session.getStore("imap")
            store.connect(
                configuration.incomingHost,
                configuration.incomingPort,
                configuration.incomingUserName,
                configuration.incomingPassword
            )

            transport = session.getTransport("smtp")
            // AuthenticationFailedException is a subclass of MessagingException, so it must be
            // caught first. The wrapped exceptions are thrown to the outer catch and emitted,
            // which lets callers tell SMTP failures apart from IMAP ones.
            try {
                transport.connect(
                    configuration.outgoingHost,
                    configuration.outgoingPort,
                    configuration.outgoingUserName,
                    configuration.outgoingPassword
                )
            } catch (exception: AuthenticationFailedException) {
                throw TransportAuthenticationFailedException(exception.message, exception)
            } catch (exception: MessagingException) {
                throw TransportMessagingException(exception.message, exception)
            }

            val imapUrl = String.format(
                "%s://%s:%s@%s:%d",
                "imap",
                encodeAtSign(store.urlName.username),
                encodeUrlPart(configuration.incomingPassword),
                configuration.incomingHost,
                configuration.incomingPort
            )

            // Builds the SMTP URL the same way from the transport's username and the outgoing
            // settings.
            val smtpUrl = String.format(
                "%s://%s:%s@%s:%d",
                "smtp",
                encodeAtSign(transport.urlName.username),
                encodeUrlPart(configuration.outgoingPassword),
                configuration.outgoingHost,
                configuration.outgoingPort
            )
            // An empty display name falls back to the incoming username.
            val name = configuration.displayName.ifEmpty { configuration.incomingUserName }
            // In OAuth mode the incoming password field holds the OAuth value and is stored as
            // xOauth; otherwise xOauth is null.
            val xOauth = if(configuration.xOAuth) configuration.incomingPassword else null
            emitter.onSuccess(
                AccountData.ImapAccountData(
                    configuration.incomingUserName,
                    name,
                    xOauth,
                    imapUrl,
                    smtpUrl,
                    imapPropertiesConfiguration = ImapPropertiesConfiguration(
                        incomingConnectionType = configuration.incomingConnectionType,
                        outgoingConnectionType = configuration.outgoingConnectionType,
                        isOAuth = configuration.xOAuth
                    ),
                    refreshToken = configuration.refreshToken
                )
            )

        } catch (exception: Exception) {
            // tryOnError emits the error only if the subscriber is still there, and returns
            // without raising it elsewhere when the Single has already been disposed.
            Timber.e(exception, "Unable to login using IMAP protocol")
            emitter.tryOnError(exception)
        } finally {
            // Only open connections are closed. Closing happens after onSuccess, so the emitted
            // data holds URLs, not live connections.
            if (store?.isConnected == true) {
                store.close()
            }

            if (transport?.isConnected == true) {
                transport.close()
            }
        }
    }

    /**
     * Only "@" is replaced. Other reserved characters in a username are left as they are.
     */
    private fun encodeAtSign(username: String): String {
        return username.replace("@", "%40")
    }

    /**
     * Uses form encoding, so a space becomes "+", "@" becomes "%40" and ":" becomes "%3A".
     */
    private fun encodeUrlPart(value: String): String {
        return URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Sends the email, the action name, the code and its type to the service, then converts the
     * reply into a VerifyCodeResult.
     */
    override fun verifyCode(
        email: String,
        action: VerificationCodeAction,
        type: String,
        code: String
    ): Single<VerifyCodeResult> = nonAccountOperationsRestService.verifyCode(
        VerifyCodeRequest(
            email = email,
            action = action.actionName,
            code = code,
            type = type
        )
    ).map { it.toVerifyCodeResult() }

    /**
     * Calls the service's checkOtherEmail with the address and converts the reply into a
     * PushRegistrationState.
     */
    override fun checkEmailAvailability(email: String): Single<PushRegistrationState> {
        return nonAccountOperationsRestService.checkOtherEmail(OtherEmailCheckRequest(email)).map { it.toPushRegistrationState() }
    }

    /**
     * Posts the credentials and optional captcha fields to "accounts/login" under the endpoint,
     * then converts the reply into a LoginState.
     */
    override fun login(
        selectedApiEndpoint: String,
        email: String,
        password: String,
        captchaId: String?,
        captchaAnswer: String?
    ): Single<LoginState> = nonAccountOperationsRestService.login(
        url = selectedApiEndpoint + "accounts/login",
        request = ProvisioningLoginRequest(
            email,
            password,
            captchaId,
            captchaAnswer
        )
    ).map { it.toLoginState() }

    /**
     * Sends the new password to the expired-password path along with the token, which is passed to
     * the service as a separate argument.
     */
    override fun checkForNewPassword(
        newPassword: String,
        token: String,
        selectedApiEndpoint: String
    ): Single<ExpiredPasswordChangeState> {
        return nonAccountOperationsRestService.changeExpiredPassword(
            "${selectedApiEndpoint}accounts/expired-password",
            ExpiredPasswordRequest(newPassword),
            token
        ).map { it.toExpiredPasswordChangeState() }
    }

    /**
     * Passes the email to the service's sendMsisdnVerificationCode call and converts the reply
     * with the shared verification-code converter.
     */
    override fun sendRecoveryEmail(email: String): Single<SendVerificationCodeResult> =
        nonAccountOperationsRestService.sendMsisdnVerificationCode(
            SendMsisdnVerificationCodeRequest(email)
        ).map { it.toSendVerificationCodeResult() }

    /**
     * Only the email is sent. isForcedCheck and minimumUserNameLength are used only when the
     * response is converted locally.
     */
    override fun checkUserName(
        email: String,
        isForcedCheck: Boolean,
        minimumUserNameLength: Int
    ): Single<UsernameValidationResult> {
        return nonAccountOperationsRestService.checkEmailAvailability(
            CheckEmailAvailabilityRequest(email)
        ).map {
            it.toUsernameValidationResult(isForcedCheck, minimumUserNameLength)
        }
    }

    /**
     * Posts the token to "accounts/sso-login" and converts the reply with the same LoginState
     * converter that password login uses.
     */
    override fun isValidTokenLoaded(selectedApiEndpoint: String, token: String): Single<LoginState> = nonAccountOperationsRestService.ssoLogin(
        url = selectedApiEndpoint + "accounts/sso-login",
        ssoLoginRequest = SsoLoginRequest(
            token = token
        )
    ).map { it.toLoginState() }

    /**
     * Returns the server configuration response unchanged, with no endpoint argument.
     */
    override fun getServerConfig(): Single<ServerConfigResponse> {
        return nonAccountOperationsRestService.getServerConfigs()
    }

    /**
     * The caller supplies the bare token, and the "bearer " prefix is added here.
     */
    override fun acceptEula(eulaId: String, locale: String, token: String): Completable {
        return nonAccountOperationsRestService.approveEulas(
            body = EulasApproveRequest(
                eulaId = eulaId,
                locale = locale
            ),
            authorization = "bearer $token"
        )
    }

    /**
     * Forwards the authorization code, grant type and redirect URI, and returns the response
     * without conversion.
     */
    override fun loginWithMobileConnect(
        code: String,
        grantType: String,
        redirectUri: String
    ): Single<MobileConnectResponse> = nonAccountOperationsRestService.mobileConnect(
        request = MobileConnectRequest(
            code = code,
            grantType = grantType,
            redirectUri = redirectUri
        )
    )

    /**
     * Posts the OTP code and password to the otp-verify path under the endpoint, then converts the
     * reply into an OtpVerifyResult.
     */
    override fun otpVerify(
        selectedApiEndpoint: String,
        code: String,
        password: String
    ): Single<OtpVerifyResult> {
        return nonAccountOperationsRestService.verifyOtp(
            "${selectedApiEndpoint}accounts/login/otp-verify", OtpVerifyRequest(
                code = code,
                password = password
            )
        ).map { it.toOtpVerifyResult() }
    }

    /**
     * Requests a lost-password code for the email and converts the reply into a
     * LostPasswordResult.
     */
    override fun sendLostPasswordCode(email: String): Single<LostPasswordResult> {
        return nonAccountOperationsRestService.lostPassword(
            lostPasswordRequest = LostPasswordRequest(email = email)
        ).map {
            it.toLostPasswordResult()
        }
    }

    /**
     * Sends the contact email and the address to recover through the service's contactUs call,
     * then converts the reply into a CalendarState.
     */
    override fun requestEmailRecovery(email: String, emailToRecover: String): Single<CalendarState> {
        return nonAccountOperationsRestService.contactUs(
            contactUsRequest = ContactUsRequest(email = email, emailToRecover = emailToRecover),
        ).map {
            it.toCalendarState()
        }
    }

    /**
     * Builds the same request as sendVerificationCode but calls resendVerificationCode, passing
     * the token, which may be null, as a separate argument.
     */
    override fun sendVerificationCodeExistingAccount(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String?,
        captchaAnswer: String?,
        token: String?
    ): Single<SendVerificationCodeResult> {
        return nonAccountOperationsRestService.resendVerificationCode(
            SendVerificationCodeRequest(
                email,
                action.actionName,
                recoveryOptions.map {
                    RecoveryOptions(it.first, it.second)
                },
                captchaId,
                captchaAnswer
            ),
            token
        ).map {
            it.toSendVerificationCodeResult()
        }
    }

    /**
     * Lists the active SSO sessions for the device. The platform is always sent as the fixed value
     * "ANDROID", and the token is passed as its own argument.
     */
    override fun getSsoSession(selectedApiEndpoint: String, ssoDeviceId: String, token: String): Single<SsoAccountsResult> {
        return nonAccountOperationsRestService.getSsoMultipleAccounts(
            "${selectedApiEndpoint}accounts/sso-login/list-active-session",
            ssoDeviceId,
            "ANDROID",
            token
        ).map {
            it.toSsoAccountsResult()
        }
    }

    companion object
}

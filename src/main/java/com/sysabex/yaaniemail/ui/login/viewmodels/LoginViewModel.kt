/*
 * Drives the login screens: it works out which API and WebSocket endpoints an e-mail address
 * should use, picks a login type from them, and runs the password, SSO, OTP, mobile-connect,
 * captcha and server-config requests. Each request is an RxJava chain registered through
 * addDisposable, and its progress reaches the UI as Loading, Success or Failure in a LiveData or
 * SingleLiveEvent. For business domains, endpoints come from DNS TXT records whose values are
 * AES-decrypted. If the lookup fails, the environment's selected endpoints are used instead. The
 * chosen endpoints are stored in environmentManager, and later requests and addAccount read them
 * back from there, so onEmailEntered has to finish before those calls. Likewise,
 * loginWithMobileConnect stores the sessionId that getAccessToken sends afterwards.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.network.api.LoginApi
import app.network.api.RegistrationApi
import app.network.api.Result2
import app.network.api.Result2.Failure
import app.network.api.Result2.Loading
import app.network.api.Result2.Success
import app.network.api.ServerConfigApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.hasAccount
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectAccessTokenResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectResponse
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse
import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.network.SsoConnectHelper
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.AesCipherUtils
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.isValidCode
import config.GoogleOAuthConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.AppLogger
import org.minidns.dnsmessage.DnsMessage
import org.minidns.record.TXT
import org.minidns.hla.DnssecResolverApi
import app.result.FastLoginState
import app.result.LoginState
import app.result.OtpVerifyResult
import app.result.SsoAccountsResult

/**
 * Holds the login state and flags that several screens share. Only forceAskCaptcha is written to
 * the SavedStateHandle, so every other field starts from its initial value when the view model is
 * recreated.
 */
class LoginViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val serviceApi: LoginApi,
    private val configApi: ServerConfigApi,
    private val unauthenticatedAccountApi: RegistrationApi,
    private val appConfigs: AppConfigRepository,
    private val environmentManager: EnvironmentManager,
    private val analyticsLogger: AnalyticsLogger,
    private val accountStorage: AccountStorage,
    private val accountManager: AccountManager,
    private val tokenRepository: TokenRepository
) : BaseViewModel() {

    companion object

    val mobileConnectAccessTokenEvent = SingleLiveEvent<Result2<MobileConnectAccessTokenResponse>>()
    val ssoLoginEvent = SingleLiveEvent<Result2<Unit>>()
    /**
     * Only this class writes the mutable version, and observers see it through the read-only
     * accounts property.
     */
    private val accountsMutable = MutableLiveData<Result2<FastLoginState>>()
    val accounts: LiveData<Result2<FastLoginState>> = accountsMutable
    val otpLoginEvent = SingleLiveEvent<Result2<OtpVerifyResult>>()
    val captchaEvent = SingleLiveEvent<Result2<GenerateCaptchaResponse>>()
    /**
     * Emits the stored number a single time, and a null is turned into an empty string, so a
     * cleared number and a missing one look the same to observers.
     */
    val lastLoggedInPhoneNumber = flow { emit(accountStorage.getLastLoggedInPhoneNumber() ?: "") }.asLiveData()
    val loginTypeEvent = SingleLiveEvent<LoginType>()
    val loginRequestEvent = SingleLiveEvent<Result2<LoginState>>()
    val configFetchEvent = SingleLiveEvent<Result2<Boolean>>()
    val endpointLoadingEvent = SingleLiveEvent<Boolean>()
    val showFastLogin = appConfigs.isVerificationCaptchaEnabled
    /**
     * Read from the config when the view model is built and never reassigned here, so a later
     * fetchAppConfig does not change it.
     */
    private var captchaRequired = appConfigs.isGlobalCaptchaEnabled
    /**
     * The setter writes both the field and the SavedStateHandle, so a forced captcha is still
     * asked for after the process is recreated.
     */
    var forceAskCaptcha: Boolean? = savedStateHandle.get<Boolean>("forceAskCaptcha")
        set(value) {
            field = value
            savedStateHandle["forceAskCaptcha"] = value
        }
    /**
     * Stays empty until loginWithMobileConnect gets its response, and getAccessToken sends
     * whatever value it holds at that point.
     */
    private var sessionId = ""

    private val sessionListMutable = MutableLiveData<Result2<SsoAccountsResult>>()
    val sessionList: LiveData<Result2<SsoAccountsResult>> = sessionListMutable

    var captchaId: String? = null
    /**
     * Must be set before loginWithMobileConnect runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentlyLoggingInPhoneNumber: String

    var ssoFlowActive = false
    var otpFlowActive = false
    var mobileConnectFlowActive = false

    /**
     * Shared by the two token requests, so starting either one disposes whichever of them is still
     * in flight.
     */
    private var activeRequest: Disposable? = null

    /**
     * Matches on the part of the domain before its first dot. With a domain of mail.example.com,
     * only "mail" is compared against the titles of every ImapServiceType except OTHER.
     */
    private fun isKnownImapDomain(email: String): Boolean {
        val emailDomainName = EmailValidator.getDomain(email).split(".")[0]
        return ImapServiceType.values()
            .filter { it != ImapServiceType.OTHER }
            .any { matchesImapServiceTitle(emailDomainName, it) }
    }

    /**
     * A title can hold several names separated by "/", and each one is tested as a
     * case-insensitive substring. So a label such as "xabcx" matches the title "abc/def".
     */
    private fun matchesImapServiceTitle(inputDomainTitle: String, imapServiceType: ImapServiceType): Boolean =
        imapServiceType.title.split("/").any { inputDomainTitle.contains(it, ignoreCase = true) }

    /**
     * An address with no "@" yields an empty domain and fails straight away. Otherwise the text
     * after the first "@" is passed to EmailValidator.isValid.
     */
    private fun isValidDomain(emailAddress: String): Boolean {
        val domainName = emailAddress.substringAfter("@", "")
        if (domainName.isEmpty()) return false
        return EmailValidator.isValid(domainName)
    }

    /**
     * The cases are checked in order. A domain that passes validation is always INDIVIDUAL, even
     * when the endpoint would otherwise select SSO.
     */
    private fun resolveLoginType(emailAddress: String) {
        when {
            isValidDomain(emailAddress) -> loginTypeEvent.value = LoginType.INDIVIDUAL
            // Reads the endpoint that getEndpointAndLoginTypeFromEmail has just stored, so the SSO
            // choice depends on the result of the DNS lookup.
            environmentManager.apiEndpoint.contains("capi.y") -> loginTypeEvent.value = LoginType.SSO
            else -> loginTypeEvent.value = LoginType.BUSINESS
        }
    }

    /**
     * Each endpoint falls back to the environment's selected value on its own, so the result can
     * pair an API URL taken from DNS with the default WebSocket URL, or the other way round.
     */
    private fun resolveEndpoints(txtList: List<TXT>): Pair<String, String> {
        val webSocketEndPoint = try {
            findWebSocketEndpoint(txtList)
        } catch (e: Exception) {
            AppLogger.logError(e, "Unable to get web socket endpoint")
            environmentManager.selectedWebSocketEndpoint
        }

        val apiEndPoint = try {
            findApiEndpoint(txtList)
        } catch (e: Exception) {
            AppLogger.logError(e, "Unable to get api endpoint")
            environmentManager.getSelectedApiEndpoint()
        }

        AppLogger.log("WebSocket EndPoint is $webSocketEndPoint and API EndPoint is $apiEndPoint")

        // The API endpoint comes first in the pair, and callers destructure it in that order.
        return Pair(apiEndPoint, webSocketEndPoint)
    }

    private fun parseApiEndpoint(txt: TXT): String {
        val txtString = txt.toString()
        val apiEndpoint = decryptValue(txtString.substringAfter("="))

        // Only a host containing this specific test name gets the tgateway path instead.
        return if (apiEndpoint.contains("testcapi.yposta.net")) {
            "https://$apiEndpoint/tgateway/v1/"
        } else {
            "https://$apiEndpoint/gateway/v1/"
        }
    }

    /**
     * first throws NoSuchElementException when no record carries the API marker, and
     * resolveEndpoints catches that and falls back.
     */
    private fun findApiEndpoint(txtList: List<TXT>): String {
        return txtList.first { txt -> txt.text.contains("Yaanimailapiurl") }.let { txt -> parseApiEndpoint(txt) }
    }

    /**
     * The DNS lookup runs on the IO scheduler, and endpointLoadingEvent is true for the whole
     * subscription. The flag is cleared on success and on error alike.
     */
    private fun getEndpointAndLoginTypeFromEmail(email: String) {
        addDisposable(
            getEndpointsFromEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { endpointLoadingEvent.value = true }
                .doFinally { endpointLoadingEvent.value = false }
                .subscribe(
                    {
                        // The endpoints must be stored before resolveLoginType runs, because it
                        // reads environmentManager.apiEndpoint.
                        environmentManager.setLoginEndpoints(it.first, it.second)
                        resolveLoginType(email)
                    },
                    {
                        // On failure the error is only logged, and no login type is emitted.
                        AppLogger.logError(it, "Send to password page failed")
                    }
                )
        )
    }

    /**
     * Reads the value the same way as the API endpoint, but returns the decrypted text as it is,
     * with no URL built around it.
     */
    private fun findWebSocketEndpoint(txtList: List<TXT>): String {
        return txtList.first { txt -> txt.text.contains("Yaanimailsseurl") }.let { txt ->
            val txtString = txt.toString()
            decryptValue(txtString.substringAfter("="))
        }
    }

    /**
     * retryWhen sits below flatMap, so each retry subscribes again from the top: the DNS lookup
     * and the endpoint store run again, not just the session call. sessionList goes through
     * Loading and then ends with Success or Failure.
     */
    private fun sendListActiveSessionRequest(email: String, ssoDeviceId: String, token: String) {
        AppLogger.log("Sending sso list active session request...")
        addDisposable(
            getEndpointsFromEmail(email)
                .flatMap { (apiEndpoint, wsBaseUrl) ->
                    environmentManager.setLoginEndpoints(apiEndpoint, wsBaseUrl)
                    unauthenticatedAccountApi.getSsoSession(
                        apiEndpoint,
                        ssoDeviceId,
                        SsoConnectHelper.bearer(token)
                    )
                }.retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { sessionListMutable.value = Loading() }
                .subscribe(
                    {
                        sessionListMutable.value = Success(it)
                    },
                    { throwable -> sessionListMutable.value = Failure(throwable) }
                )
        )
    }

    // Looks up the TXT records on the "_yaanimail" subdomain first, then on the domain itself.
    private fun queryTxtRecords(hostname: String): List<TXT> {
        // These lookups block, so this is only called from within Single.fromCallable, which
        // callers subscribe on the IO scheduler.
        val dnsResolver = DnssecResolverApi.INSTANCE
        val yaanitxtRecords = dnsResolver.resolve("_yaanimail." + hostname, TXT::class.java)
        if (yaanitxtRecords.responseCode == DnsMessage.RESPONSE_CODE.NO_ERROR
            && yaanitxtRecords.answers.isNotEmpty()
        ) {
            AppLogger.log("sub domain find _yaanimail")
            return yaanitxtRecords.answers.toList()
        }
        AppLogger.log("sub domain cant find continue with domain name")
        // The fallback query's answers are returned whatever its response code, and an empty list
        // leads resolveEndpoints to its defaults.
        val txtRecords = dnsResolver.resolve(hostname, TXT::class.java)

        return txtRecords.answers.toList()
    }

    /**
     * Non-business addresses get the environment's selected endpoints at once, without any DNS
     * query.
     */
    private fun getEndpointsFromEmail(emailAddress: String): Single<Pair<String, String>> {

        val domainName = emailAddress.substringAfter("@", "")
        return if (isBusinessEmail(domainName)) {
            AppLogger.log("emailAddress $emailAddress is business, resolving txt records...")
            // The fallback pair passed to onErrorReturnItem is evaluated when this Single is
            // built, not when an error happens. A failed lookup therefore gives back the endpoints
            // that were selected at the time of the call.
            Single
                .fromCallable {
                    queryTxtRecords(domainName)
                }
                .flatMap {
                    AppLogger.log("${it.size} TXT records resolved")
                    Single.just(resolveEndpoints(it))
                }
                .doOnError {
                    AppLogger.logError(it, "Unable to get business endpoints")
                }
                .onErrorReturnItem(
                    Pair(
                        environmentManager.getSelectedApiEndpoint(), environmentManager.selectedWebSocketEndpoint
                    )
                )
        } else {
            Single.just(Pair(environmentManager.getSelectedApiEndpoint(), environmentManager.selectedWebSocketEndpoint))
        }
    }

    /**
     * True only when corporate login is enabled, the domain is not empty and the domain fails
     * EmailValidator.isValid, which is the reverse of the INDIVIDUAL check.
     */
    private fun isBusinessEmail(domainName: String): Boolean = appConfigs.isCorporateLoginEnabled &&
        domainName.isNotEmpty() && !EmailValidator.isValid(domainName)

    /**
     * Uses the key and IV held in GoogleOAuthConfig and passes them to AesCipherUtils.decrypt
     * together with the encrypted text.
     */
    private fun decryptValue(encryptedData: String): String {
        val googleOAuthConfig = GoogleOAuthConfig
        return AesCipherUtils.decrypt(
            googleOAuthConfig.secretKey,
            googleOAuthConfig.secretIv,
            encryptedData
        )
    }

    private fun getAccessTokenForCurrentAccount(): String? {
        val currentAccountId = currentAccountId()
        return tokenRepository.getAccessToken(currentAccountId)
    }

    /**
     * Prefers the selected account when it exists. Otherwise it takes the first id that has an
     * account, and first throws NoSuchElementException if no id has one.
     */
    private fun currentAccountId(): String {
        return if (accountManager.findAccountById(accountManager.selectedAccountId).hasAccount()) {
            accountManager.selectedAccountId
        } else {
            accountManager.accountIds.first { accountManager.findAccountById(it).hasAccount() }
        }
    }

    /**
     * Called only once a token is known. The request goes to the endpoint currently stored in
     * environmentManager.
     */
    private fun getSsoMultipleAccountAccessToken(email: String, token: String) {
        activeRequest?.dispose()
        // doOnSuccess runs after observeOn, so addAccount saves the account on the main thread
        // before ssoLoginEvent reports Success.
        addDisposable(
            unauthenticatedAccountApi
                .fetchAccountDetails(environmentManager.apiEndpoint, email, SsoConnectHelper.bearer(token))
                .retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { addAccount(it) }
                .doOnSubscribe {
                    ssoLoginEvent.value = Loading()
                    analyticsLogger.logEvent(AnalyticsEvent.SsoLogin)
                }
                .subscribe(
                    {
                        ssoLoginEvent.value = Success(Unit)
                    },
                    {
                        ssoLoginEvent.value = Failure(it)
                    }
                ).also {
                    activeRequest = it
                }
        )
    }

    /**
     * Stores an empty string rather than removing the number, which lastLoggedInPhoneNumber then
     * treats the same as no number.
     */
    suspend fun clearStoredAccount() {
        accountStorage.setLastLoggedInPhoneNumber("")
    }

    suspend fun storePhoneNumber(phoneNumber: String) {
        accountStorage.setLastLoggedInPhoneNumber(phoneNumber)
    }

    /**
     * True only while a fetchAppConfig call is in progress.
     */
    fun isConfigFetchLoading(): Boolean = configFetchEvent.value is Loading

    fun isTwoFactorCodeValid(twoFactorAuthenticationCode: String?): Boolean {
        return twoFactorAuthenticationCode.isValidCode()
    }

    /**
     * sessionId is saved inside map, before the linking call, so it is set even when linkMsisdn
     * later fails. The linking result, not the mobile-connect response, is what reaches accounts.
     */
    fun loginWithMobileConnect(code: String) {
        addDisposable(
            serviceApi
                .loginWithMobileConnect(code)
                .map {
                    sessionId = it.sessionId
                    it
                }.flatMap { mobileConnectResponse ->
                    unauthenticatedAccountApi.linkMsisdn(
                        currentlyLoggingInPhoneNumber,
                        mobileConnectResponse.sub,
                        mobileConnectResponse.sessionId
                    )
                }.retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    accountsMutable.value = Loading()
                }
                .subscribe(
                    {
                        accountsMutable.value = Success(it)
                    },
                    {
                        accountsMutable.value = Failure(it)
                    }
                )
        )
    }

    /**
     * Has no retry, so one failed request goes straight to captchaEvent as Failure.
     */
    fun generateCaptcha() {
        addDisposable(serviceApi
            .getCaptcha(environmentManager.apiEndpoint)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                captchaEvent.value = Loading()
            }
            .subscribe({
                captchaEvent.value = Success(it)
            }, {
                captchaEvent.value = Failure(it)
            }))
    }

    /**
     * Sends the sessionId stored by loginWithMobileConnect. Called before that, it sends an empty
     * string.
     */
    fun getAccessToken(username: String) {
        activeRequest?.dispose()
        addDisposable(unauthenticatedAccountApi.getMobileConnectAuthToken(username, sessionId)
            .retryWhen(retryWithBackoff())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { addAccount(it) }
            .doOnSubscribe {
                mobileConnectAccessTokenEvent.value = Loading()
                analyticsLogger.logEvent(AnalyticsEvent.IndividualLoginwithFastLogin)
            }
            .subscribe({
                mobileConnectAccessTokenEvent.value = Success(it)
            }, {
                mobileConnectAccessTokenEvent.value = Failure(it)
            }).also {
                activeRequest = it
            })
    }

    fun loginWithOtp(code: String, password: String) {
        // Reads the event's current value as a guard against a second submit while the first is
        // still Loading. A skipped request is recorded as an exception.
        if (otpLoginEvent.value is Loading) {
            AppLogger.recordException(ErrorLogException("Already attempting to login, skipping this request."))
            return
        }
        addDisposable(
            unauthenticatedAccountApi
                .otpVerify(environmentManager.apiEndpoint, code, password)
                .retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { otpLoginEvent.value = Loading() }
                .subscribe({
                    otpLoginEvent.value = Success(it)
                }, {
                    otpLoginEvent.value = Failure(it)
                })
        )
    }

    /**
     * A code of 0 means "use the configured default". For example, 0 returns
     * appConfigs.timeoutSeconds, while 120 returns 120.
     */
    fun getTwoFactorTimeout(twoFactorTimeOutCode: Int): Int {
        return if (twoFactorTimeOutCode == 0) appConfigs.timeoutSeconds else twoFactorTimeOutCode
    }

    /**
     * When the current account has no access token, nothing is sent and sessionList keeps its
     * previous value.
     */
    fun sendListActiveSessionRequest() {
        viewModelScope.launch {
            // The current account id is passed as the email argument, and endpoints are resolved
            // from the text after its "@".
            getAccessTokenForCurrentAccount()?.let { token ->
                sendListActiveSessionRequest(currentAccountId(), accountStorage.getSsoDeviceId(), token)
            }
        }
    }

    /**
     * Null captcha values are passed through to the API unchanged. The result goes to the same
     * loginRequestEvent that sendSsoLoginRequest and onEmailEntered use.
     */
    fun sendLoginRequest(
        email: String,
        password: String,
        captchaId: String?,
        captchaAnswer: String?
    ) {
        AppLogger.log("Sending login request...")
        addDisposable(
            unauthenticatedAccountApi.login(
                environmentManager.apiEndpoint,
                email,
                password,
                captchaId,
                captchaAnswer
            ).subscribeOn(Schedulers.io())
                .retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loginRequestEvent.postValue(Loading()) }
                .subscribe(
                    { loginRequestEvent.value = Success(it) },
                    { loginRequestEvent.postValue(Failure(it)) }
                ))
    }

    /**
     * Shares loginRequestEvent with the password login, so an observer cannot tell from the event
     * which of the two requests produced it.
     */
    fun sendSsoLoginRequest(token: String) {
        AppLogger.log("Sending sso login request...")
        addDisposable(
            unauthenticatedAccountApi.isValidTokenLoaded(environmentManager.apiEndpoint, token)
                .subscribeOn(Schedulers.io())
                .retryWhen(retryWithBackoff())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loginRequestEvent.postValue(Loading()) }
                .subscribe(
                    { loginRequestEvent.value = Success(it) },
                    { loginRequestEvent.postValue(Failure(it)) }
                ))
    }

    /**
     * Does nothing when the current account has no access token.
     */
    fun getSsoMultipleAccountAccessToken(email: String) {
        viewModelScope.launch {
            getAccessTokenForCurrentAccount()?.let { token ->
                getSsoMultipleAccountAccessToken(email, token)
            }
        }
    }

    /**
     * forceAskCaptcha counts only when it is exactly true; null is treated as false.
     */
    fun isCaptchaRequired(): Boolean = captchaRequired || forceAskCaptcha == true

    /**
     * Builds the account from the endpoints stored at the moment of the call, so it must run after
     * the e-mail's endpoints have been resolved. isLogin defaults to true.
     */
    fun addAccount(accountDataSource: AccountDataFactory, isLogin: Boolean = true) {
        accountDataSource.toAccountData(environmentManager.apiEndpoint, environmentManager.activeWebSocketEndpoint).apply {
            accountManager.addAccount(this, isLogin)
        }
    }

    /**
     * True only when no user is logged in and the list holds exactly one entry. A list of two, or
     * any list while a user is logged in, gives false.
     */
    fun isSingleFastLoginAccount(allAccounts: List<FastLoginAccountResponse>): Boolean =
        !accountManager.isUserLoggedIn() && allAccounts.size == 1

    fun isSingleSsoAccount(allAccounts: List<SsoMultipleAccountResponse>): Boolean =
        !accountManager.isUserLoggedIn() && allAccounts.size == 1

    /**
     * Known IMAP domains stop the flow before any endpoint lookup. Without a logged-in user they
     * report Deleted; with one they report Pending.
     */
    fun onEmailEntered(emailAddress: String) {
        if (!accountManager.isUserLoggedIn()) {
            if (isKnownImapDomain(emailAddress)) {
                loginRequestEvent.value = Success(LoginState.Deleted)
                return
            }
            getEndpointAndLoginTypeFromEmail(emailAddress)
        } else {
            if (isKnownImapDomain(emailAddress)) {
                loginRequestEvent.value = Success(LoginState.Pending)
                return
            }
            // The e-mail address is passed to hasPendingLogout as the key, and a match reports
            // Idle without resolving endpoints.
            if (tokenRepository.hasPendingLogout(emailAddress)) {
                loginRequestEvent.value = Success(LoginState.Idle)
                return
            }
            getEndpointAndLoginTypeFromEmail(emailAddress)
        }
    }

    /**
     * Clears the endpoints that an earlier e-mail stored, so later requests use the environment's
     * defaults until another e-mail is resolved.
     */
    fun resetEnvironment() {
        environmentManager.clearLoginEndpoints()
    }

    private var emailValid = false

    /** Kept here so the Next button keeps its state across the progress shown while endpoints load. */
    fun setEmailValid(isValid: Boolean) {
        emailValid = isValid
    }

    fun isEmailValid(): Boolean = emailValid

    /** Whether the OTP screen's submit button may be enabled, kept across the progress state. */
    var isSubmitEnabled = false
        private set

    fun updateOtpValidity(isValid: Boolean) {
        isSubmitEnabled = isValid
    }

    /** A login screen that starts again resolves the endpoints afresh from the next e-mail entered. */
    fun onLoginScreenStarted() = resetEnvironment()

    /** Sign-up runs against the default environment, not the endpoints an earlier e-mail resolved. */
    fun onCreateAccountClicked() = resetEnvironment()

    /**
     * Lets the UI set the login type directly, without going through endpoint resolution.
     */
    fun setLoginType(loginType: LoginType) {
        loginTypeEvent.value = loginType
    }

    /**
     * Asks the token repository whether a logout is pending for this id.
     */
    fun isAccountPendingRemoval(accountId: String): Boolean {
        return tokenRepository.hasPendingLogout(accountId)
    }

    /**
     * The repository is updated in doOnSuccess before observeOn, so the Success value reads
     * isGlobalCaptchaEnabled after the new config is stored. The private captchaRequired field
     * keeps its value from construction.
     */
    fun fetchAppConfig() {
        addDisposable(
            configApi.getServerConfig()
                .doOnSubscribe {
                    AppLogger.log("Fetching new configs")
                    configFetchEvent.value = Loading()
                }

                .doOnSuccess {
                    AppLogger.log("New app config is successfully fetched $it")
                    // Runs on whatever thread the API emits on, before the result is moved to the
                    // main thread.
                    appConfigs.updateServerConfig(it)
                }
                .doOnError { AppLogger.logError(it, "Unable to fetch app config, ignoring.") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ configFetchEvent.value = Success(appConfigs.isGlobalCaptchaEnabled) }, { configFetchEvent.value = Failure(it) })
        )
    }
}

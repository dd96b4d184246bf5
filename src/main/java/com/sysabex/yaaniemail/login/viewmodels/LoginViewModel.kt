/*
 * Runs the login screen's network work and exposes each step's outcome as Resource states
 * (Loading, Success, Error) through live data that the screen observes. An entered email first
 * picks its server endpoints: a fixed pair for the test domain in the test environment, DNS TXT
 * records with an API lookup as fallback for business domains, or the environment's selected
 * endpoints otherwise. The chosen pair is stored in EnvironmentManager, and the password, SSO,
 * two-factor and account calls then read it back through getApiEndpoint2. Calls must come in
 * order: setPhoneNumber before verifyMobileConnectCode, which stores the accessCode that
 * getAccessToken sends. Every Rx subscription is handed to addDisposable.
 */
package com.sysabex.yaaniemail.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.models.AccountDataSource
import com.sysabex.yaaniemail.data.responses.LoginResponse
import com.sysabex.yaaniemail.login.enums.LoginType
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.CryptoHelper
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.isValidTwoFactorCode
import com.sysabex.yaaniemail.utils.secrets.SecretsProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.flow
import livedata.ObservableLiveData
import logging.AppLogger
import com.sysabex.yaaniemail.model.AccountInfo
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse as ServerConfig
import network.AppConfigService
import resource.Resource
import network.ServiceApi
import network.UnauthenticatedAccountApi
import org.minidns.dnsmessage.DnsMessage
import org.minidns.hla.DnssecResolverApi
import org.minidns.hla.ResolverApi
import org.minidns.record.TXT
import result.AccountResult
import result.DnsResult
import result.LoginStatus
import result.TokenResult

/**
 * Apart from savedStateHandle, which keeps forceAskCaptcha, all flags and endpoints here live only
 * as long as this instance.
 */
class LoginViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val serviceApi: ServiceApi,
    private val configApi: AppConfigService,
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi,
    private val appConfigs: AppConfigRepository,
    private val environmentManager: EnvironmentManager,
    private val analyticsLogger: AnalyticsLogger,
    private val accountStorage: AccountStorage,
    private val accountManager: AccountManager,
) : BaseViewModel() {

    /**
     * Only getAccessToken writes to this, so it reports the fast-login path alone and not the
     * password login.
     */
    private val _loginResult = ObservableLiveData<Resource<LoginResponse>>()
    /**
     * verifyMobileConnectCode writes the private mutable value, and observers get a read-only
     * LiveData view of it.
     */
    private val _accountResult = MutableLiveData<Resource<AccountResult>>()
    val accountResultLiveData: LiveData<Resource<AccountResult>> = _accountResult
    private val _tokenResult = ObservableLiveData<Resource<TokenResult>>()
    private val _configResult = ObservableLiveData<Resource<ServerConfig>>()
    /**
     * The flow emits once, when the LiveData is first observed; a stored null comes out as an
     * empty string, so observers never receive null.
     */
    val lastLoggedInPhoneNumber: LiveData<String> = flow {
        emit(accountStorage.getLastLoggedInPhoneNumber() ?: "")
    }.asLiveData()

    private val _loginType = ObservableLiveData<LoginType>()

    private val _loginStatus = ObservableLiveData<Resource<LoginStatus>>()
    private val _configFetchStatus = ObservableLiveData<Resource<Boolean>>()
    private val _loadingState = ObservableLiveData<Boolean>()

    /**
     * Set to true only when loadServerConfig succeeds. A failed fetch leaves it false, and nothing
     * here sets it back to false.
     */
    private var configLoaded = false

    /**
     * Both values are read once, when the view model is built. An app config saved later by
     * fetchAppConfig does not change captchaEnabled.
     */
    private val hasRemoteConfig = appConfigs.hasRemoteConfig()
    private var captchaEnabled = appConfigs.isCaptchaEnabled()
    /**
     * Restored from SavedStateHandle, so the value survives the process being recreated. It is
     * null when it was never set.
     */
    private var forceAskCaptcha = savedStateHandle.get<Boolean?>("forceAskCaptcha")
    private var apiEndpoint: String? = null
    /**
     * Reading this through phoneNumber2 before setPhoneNumber has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentlyLoggingInPhoneNumber: String
    private var fastLogin = false
    private var pendingCaptcha = false
    private var pendingTwoFactor = false
    private var accessTokenDisposable: Disposable? = null
    private var webSocketEndpoint: String? = null
    private var secondaryEndpoint: String? = null
    /**
     * Filled in by verifyMobileConnectCode and sent by getAccessToken. Until the first is called,
     * getAccessToken sends the empty default.
     */
    private var accessCode: String = ""
    private var input: String = ""
    private val _domainNotFound = ObservableLiveData<Boolean>()
    /**
     * Starts at false and is the only guard verifyTwoFactor uses against overlapping requests.
     */
    private val _loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    val loginResult: ObservableLiveData<Resource<LoginResponse>>
        get() = _loginResult

    val domainNotFound: ObservableLiveData<Boolean>
        get() = _domainNotFound

    val tokenResult: ObservableLiveData<Resource<TokenResult>>
        get() = _tokenResult

    fun loadServerConfig() {
        // The server config fields are copied only on success, so apiEndpoint and configLoaded
        // keep their old values when the fetch fails.
        val disposable = serviceApi.getServerConfig(environmentManager.getApiEndpoint2())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _configResult.value = Resource.Loading() }
            .subscribe({ config ->
                _configResult.value = Resource.Success(config)
                apiEndpoint = config.apiEndpoint
                webSocketEndpoint = config.webSocketEndpoint
                secondaryEndpoint = config.secondaryEndpoint
                configLoaded = true
            }, { throwable ->
                _configResult.value = Resource.Error(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Must be called before verifyMobileConnectCode, because that method reads this value through
     * phoneNumber2.
     */
    fun setPhoneNumber(phoneNumber: String) {
        currentlyLoggingInPhoneNumber = phoneNumber
    }

    val configResult: ObservableLiveData<Resource<ServerConfig>>
        get() = _configResult

    val loginStatus: ObservableLiveData<Resource<LoginStatus>>
        get() = _loginStatus

    val loginType: ObservableLiveData<LoginType>
        get() = _loginType

    val configFetchStatus: ObservableLiveData<Resource<Boolean>>
        get() = _configFetchStatus

    /**
     * Returns true only when the account manager holds no accounts and the list has exactly one
     * entry. For example, no stored accounts and a list of one gives true; a list of two gives
     * false.
     */
    fun canSkipAccountSelection(allAccounts: List<AccountInfo>): Boolean {
        val hasNoAccount = !AccountHelper.hasAccounts(accountManager)
        return hasNoAccount && allAccounts.size == 1
    }

    /**
     * Checks run in this order: empty input ends with EmailNotValid; with no stored accounts the
     * duplicate lookup is skipped; an address that is already stored ends with
     * AccountAlreadyAdded; anything else goes on to endpoint resolution.
     */
    fun onEmailEntered(emailAddress: String) {
        if (EmailValidator.isEmpty(emailAddress)) {
            _loginStatus.value = Resource.Success(LoginStatus.EmailNotValid)
            return
        }

        val hasNoAccounts = !AccountHelper.hasAccounts(accountManager)
        if (hasNoAccounts) {
            resolveEmailEndpoints(emailAddress)
            return
        }

        if (AccountUtils.exists(AccountHelper.findAccount(accountManager, emailAddress))) {
            _loginStatus.value = Resource.Success(LoginStatus.AccountAlreadyAdded)
            return
        }

        resolveEmailEndpoints(emailAddress)
    }

    private fun resolveEmailEndpoints(emailAddress: String) {
        // Subscribed on the io scheduler because resolveBusinessEndpoints does a blocking DNS
        // lookup. loadingState goes true on subscribe and back to false in doFinally, on success
        // and on failure alike.
        val disposable = resolveDomainEndpoints(emailAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _loadingState.value = true }
            .doFinally { _loadingState.value = false }
            .subscribe(
                { endpoints ->
                    environmentManager.setLoginEndpoints(endpoints.first, endpoints.second)
                    // Runs after setLoginEndpoints, so its check of getApiEndpoint2 sees whatever
                    // state that call left. When resolution fails, the error is only logged and
                    // loginType is not changed.
                    updateLoginType(emailAddress)
                },
                {
                    AppLogger.error(it, "Send to password page failed")
                }
            )
        addDisposable(disposable)
    }

    fun login(email: String, password: String, captchaId: String?, captchaAnswer: String?) {
        AppLogger.info("Sending login request...")
        // Sends the credentials to the endpoint picked during email resolution. Loading is posted
        // from doOnSubscribe with postValue, while the success value is set directly because it
        // arrives on the main thread.
        val disposable = unauthenticatedAccountApi.login(environmentManager.getApiEndpoint2(), email, password, captchaId, captchaAnswer)
            .subscribeOn(Schedulers.io())
            .E(operationTunneler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _loginStatus.postValue(Resource.Loading()) }
            .subscribe(
                { loginResponse ->
                    _loginStatus.value = Resource.Success(loginResponse)
                },
                { throwable ->
                    _loginStatus.postValue(Resource.Error(throwable))
                }
            )
        addDisposable(disposable)
    }

    fun loginWithSso(token: String) {
        AppLogger.info("Sending sso login request...")
        // Follows the same flow as login, with the token as the only credential, and writes to the
        // same loginStatus stream.
        val disposable = unauthenticatedAccountApi.ssoLogin(environmentManager.getApiEndpoint2(), token)
            .subscribeOn(Schedulers.io())
            .E(operationTunneler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _loginStatus.postValue(Resource.Loading()) }
            .subscribe(
                { loginResponse ->
                    _loginStatus.value = Resource.Success(loginResponse)
                },
                { throwable ->
                    _loginStatus.postValue(Resource.Error(throwable))
                }
            )
        addDisposable(disposable)
    }

    fun fetchAppConfig() {
        // The fetched config is saved in doOnSuccess, before the switch to the main thread, so the
        // success handler reads the stored captcha flag. An error is logged and also reported as
        // Resource.Error.
        val disposable = configApi.getAppConfig()
            .doOnSubscribe {
                AppLogger.info("Fetching new configs")
                _configFetchStatus.value = Resource.Loading()
            }
            .doOnSuccess { response ->
                AppLogger.info("New app config is successfully fetched $response")
                appConfigs.saveAppConfig(response)
            }.doOnError { throwable ->
                AppLogger.error(throwable, "Unable to fetch app config, ignoring.")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _configFetchStatus.value = Resource.Success(appConfigs.isCaptchaEnabled())
                },
                { throwable ->
                    _configFetchStatus.value = Resource.Error(throwable)
                }
            )
        addDisposable(disposable)
    }

    /**
     * The domain counts as business only when business login is enabled, the domain is non-empty,
     * and EmailValidator.isValid rejects it.
     */
    private fun isBusinessDomain(domainName: String) = appConfigs.isBusinessLoginEnabled() && domainName.isNotEmpty() && !EmailValidator.isValid(domainName)

    /**
     * Takes the text after the first "@", or "" when there is no "@". The address counts as
     * individual when that domain is non-empty and EmailValidator.isValid accepts it.
     */
    private fun isIndividualEmail(emailAddress: String) = emailAddress.substringAfter("@", "").let { domain ->
        domain.isNotEmpty() && EmailValidator.isValid(domain)
    }

    /**
     * Builds the account from the endpoints currently stored in EnvironmentManager, so it must run
     * after endpoint resolution has stored them.
     */
    fun addAccount(accountDataSource: AccountDataSource, publishAccount: Boolean = true) {
        val accountData = accountDataSource.toAccountData(
            environmentManager.getApiEndpoint2(),
            environmentManager.getActiveWebSocketEndpoint()
        )

        accountManager.addAccount(
            accountData = accountData,
            publishAccount = publishAccount,
        )
    }

    fun getAccessToken(username: String) {
        // Disposes any earlier token request first, so a repeated call cannot post stale results
        // into loginResult.
        accessTokenDisposable?.dispose()
        accessTokenDisposable = unauthenticatedAccountApi.getAccessToken(username, accessCode)
            .E(operationTunneler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // doOnSuccess runs before the subscriber, so the account is stored before
                // loginResult reports Success.
                addAccount(it)
            }
            .doOnSubscribe {
                _loginResult.value = Resource.Loading()
                // The analytics event is logged on each subscription, before the response is
                // known.
                analyticsLogger.log(AnalyticsEvent.IndividualLoginwithFastLogin)
            }
            .subscribe(
                {
                    _loginResult.value = Resource.Success(it)
                },
                {
                    _loginResult.value = Resource.Error(it)
                }
            )
        accessTokenDisposable?.let { addDisposable(it) }
    }

    /**
     * Looks the account up by the given id in the account manager and reports whether a match
     * exists.
     */
    fun isAccountAdded(accountId: String) = AccountUtils.exists(AccountHelper.findAccount(accountManager, accountId))

    fun isConfigLoaded(): Boolean = configLoaded

    fun getApiEndpoint(): String? = apiEndpoint

    fun getInput(): String = input

    fun setInput(input: String) {
        this.input = input
    }

    suspend fun savePhoneNumber(phoneNumber: String) {
        accountStorage.storePhoneNumber(phoneNumber)
    }

    /**
     * Stores null, which lastLoggedInPhoneNumber turns into an empty string the next time it is
     * read.
     */
    suspend fun clearPhoneNumber() {
        accountStorage.storePhoneNumber(null)
    }

    val loadingState: ObservableLiveData<Boolean>
        get() = _loadingState

    fun hasRemoteConfig(): Boolean = hasRemoteConfig

    /**
     * Writes the value both to the field and to SavedStateHandle, so it is kept when the process
     * is recreated.
     */
    fun setForceAskCaptcha(value: Boolean?) {
        forceAskCaptcha = value
        savedStateHandle["forceAskCaptcha"] = value
    }

    fun setApiEndpoint(apiEndpoint: String?) {
        this.apiEndpoint = apiEndpoint
    }

    fun setPendingCaptcha(pendingCaptcha: Boolean) {
        this.pendingCaptcha = pendingCaptcha
    }

    fun setPendingTwoFactor(pendingTwoFactor: Boolean) {
        this.pendingTwoFactor = pendingTwoFactor
    }

    fun isPendingTwoFactor(): Boolean = pendingTwoFactor

    fun isFastLogin(): Boolean = fastLogin

    fun setFastLogin(fastLogin: Boolean) {
        this.fastLogin = fastLogin
    }

    fun isPendingCaptcha(): Boolean = pendingCaptcha

    /**
     * The value is true when the captcha flag captured at construction is set, or when
     * forceAskCaptcha is exactly true. A null forceAskCaptcha counts as false.
     */
    fun isCaptchaRequired(): Boolean = captchaEnabled || forceAskCaptcha == true

    /**
     * True only while the last fetchAppConfig call is still running, because success and error
     * both replace the Loading value.
     */
    fun isFetchingConfig(): Boolean = _configFetchStatus.value is Resource.Loading

    fun isTwoFactorCodeValid(twoFactorAuthenticationCode: String?): Boolean = twoFactorAuthenticationCode.isValidTwoFactorCode()

    /**
     * A code of 0 means the configured default is used. For example, 0 gives
     * appConfigs.getTwoFactorTimeout(), while 90 gives 90.
     */
    fun resolveTwoFactorTimeout(twoFactorTimeOutCode: Int): Int = if (twoFactorTimeOutCode == 0) {
        appConfigs.getTwoFactorTimeout()
    } else {
        twoFactorTimeOutCode
    }

    fun verifyTwoFactor(code: String, password: String) {
        // Rejects a second call while one is still running: the flag is set to true before
        // subscribing and cleared in doFinally.
        val loadingState = _loadingLiveData.value
        if (loadingState == true) {
            AppLogger.report(ErrorLogException("Already attempting to login, skipping this request."))
            return
        }
        _loadingLiveData.value = true
        val disposable = unauthenticatedAccountApi.verifyTwoFactor(environmentManager.getApiEndpoint2(), code, password)
            .E(operationTunneler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _tokenResult.value = Resource.Loading() }
            .doFinally { _loadingLiveData.value = false }
            .subscribe(
                { tokenResult ->
                    _tokenResult.value = Resource.Success(tokenResult)
                },
                { throwable ->
                    _tokenResult.value = Resource.Error(throwable)
                }
            )
        addDisposable(disposable)
    }

    fun verifyMobileConnectCode(code: String) {
        // The access code is saved in map before flatMap sends the verification, so a later
        // getAccessToken uses this response's code.
        val disposable = serviceApi.getMobileConnectResponse(code)
            .map { mobileConnectResponse ->
                accessCode = mobileConnectResponse.accessCode
                mobileConnectResponse
            }
            .flatMap { mobileConnectResponse ->
                unauthenticatedAccountApi.verifyMobileConnect(phoneNumber2, mobileConnectResponse.id, mobileConnectResponse.accessCode)
            }
            .E(operationTunneler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _accountResult.value = Resource.Loading() }
            .subscribe(
                { accountResult ->
                    _accountResult.value = Resource.Success(accountResult)
                },
                { throwable ->
                    _accountResult.value = Resource.Error(throwable)
                }
            )
        addDisposable(disposable)
    }

    val phoneNumber2: String
        get() = currentlyLoggingInPhoneNumber

    /**
     * Asks the API for the same _yaanimail TXT name that lookupTxtRecords tries first. The result
     * is turned into endpoints inside fromCallable, so an exception thrown while building them
     * becomes an error of the Single.
     */
    private fun fetchDnsConfig(hostName: String): Single<Pair<String, String>> = serviceApi.getDnsResult("_yaanimail.$hostName")
        .flatMap { response ->
            Single.fromCallable { endpointsFromDnsResult(response) }
        }
        .doOnError {
            AppLogger.error(it, "Unable to get dns from api: %s", it.message)
        }

    /**
     * Every result other than Success falls back to the enterprise endpoints. Only NotFound also
     * raises domainNotFound, using postValue because this may run off the main thread.
     */
    private fun endpointsFromDnsResult(response: DnsResult): Pair<String, String> = when (response) {
        is DnsResult.Success -> {
            AppLogger.info("Dns from api is success")
            // Takes the same fallback path as TXT records. If a key is missing, that endpoint
            // falls back on its own, as described in buildEndpointPair.
            buildEndpointPair(response.value.value)
        }

        is DnsResult.NotFound -> {
            AppLogger.info("Unable to get dns from api domain not found error")
            _domainNotFound.postValue(true)
            defaultEndpoints()
        }

        is DnsResult.Unknown -> {
            AppLogger.info("Unable to get dns from api unknown error")
            defaultEndpoints()
        }

        else -> defaultEndpoints()
    }

    /**
     * The domain is the text after the first "@". Test domain resolution is checked first, then
     * business resolution; all other addresses get the selected API and WebSocket endpoints
     * unchanged.
     */
    private fun resolveDomainEndpoints(emailAddress: String): Single<Pair<String, String>> {
        val domainName = emailAddress.substringAfter("@", "")
        resolveTestDomain(domainName)?.let { return it }
        if (isBusinessDomain(domainName)) {
            AppLogger.info("emailAddress ${LogFormatter.mask(emailAddress)} is business, resolving txt records...")
            return resolveBusinessEndpoints(domainName)
        }
        return Single.just(
            Pair(
                environmentManager.getSelectedApiEndpoint(),
                environmentManager.getSelectedWebSocketEndpoint()
            )
        )
    }

    /**
     * Both conditions must hold. Otherwise the method returns null and the caller goes on to the
     * next rule.
     */
    private fun resolveTestDomain(domainName: String): Single<Pair<String, String>>? {
        val isTestDomain = domainName.equals("mailbox.example", ignoreCase = true)
        // Index 2 is the test environment
        val isTestEnvironment = environmentManager.getSelectedIndex() == 2
        if (isTestDomain && isTestEnvironment) {
            return Single.just(
                Pair(
                    "https://testcapi.postbox.example/tgateway/v1/",
                    "https://cwss.postbox.example/email-operations"
                )
            )
        }
        return null
    }

    /**
     * Any exception from the DNS lookup switches to the API lookup. The final doOnError only logs
     * when that fallback fails as well.
     */
    private fun resolveBusinessEndpoints(domainName: String): Single<Pair<String, String>> = Single.fromCallable {
        lookupTxtRecords(domainName)
    }.flatMap { txtList ->
        AppLogger.info("${txtList.size} TXT records resolved")
        Single.just(buildEndpointPair(txtList))
    }.onErrorResumeNext {
        AppLogger.info("Attempting to get DNS records from API due to error.")
        fetchDnsConfig(domainName)
    }.doOnError {
        AppLogger.error(it, "Unable to get business endpoints from txt records")
    }

    /**
     * Each endpoint falls back on its own. For example, records that contain the API key but not
     * the WebSocket key make first throw NoSuchElementException, so only the WebSocket endpoint
     * becomes the enterprise default. The pair is returned as (API, WebSocket).
     */
    private fun buildEndpointPair(txtList: List<String>): Pair<String, String> {
        val webSocketEndpoint = try {
            txtList.findWebSocketEndpoint()
        } catch (e: Exception) {
            AppLogger.error(e, "Unable to get web socket endpoint")
            environmentManager.getEnterpriseWebSocketEndpoint2()
        }

        val apiEndpoint = try {
            txtList.findApiEndpoint()
        } catch (e: Exception) {
            AppLogger.error(e, "Unable to get api endpoint")
            environmentManager.getSelectedApiEndpoint()
        }

        AppLogger.info("WebSocket EndPoint is $webSocketEndpoint and API EndPoint is $apiEndpoint")
        return Pair(apiEndpoint, webSocketEndpoint)
    }

    private fun defaultEndpoints(): Pair<String, String> = Pair(environmentManager.getEnterpriseEndpoint2(), environmentManager.getEnterpriseWebSocketEndpoint2())

    /**
     * The _yaanimail subdomain is used only when the answer is NO_ERROR and has at least one
     * answer. Otherwise the bare domain is queried, its response code is not checked, and an empty
     * answer list makes both searches in buildEndpointPair fall back.
     */
    private fun lookupTxtRecords(hostname: String): List<String> {
        val lookup: ResolverApi = DnssecResolverApi.INSTANCE

        // Try the subdomain first
        val subDomainResponse = lookup.resolve("_yaanimail.$hostname", TXT::class.java)
        if (subDomainResponse.responseCode == DnsMessage.RESPONSE_CODE.NO_ERROR &&
            subDomainResponse.answers.isNotEmpty()
        ) {
            AppLogger.info("sub domain find _yaanimail")
            return subDomainResponse.answers.map { it.toString() }
        }

        // If subdomain resolution fails or returns empty, try the domain itself
        AppLogger.info("sub domain cant find continue with domain name")
        val domainResponse = lookup.resolve(hostname, TXT::class.java)
        return domainResponse.answers.map { it.toString() }
    }

    /**
     * Individual addresses are checked first. After that, the current API endpoint decides between
     * SSO and BUSINESS through a substring test.
     */
    private fun updateLoginType(emailAddress: String) {
        when {
            isIndividualEmail(emailAddress) -> _loginType.value = LoginType.INDIVIDUAL
            environmentManager.getApiEndpoint2().contains("capi.y") -> _loginType.value = LoginType.SSO
            else -> _loginType.value = LoginType.BUSINESS
        }
    }

    /**
     * Uses the first record containing the key. The value after "=" is decrypted and then wrapped
     * into a gateway URL by buildEndpointUrl.
     */
    private fun List<String>.findApiEndpoint(): String = first { it.contains("Yaanimailapiurl") }.let {
        buildEndpointUrl(it)
    }

    /**
     * The decrypted value after "=" is used as the WebSocket endpoint as it is, with no scheme or
     * path added.
     */
    private fun List<String>.findWebSocketEndpoint(): String = first { it.contains("Yaanimailsseurl") }.run {
        decryptValue(substringAfter("="))
    }

    private fun buildEndpointUrl(txt: String): String {
        val url = decryptValue(txt.substringAfter("="))
        return if (url.contains("testcapi.postbox.example")) {
            "https://$url/tgateway/v1/"
        } else {
            "https://$url/gateway/v1/"
        }
    }

    /**
     * Decrypts with the key and IV from SecretsProvider. Any exception thrown here reaches the try
     * blocks in buildEndpointPair and leads to the fallback endpoint.
     */
    private fun decryptValue(encryptedData: String): String {
        return CryptoHelper.decrypt(SecretsProvider.secrets.key(), SecretsProvider.secrets.iv(), encryptedData)
    }

    /**
     * Lets the screen set the login type directly, replacing the value chosen by updateLoginType.
     */
    fun setLoginType(type: LoginType) {
        _loginType.value = type
    }

    companion object
}

/*
 * Drives the sign-up flow. It checks whether an alternate email is available, fetches and accepts
 * the terms contract, submits the registration, and picks the verification screen that follows.
 * Each network call is registered with addDisposable and reports through SingleLiveEvent channels,
 * which carry Loading, Success or Failure wrappers for the UI to observe. routeAccountItem stores
 * the new account and then posts the item to either the email or the msisdn channel. setVerifyType
 * must be called before it for the case where both contacts are present, because otherwise that
 * case posts nothing.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import app.network.api.EulaApi
import app.network.api.RegistrationApi
import network.Result
import app.result.EulaState
import app.result.PushRegistrationState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import java.util.Locale

class CreateAccountViewModel(
    appConfigs: AppConfigRepository,
    private val unauthenticatedAccountApi: RegistrationApi,
    private val eulaApi: EulaApi,
    private val analyticsLogger: AnalyticsLogger,
    private val environmentManager: EnvironmentManager,
    private val accountManager: AccountManager
) : BaseViewModel() {
    /**
     * Gets Loading on subscription. It then gets Success wrapping any CreateAccountResult variant,
     * including non-success ones, or Failure once retrying gives up.
     */
    val createAccountResultLiveData = SingleLiveEvent<Result<CreateAccountResult>>()
    val eulaLiveData = SingleLiveEvent<Result<EulaState>>()
    val emailItemLiveData = SingleLiveEvent<CreateAccountItem>()
    val msisdnItemLiveData = SingleLiveEvent<CreateAccountItem>()
    /**
     * This flag is read from isMsisdnMandatory and only once, at construction, so later config
     * changes do not reach it.
     */
    val isSelfServiceEnabled: Boolean = appConfigs.isMsisdnMandatory
    val otherEmailResultLiveData = SingleLiveEvent<Result<PushRegistrationState>>()

    var isOtherEmailValidated: Boolean = false
    var isResendRequested: Boolean = false
    /**
     * Read only in the first branch of routeAccountItem, when both an msisdn and a validated other
     * email exist; while it is null, that branch does nothing.
     */
    private var verifyType: VerifyType? = null

    var verificationStarted = false
    var eulaId = 0
    var isPhoneNumberValid = false

    companion object {
        /**
         * Acceptance always sends this fixed code, whereas fetchLatestEula asks for the device's
         * default locale language.
         */
        private const val LANGUAGE_CODE = "tr"
        private const val CONTRACT_TYPE = "terms"
    }

    fun setVerifyType(verifyType: VerifyType) {
        this.verifyType = verifyType
    }

    /**
     * Both outcomes are only logged and nothing is posted to the UI, so the screen cannot observe
     * whether acceptance succeeded.
     */
    fun approveEula(contractId: String, token: String) {
        addDisposable(
            eulaApi.acceptEula(contractId, LANGUAGE_CODE, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logEulaApproved() }, { AppLogger.info("Eula approve error") })
        )
    }

    /**
     * Every update goes through postValue, so each state reaches observers asynchronously even
     * though results are already observed on the main thread.
     */
    fun checkOtherEmail(email: String) {
        addDisposable(unauthenticatedAccountApi.checkEmailAvailability(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { otherEmailResultLiveData.postValue(Result.Loading()) }
            .subscribe(
                { otherEmailResultLiveData.postValue(Result.Success(it)) },
                { otherEmailResultLiveData.postValue(Result.Failure(it)) }
            ))
    }

    fun createAccount(
        email: String,
        password: String,
        name: String,
        msisdn: String?,
        otherEmail: String?,
        referenceId: String?,
        verificationCode: String,
        verificationType: String
    ) {
        // Null optional arguments are sent as empty strings. Resubscription on error is governed
        // by retryWithBackoff from the base class, and Failure is posted only after it stops
        // retrying.
        addDisposable(unauthenticatedAccountApi.createEmailAccount(
            email,
            password,
            name,
            msisdn.orEmpty(),
            otherEmail.orEmpty(),
            referenceId.orEmpty(),
            verificationCode,
            verificationType
        )
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(retryWithBackoff())
            .doOnSubscribe { createAccountResultLiveData.value = Result.Loading() }
            .subscribe(
                {
                    // Only the Success variant counts as a signup for analytics; any other variant
                    // is still passed on inside Result.Success.
                    if (it is CreateAccountResult.Success) {
                        analyticsLogger.logEvent(AnalyticsEvent.SIGNUP)
                    }
                    createAccountResultLiveData.value = Result.Success(it)
                },
                { createAccountResultLiveData.value = Result.Failure(it) }
            ))
    }

    fun fetchLatestEula() {
        // The guard reads the current value, which holds Loading from the moment a request is
        // subscribed, so a second call in quick succession is ignored.
        if (eulaLiveData.value is Result.Loading) {
            AppLogger.error(ErrorLogException("Already fetching eula request, ignoring this one"))
            return
        }
        addDisposable(
            eulaApi.getEula(CONTRACT_TYPE, Locale.getDefault().language)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { eulaLiveData.value = Result.Loading() }
                // Errors are delivered as an EulaState inside a successful result
                .subscribe({ eulaLiveData.postValue(Result.Success(it)) },
                    { eulaLiveData.postValue(Result.Success(mapError(it))) })
        )
    }

    fun routeAccountItem(createAccountItem: CreateAccountItem) {
        val accountData: AccountData = createAccountItem.toAccountData(
            environmentManager.apiEndpoint,
            environmentManager.activeWebSocketEndpoint
        )
        // The account is added before any routing, whether or not one of the branches below
        // matches.
        accountManager.addAccount(accountData, false)

        // The three branches are mutually exclusive. For example, with msisdn "5551234" and an
        // empty other email, the second branch sends the item to the msisdn screen. If the other
        // email is validated, the first branch applies instead and verifyType decides the screen.
        // With both contacts empty no branch matches and nothing is posted, although the account
        // was already added.
        when {
            createAccountItem.msisdn.isNotEmpty() && createAccountItem.otherEmail.isNotEmpty() && createAccountItem.isOtherMailValidated() -> {
                // Both contacts are available: route by the chosen verify type
                verifyType?.let {
                    // Set only on this path; the single-contact branches leave the flag unchanged.
                    verificationStarted = true
                    when (it) {
                        (VerifyType.MSISDN) -> msisdnItemLiveData.postValue(createAccountItem)
                        (VerifyType.EMAIL) -> emailItemLiveData.postValue(createAccountItem)
                    }
                }
            }

            (createAccountItem.otherEmail.isEmpty() || !createAccountItem.isOtherMailValidated()) && createAccountItem.msisdn.isNotEmpty() -> {
                msisdnItemLiveData.postValue(createAccountItem)
            }

            createAccountItem.msisdn.isEmpty() && createAccountItem.otherEmail.isNotEmpty() && createAccountItem.isOtherMailValidated() -> {
                emailItemLiveData.postValue(createAccountItem)
            }
        }
    }

    private fun logEulaApproved() {
        AppLogger.info("eula approved")
    }

    /**
     * Connectivity loss maps to Idle and every other error maps to Failure, so the UI can tell a
     * missing connection apart from other errors.
     */
    private fun mapError(throwable: Throwable) = when (throwable) {
        is NoConnectivityException -> {
            EulaState.Idle
        }
        else -> EulaState.Failure
    }
}

package com.sysabex.yaaniemail.login.viewmodels

import app.network.api.EulaApi
import resource.Resource
import api.UnauthenticatedAccountApi
import mailcheck.MailActionResult
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import livedata.ObservableLiveData
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Add/Create hesabÄ± oluÅŸturma akÄ±ÅŸÄ±nÄ±n EULA â†’ formdaki bilgiler â†’ yeni hesap oluÅŸturma â†’ e-posta/MSISDN doÄŸrulama
 * yolculuÄŸunu yÃ¶neten orkestratÃ¶r ViewModel.
 *
 * **AkÄ±ÅŸ:**
 * 1. [approveEula] kullanÄ±cÄ±nÄ±n EULA'yÄ± onaylamasÄ±nÄ± sunucuya kaydeder.
 * 2. [checkEmailAvailability] e-posta adresini sunucuda kontrol eder.
 * 3. [createAccount] API'ye tÃ¼m profil verilerini gÃ¶nderir.
 * 4. [checkStatus] yeni hesabÄ± yerel olarak kaydeder, ikinci doÄŸrulama (MSISDN veya diÄŸer
 *    e-posta) varsa ilgili per-subject olayÄ±nÄ± tetikler.
 */
class CreateAccountViewModel(
    appConfigs: AppConfigRepository,
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi,
    private val eulaApi: EulaApi,
    private val analyticsLogger: AnalyticsLogger,
    private val environmentManager: EnvironmentManager,
    private val accountManager: AccountManager
) : BaseViewModel() {

    // Hesap acma akisinin durum bayraklari.
    var isEulaApproved = false
    var isAccountCreated = false
    private var verifyType: VerifyType? = null
    var isVerificationNeeded = false
        private set
    var verificationRetryCount = 0
    var isNewsletterDesired = false

    val accountCreationResultLiveData: ObservableLiveData<Resource<CreateAccountResult>> =
        ObservableLiveData()
    val emailVerificationLiveData: ObservableLiveData<CreateAccountItem> = ObservableLiveData()
    val msisdnVerificationLiveData: ObservableLiveData<CreateAccountItem> = ObservableLiveData()
    val eulaLiveData: ObservableLiveData<Resource<MailActionResult>> = ObservableLiveData()

    val isSignupEnabled = appConfigs.isSignupEnabled


    // EULA'nin onaylandigini sunucuya bildirir; sonuc yalnizca log'a dusulur.
    fun approveEula(contractId: Int, token: String) {
        // The language code is fixed to "tr", and success or failure is only logged, so a failed
        // approval does not stop the flow.
        eulaApi.approveEula(contractId, "tr", token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { Timber.d("eula approved") },
                        { Timber.d("Eula approve error") }
                )
                .also { addDisposable(it) }
    }

    // E-posta adresini sunucuda kontrol eder; sonuc Resource olarak yayinlanir.
    fun checkEmailAvailability(email: String) {
        unauthenticatedAccountApi.checkEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { eulaLiveData.value = Resource.Loading() }
                .subscribe(
                        { result -> eulaLiveData.value = Resource.Success(result) },
                        { error -> eulaLiveData.value = Resource.Error(error) }
                )
                .also { addDisposable(it) }
    }

    // Hesap olusturma istegini gonderir; basarili sonucta SIGNUP olayi loglanir.
    fun createAccount(
            email: String,
            password: String,
            name: String,
            msisdn: String?,
            otherEmail: String?,
            birthDate: String?,
            verificationCode: String,
            verificationType: String) {
        unauthenticatedAccountApi.createAccount(email, password, name, msisdn, otherEmail, birthDate, verificationCode, verificationType)
                .observeOn(AndroidSchedulers.mainThread())
                .E(disposeSignal)
                .doOnSubscribe { accountCreationResultLiveData.postValue(Resource.Loading()) }
                .subscribe({ result ->
                    if (result is CreateAccountResult.Success) {
                        // SIGNUP is logged only for a Success result; other CreateAccountResult
                        // values are published without logging.
                        analyticsLogger.logEvent(AnalyticsEvent.SIGNUP)
                    }
                    accountCreationResultLiveData.postValue(Resource.Success(result))
                }, {
                    accountCreationResultLiveData.postValue(Resource.Error(it))
                }).also { addDisposable(it) }
    }

    // YaratÄ±m baÅŸarÄ±lÄ± olduktan sonra hesabÄ± yerel olarak kalÄ±cÄ± hale getirir ve ikinci
    // doÄŸrulama gerekiyorsa (MSISDN veya farklÄ± e-posta) otomatik olarak ilgili per-subject
    // olaylarÄ±ndan birini tetikler.
    fun checkStatus(createAccountItem: CreateAccountItem) {
        val accountData = createAccountItem.toAccountData(environmentManager.apiEndpoint2, environmentManager.activeWebSocketEndpoint)
        // The new account is saved without becoming the current account, so the active session
        // does not change.
        accountManager.saveAccount(accountData, isCurrentAccount = false)

        // Hem MSISDN hem dogrulanmis alternatif e-posta varsa verifyType'a gore yonlendirilir;
        // aksi durumda yalnÄ±zca var olan yÃ¶ne yÃ¶nlenilir.
        if (createAccountItem.msisdn.isNotEmpty() && createAccountItem.otherEmail.isNotEmpty() && createAccountItem.isOtherMailValidated) {
            // When both routes are available and verifyType was never set, nothing is emitted and
            // isVerificationNeeded stays false.
            verifyType?.let {
                // Only this branch sets isVerificationNeeded; the single-route branches below emit
                // an event but leave the flag unchanged.
                isVerificationNeeded = true
                when (it) {
                    VerifyType.MSISDN -> msisdnVerificationLiveData.value = createAccountItem
                    VerifyType.EMAIL -> emailVerificationLiveData.value = createAccountItem
                }
            }
        } else if ((createAccountItem.otherEmail.isEmpty() || !createAccountItem.isOtherMailValidated) && createAccountItem.msisdn.isNotEmpty()) {
            // An alternative e-mail that is missing or not validated is ignored, and MSISDN
            // verification is chosen.
            msisdnVerificationLiveData.value = createAccountItem
        } else if (createAccountItem.msisdn.isEmpty() && createAccountItem.otherEmail.isNotEmpty() && createAccountItem.isOtherMailValidated) {
            // When neither route applies (no MSISDN and no validated alternative e-mail), no
            // verification event is emitted.
            emailVerificationLiveData.value = createAccountItem
        }
    }

    fun setVerifyType(verifyType: VerifyType) {
        // This must be called before checkStatus when both MSISDN and a validated e-mail exist, or
        // that branch emits nothing.
        this.verifyType = verifyType
    }
}

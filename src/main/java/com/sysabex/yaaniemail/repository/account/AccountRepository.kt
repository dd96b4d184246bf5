/*
 * Wraps account calls on AccountApi and AutoReplyApi for one account id, and copies some results
 * into local stores. Successful fetches write name, mobile and quota through AccountManager,
 * auto-reply settings into SettingsAutoReplyStorage and account config into AppConfigRepository.
 * The settings fetch state is also published through a StateFlow. Most methods return Rx Single or
 * Completable values that do nothing until subscribed, and a few suspend functions bridge to
 * coroutines. Profile updates go through one private helper that stores name and mobile when the
 * server reports a change.
 */
package com.sysabex.yaaniemail.repository.account

import app.network.api.AccountApi
import app.network.api.AutoReplyApi
import network.Result
import model.ChangePasswordResult
import app.result.EulaState
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isAccountEligible
import com.sysabex.yaaniemail.accounts.saveNameAndMobile
import com.sysabex.yaaniemail.accounts.saveNameAndQuota
import com.sysabex.yaaniemail.data.requests.AccountUpdateRequest
import com.sysabex.yaaniemail.data.responses.AccountConfigResponse
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.data.results.NotificationPreference
import com.sysabex.yaaniemail.data.results.NotificationPreferenceState
import com.sysabex.yaaniemail.data.results.NotificationUpdateResult
import kotlinx.coroutines.rx2.await
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.settings.autoreply.data.SettingsAutoReplyStorage
import com.sysabex.yaaniemail.settings.autoreply.data.fromSettingsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger
import java.io.File

/**
 * Each instance is bound to one accountId, and every local write in this class targets that id.
 */
class AccountRepository(
    private val accountApi: AccountApi,
    private val settingsApi: AutoReplyApi,
    private val accountId: String,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository,
    private val settingsAutoReplyStorage: SettingsAutoReplyStorage
) {

    /**
     * Starts as Loading so collectors see a state before any fetch, and only fetchSettings changes
     * it afterwards.
     */
    private val mutableSettingsFlow =
        MutableStateFlow<Result<SettingsResponse>>(Result.Loading())
    val settingsFlow: StateFlow<Result<SettingsResponse>> = mutableSettingsFlow

    fun fetchEmailAccountInfo(): Completable =
        accountApi.getAccountInfo()
            .flatMapCompletable { accountInfo ->
                accountManager.saveNameAndQuota(
                    accountId,
                    name = accountInfo.name,
                    AccountQuota(
                        usedQuota = accountInfo.usedQuota,
                        totalQuota = accountInfo.totalQuota
                    )
                )

                // The save runs synchronously inside the flatMap before completing, so an
                // exception thrown by saveNameAndQuota becomes the Completable's error and is
                // logged below.
                Completable.complete()
            }
            .doOnError { error -> AppLogger.error(error, "Unable to get account info") }

    fun fetchDocument(type: String, locale: String): Single<EulaState> {
        return accountApi.getLocaleConfig(type, locale)
    }

    fun fetchSettings(): Single<SettingsResponse> {
        return settingsApi.getSettings(accountId)
            .doOnSubscribe {
                // Resets to Loading on every subscription, so a re-fetch replaces an earlier
                // Success or Failure until the new result arrives.
                mutableSettingsFlow.value = Result.Loading()
            }
            .doOnSuccess { result ->
                AppLogger.info("Account settings fetched for $accountId")
                // The name and mobile are stored before the flow emits Success, so observers
                // reacting to Success already see the saved values.
                accountManager.saveNameAndMobile(accountId, result.name, result.mobile)
                mutableSettingsFlow.value = Result.Success(result)
            }
            .doOnSuccess {
                // This runs after the flow has emitted Success, so collectors reacting at once may
                // still read the previous auto-reply data.
                settingsAutoReplyStorage.saveAutoReply(it.fromSettingsResponse())
            }
            .doOnError { error ->
                mutableSettingsFlow.value = Result.Failure(error)
                // The error is only logged here and still reaches the subscriber.
                AppLogger.error(error, "Unable to fetch account settings")
            }
    }

    fun fetchFlag(): Single<Boolean> {
        return accountApi.isAccountVerified()
    }

    fun sendVerificationCode(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>
    ): Single<SendVerificationCodeResult> =
        accountApi.sendVerificationCodeExistingAccount(
            email,
            action,
            recoveryOptions
        )

    /**
     * Eligibility is checked when this method is called, not on subscription. An ineligible
     * account gets an already completed Completable and no network call.
     */
    fun refreshAccountConfig(): Completable =
        if (accountManager.findAccountById(accountId).isAccountEligible()) {
            accountApi.getAccountConfig()
                .doOnSuccess { config ->
                    appConfigRepository.saveAccountConfig(config, accountId)
                    // The config is saved for this accountId first, and ignoreElement then drops
                    // the value so callers only see completion or error.
                    AppLogger.info("accountConfig $config was successfully saved")
                }
                .doOnError { error -> AppLogger.error(error, "can't get account config") }
                .ignoreElement()
        } else {
            Completable.complete()
        }

    /**
     * Shared path for profile changes. Only updatePhoneNumber passes a sessionId, and the other
     * callers leave it null.
     */
    private fun updateAccount(
        body: AccountUpdateRequest,
        sessionId: String? = null
    ): Single<UpdatePhoneNumberResult> {
        return accountApi.updatePhoneNumber(body, sessionId)
            .doOnSuccess { result ->
                if (result is UpdatePhoneNumberResult.Changed) {
                    // Only a Changed result writes back; any other result kind leaves the local
                    // name and mobile untouched.
                    val response = result.restResponse
                    // A null name or mobile in the response is stored as an empty string rather
                    // than keeping the previous local value.
                    accountManager.saveNameAndMobile(
                        accountId,
                        name = response.name.orEmpty(),
                        mobile = response.mobile.orEmpty()
                    )
                }
            }
            .doOnError { error ->
                AppLogger.error(error, "Unable to get account settings")
            }
    }

    fun updateNameAndBirthDate(name: String?, birthDate: String?): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            AccountUpdateRequest(name = name, birthDate = birthDate)
        )
    }

    fun uploadAvatar(file: File): Completable {
        return accountApi.uploadAccountFile(file)
    }

    fun updateRecoveryEmail(otherEmail: String?, password: String?): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            body = AccountUpdateRequest(
                otherEmail = otherEmail,
                password = password
            )
        )
    }

    fun clearAccountData(): Completable {
        return accountApi.getCloseAccountFlow()
    }

    fun checkPassword(accountPassword: String): Single<CheckPasswordRestResult> {
        return accountApi.checkPassword(accountPassword)
    }

    fun closeAccount(accountPassword: String): Single<CloseAccountRestResult> {
        return accountApi.closeAccount(accountPassword)
    }

    fun signOut(): Completable {
        return accountApi.getSyncFlow()
    }

    /**
     * @param newPassword -> Yeni şİfreyi kontrol etmek
     * @param newPasswordAgain -> Tekrar yeni şifreyi kontrol etmek
     * @param oldPassword -> yeni şifre istendiğinde eski şifreyi girerek giriş yapmak.
     * */
    fun changePassword(newPassword: String, newPasswordAgain: String, oldPassword: String): Single<ChangePasswordResult> {
        return accountApi.changePassword(newPassword, newPasswordAgain, oldPassword)
    }

    /**
     * The phone number is sent as msisdn together with sub and the password, and the sessionId
     * goes to the API call alongside the body.
     */
    fun updatePhoneNumber(sessionId: String, sub: String, phoneNumber: String, password: String): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            AccountUpdateRequest(sub = sub, msisdn = phoneNumber, password = password),
            sessionId
        )
    }

    fun clearPhoneNumber(password: String): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            body = AccountUpdateRequest(msisdn = "", password = password)
        )
    }

    /**
     * Sends twoFactorAuthentication as 0 with the password, while enableAccountOption sends 1
     * through the same helper.
     */
    fun disableAccountOption(accountPassword: String): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            body = AccountUpdateRequest(twoFactorAuthentication = 0, password = accountPassword),
        )
    }

    fun enableAccountOption(accountPassword: String): Single<UpdatePhoneNumberResult> {
        return updateAccount(
            body = AccountUpdateRequest(twoFactorAuthentication = 1, password = accountPassword)
        )
    }

    /**
     * Awaits fetchSettings, so it also updates the settings flow, the stored name and mobile, and
     * auto-reply storage. A failed fetch is rethrown from await instead of becoming a state.
     */
    suspend fun getNotificationPreference(): NotificationPreferenceState =
        NotificationPreferenceState.Loaded(NotificationPreference(fetchSettings().await().notificationType))

    /**
     * Maps a response reporting isSuccessful to Success and any other response to Failure.
     * Exceptions thrown by the call propagate to the caller.
     */
    suspend fun updateNotificationPreference(newPreference: Int): NotificationUpdateResult =
        if (settingsApi.updateNotificationType(newPreference).isSuccessful) NotificationUpdateResult.Success
        else NotificationUpdateResult.Failure

    suspend fun getAiLimitInfo(): models.AiLimitInfo = accountApi.getAiLimitInfo()

    /**
     * Unlike refreshAccountConfig, this neither checks eligibility nor saves the returned config.
     */
    fun getAccountConfig(): Single<AccountConfigResponse> {
        return accountApi.getAccountConfig()
    }
}

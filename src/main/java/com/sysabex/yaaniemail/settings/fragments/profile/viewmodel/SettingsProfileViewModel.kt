package com.sysabex.yaaniemail.settings.fragments.profile.viewmodel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.LogoutUseCase
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.GetCachedEulaApprovalStatusUseCase
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import livedata.ObservableLiveData
import events.AnalyticsEvents
import analytics.AnalyticsTracker
import user.UserInfo
import resource.Resource

/**
 * Provides an interface to the profile settings functionality for the UI.
 *
 * @property accountManager Provides access to device specific Account functionality.
 * @property logoutUseCase Logs the given account out of the app.
 * @param accountId The id of the current account.
 * @param accountRepository Performs the network operations for the given account.
 */
class SettingsProfileViewModel(
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager,
    private val logoutUseCase: LogoutUseCase
) : BaseViewModel() {
    private val profileUpdateResult = ObservableLiveData<Resource<AccountUpdateResult>>()
    private val userInfo = accountRepository.getUserInfoFlow().asLiveData()
    private val checkPasswordResult = ObservableLiveData<Resource<CheckPasswordRestResult>>()
    private val closeAccountResult = ObservableLiveData<Resource<CloseAccountRestResult>>()

    /**
     * Connects to the network to check the given [password].
     */
    fun checkPassword(password: String) {
        addDisposable(accountRepository.checkPassword(password)
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleCheckPasswordResult(password, it)
            }, this::handleCheckPasswordError))
    }

    /**
     * Handles the [result] from [checkPassword]. If the password is correct, [closeAccount] will be
     * called with the given [password].
     */
    private fun handleCheckPasswordResult(
        password: String,
        result: CheckPasswordRestResult
    ) {
        // Every server answer, including a wrong password, is posted as a success; the result type
        // itself carries the outcome.
        checkPasswordResult.postValue(Resource.Success(result))

        // Only a confirmed password starts the close request, so the two calls always run in this
        // order and a failed check never closes the account.
        if (result is CheckPasswordRestResult.Success) {
            closeAccount(password)
        }
    }

    /**
     * Handles the [throwable] from [checkPassword].
     */
    private fun handleCheckPasswordError(throwable: Throwable) =
        checkPasswordResult.postValue(Resource.Success(throwable.mapCheckPasswordError()))

    /**
     * Connects to the network to close the account. The given [password] will be used to verify
     * that the user wants to close the account.
     */
    private fun closeAccount(password: String) =
        addDisposable(accountRepository.closeAccount(password)
            .subscribeOn(Schedulers.io())
            .subscribe(this::handleCloseAccountResult, this::handleCloseAccountError))

    /**
     * Handles the [result] from [closeAccount]. The user will be logged out if the [result]
     * indicates that the account was closed.
     */
    private fun handleCloseAccountResult(result: CloseAccountRestResult) {
        closeAccountResult.postValue(Resource.Success(result))

        if (result is CloseAccountRestResult.Success) {
            // Logout runs before tracking, and only when the server reports the account as closed.
            logoutUseCase.logout(accountId, false)
            AnalyticsTracker.track(AnalyticsEvents.AccountClosed(accountId))
        }
    }

    /**
     * Handles the [throwable] from [closeAccount].
     */
    private fun handleCloseAccountError(throwable: Throwable) =
        closeAccountResult.postValue(Resource.Success(throwable.mapCloseAccountError()))

    /**
     * Maps a [Throwable] to a [CheckPasswordRestResult], defaulting to a
     * [CheckPasswordRestResult.Failure], but using [CheckPasswordRestResult.NoConnectivity] if the
     * [Throwable] is a [NoConnectivityException].
     */
    private fun Throwable.mapCheckPasswordError() = when (this) {
        is NoConnectivityException -> CheckPasswordRestResult.NoConnectivity
        else -> CheckPasswordRestResult.Failure
    }

    /**
     * Maps a [Throwable] to a [CloseAccountRestResult]. See [mapCheckPasswordError] for a detailed
     * explanation.
     */
    private fun Throwable.mapCloseAccountError() = when (this) {
        is NoConnectivityException -> CloseAccountRestResult.NoConnectivity
        else -> CloseAccountRestResult.Failure
    }

    /**
     * Handles the [Single] from the [AccountRepository.updateProfile] network operation.
     */
    private fun observeProfileUpdate(upstream: Single<AccountUpdateResult>) = addDisposable(
        upstream
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { profileUpdateResult.postValue(Resource.Loading()) }
            .map(::persistUpdatedAccount)
            .subscribe(this::postUpdateResult, this::postUpdateError)
    )

    /**
     * Attempts to persist the updated [AccountUpdateResult] to the device.
     *
     * @return The passed in [AccountUpdateResult].
     */
    private fun persistUpdatedAccount(result: AccountUpdateResult): AccountUpdateResult {
        // Only an Updated result writes to the device; other results pass through unchanged, and
        // missing name or birth date are stored as empty strings.
        if (result is AccountUpdateResult.Updated) {
            AccountHelper.updateAccount(
                accountManager,
                accountId,
                result.restResponse.name.orEmpty(),
                result.restResponse.birthDate.orEmpty()
            )
        }

        return result
    }

    /**
     * Updates the [profileUpdateResult] [ObservableLiveData] with the [result].
     */
    private fun postUpdateResult(result: AccountUpdateResult) {
        profileUpdateResult.postValue(Resource.Success(result))
    }

    /**
     * Updates the [profileUpdateResult] [ObservableLiveData] with the [throwable] and logs the
     * error.
     */
    private fun postUpdateError(throwable: Throwable) {
        profileUpdateResult.postValue(Resource.Error(throwable))
        AppLogger.e(throwable)
    }

    /**
     * Saves the [signatureText] to the [AccountManager] for the current account.
     */
    private fun saveSignature(signatureText: String) =
        accountManager.setAccountField(AccountField.SIGNATURE, signatureText, accountId)

    /**
     * Gets the current accounts saved signature from their underlying [Account].
     */
    fun getSignature() = accountManager.getAccountField(AccountField.SIGNATURE, accountId)

    /**
     * Gets an [ObservableLiveData] for observing the progress and results of a profile update.
     */
    fun getProfileUpdateResult(): ObservableLiveData<Resource<AccountUpdateResult>> = profileUpdateResult

    /**
     * Gets an [ObservableLiveData] for observing the progress and results of checking a password.
     */
    fun getCheckPasswordResult(): ObservableLiveData<Resource<CheckPasswordRestResult>> = checkPasswordResult

    /**
     * Gets an [ObservableLiveData] for observing the progress and results of closing an account.
     */
    fun getCloseAccountResult(): ObservableLiveData<Resource<CloseAccountRestResult>> = closeAccountResult

    /**
     * Gets a [LiveData] for observing the [UserInfo] for the given account.
     */
    fun getUserInfo(): LiveData<Resource<UserInfo>> = userInfo

    /**
     * Gets whether the current account is active.
     */
    fun isAccountActive() = GetCachedEulaApprovalStatusUseCase.isEulaApproved(AccountHelper.getAccount(accountManager, accountId))

    /**
     * Saves the [signature] and sends the [name] and [birthDate] to the server. The [name] is sent
     * as null in case the user is unable to modify their name. If both values are null, or neither
     * differs from the loaded user info, no network request will be sent.
     */
    fun updateProfile(name: String?, birthDate: String?, signature: String) {
        // The signature is stored locally before any checks, so it is saved even when no network
        // request follows.
        saveSignature(signature)

        if (name == null && birthDate == null) {
            AppLogger.w("Both name and birth date are null, not sending a network request.")
            return
        }

        (userInfo.value as? Resource.Success)?.data?.let { userInfo ->
            if (userInfo.name == name && userInfo.birthDate == birthDate.orEmpty()) {
                return
            }

            // If the user is not allowed to change their name, set the name parameter to null
            if (!userInfo.canChangeName) {
                observeProfileUpdate(accountRepository.updateProfile(null, birthDate))
            } else {
                observeProfileUpdate(accountRepository.updateProfile(name, birthDate))
            }
        }
    }
}

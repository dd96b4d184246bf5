package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.api.LoginApi
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import network.Result

/**
 * The phone number screen and its Mobile Connect step: the account's settings (mobile, two-factor
 * state), the number change, its deletion and the two-factor switch, each through AccountRepository
 * (PUT accounts/update).
 */
class SettingsPhoneNumberViewModel(
    appConfigs: AppConfigRepository,
    private val loginApi: LoginApi,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val settingsData = MutableLiveData<Result<SettingsResponse>>()
    val settingsEvent: LiveData<Result<SettingsResponse>> = settingsData

    private val phoneNumberUpdateData = MutableLiveData<Result<UpdatePhoneNumberResult>>()
    val phoneNumberUpdateEvent: LiveData<Result<UpdatePhoneNumberResult>> = phoneNumberUpdateData

    private val enableOtpData = MutableLiveData<Result<Any>>()
    val enableOtpEvent: LiveData<Result<Any>> = enableOtpData

    private val disableOtpData = MutableLiveData<Result<Any>>()
    val disableOtpEvent: LiveData<Result<Any>> = disableOtpData

    /** No server or app config in the tree says that a number is locked, so this stays false. */
    val isPhoneNumberLocked: Boolean = false

    fun loadSettings() {
        accountRepository.fetchSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { settingsData.value = Result.Loading() }
            .subscribe({ settingsData.value = Result.Success(it) }, { settingsData.value = Result.Failure(it) })
            .also(::addDisposable)
    }

    /** The Mobile Connect code is exchanged for its session and subject, which the account update carries. */
    fun changePhoneNumber(phoneNumber: String, code: String, password: String) =
        update(
            loginApi.loginWithMobileConnect(code).flatMap {
                accountRepository.updatePhoneNumber(it.sessionId, it.sub, phoneNumber, password)
            }
        )

    fun deletePhoneNumber(password: String) = update(accountRepository.clearPhoneNumber(password))

    fun enableOtp(password: String) = toggleOtp(accountRepository.enableAccountOption(password), enableOtpData)

    fun disableOtp(password: String) = toggleOtp(accountRepository.disableAccountOption(password), disableOtpData)

    private fun update(request: Single<UpdatePhoneNumberResult>) {
        request
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { phoneNumberUpdateData.postValue(Result.Loading()) }
            .subscribe({ phoneNumberUpdateData.value = Result.Success(it) }, { phoneNumberUpdateData.value = Result.Failure(it) })
            .also(::addDisposable)
    }

    /** Only a changed account counts as success. */
    private fun toggleOtp(request: Single<UpdatePhoneNumberResult>, state: MutableLiveData<Result<Any>>) {
        request
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { state.postValue(Result.Loading()) }
            .subscribe(
                {
                    state.value = if (it is UpdatePhoneNumberResult.Changed) Result.Success(it)
                    else Result.Failure(IllegalStateException("two-factor update not applied: $it"))
                },
                { state.value = Result.Failure(it) }
            )
            .also(::addDisposable)
    }
}

/*
 * Drives the phone-number and one-time-password settings screen by running Rx chains against the
 * service API and account repository, and reports each outcome through ObservableLiveData holders
 * that the screen reads through the getters. Every action has the same shape: post Loading when
 * the chain is subscribed, then post Success or Error from the result, and pass the subscription
 * to addDisposable. Phone update and password check share updateState, while OTP enable, OTP
 * disable and phone verification each have their own holder.
 */
package com.sysabex.yaaniemail.settings.fragments.phonenumber.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import resource.Resource
import api.ServiceApi
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import livedata.ObservableLiveData
import verification.PhoneVerificationResult

class SettingsPhoneNumberViewModel(
        appConfigs: AppConfigRepository,
        private val serviceApi: ServiceApi,
        private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val updateState = ObservableLiveData<Resource<AccountUpdateResult>>()
    private val otpEnableState = ObservableLiveData<Resource<Any>>()
    private val otpDisableState = ObservableLiveData<Resource<Any>>()
    private val verifyPhoneState = ObservableLiveData<Resource<PhoneVerificationResult>>()
    /**
     * Read once when the view model is built, so canToggleOtp keeps giving the same answer for the
     * life of this instance.
     */
    private val otpToggleLocked = appConfigs.isOtpToggleLocked()

    fun getPhoneVerifyState(): ObservableLiveData<Resource<PhoneVerificationResult>> {
        return verifyPhoneState
    }

    /**
     * The code is checked first, and only the object that check emits supplies the verification id
     * and code sent with the new number and password; if verifyCode fails, the update is never
     * attempted and the error goes to updateState.
     */
    fun updatePhoneNumber(phoneNumber: String, code: String, password: String) {
        // Only this chain sets subscribeOn, which moves both network steps off the calling thread;
        // results are observed on the Android main thread.
        serviceApi
                .verifyCode(code)
                .flatMap {
                    accountRepository.updatePhoneNumber(
                            verificationId = it.verificationId(),
                            code = it.code(),
                            phone = phoneNumber,
                            password = password
                    )
                }
                .subscribeOn(backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { updateState.postValue(Resource.Loading()) }
                .subscribe({ updateState.postValue(Resource.Success(it)) }, { e -> updateState.postValue(Resource.Error(e)) })
                .also { connect -> addDisposable(connect) }
    }

    fun canToggleOtp() = !otpToggleLocked

    /**
     * Writes to the same updateState as updatePhoneNumber, so an observer of getUpdateState
     * receives the results of both calls in one stream.
     */
    fun verifyPassword(password: String) {
        accountRepository
                .verifyPassword(password)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { updateState.postValue(Resource.Loading()) }
                .subscribe({ updateState.postValue(Resource.Success(it)) }, { e -> updateState.postValue(Resource.Error(e)) })
                .also { connect -> addDisposable(connect) }
    }

    fun disableOtp(accountPassword: String) {
        accountRepository
                .disableOtp(accountPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { otpDisableState.postValue(Resource.Loading()) }
                .subscribe(
                        {
                            // Only an Updated result counts as success, and even then an empty
                            // Any() is posted instead of the result; any other AccountUpdateResult
                            // becomes an Error with a fixed message, as does a thrown error.
                            if (it is AccountUpdateResult.Updated) otpDisableState.postValue(Resource.Success(Any()))
                            else otpDisableState.postValue(Resource.Error(Throwable("Unable to disable otp")))
                        },
                        { e -> otpDisableState.postValue(Resource.Error(e)) }
                )
                .also { connect -> addDisposable(connect) }
    }

    fun enableOtp(accountPassword: String) {
        accountRepository
                .enableOtp(accountPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { otpEnableState.postValue(Resource.Loading()) }
                .subscribe(
                        {
                            // Unlike disableOtp, the Updated result itself is posted as the
                            // Success payload.
                            if (it is AccountUpdateResult.Updated) otpEnableState.postValue(Resource.Success(it))
                            else otpEnableState.postValue(Resource.Error(Throwable("Unable to enable otp")))
                        },
                        { e -> otpEnableState.postValue(Resource.Error(e)) }
                )
                .also { connect -> addDisposable(connect) }
    }

    fun getOtpDisableState(): ObservableLiveData<Resource<Any>> = otpDisableState

    fun getOtpEnableState(): ObservableLiveData<Resource<Any>> = otpEnableState

    fun getUpdateState(): ObservableLiveData<Resource<AccountUpdateResult>> = updateState

    /**
     * The PhoneVerificationResult is posted without any check of its content and is read through
     * getPhoneVerifyState.
     */
    fun requestPhoneVerification() {
        accountRepository
                .requestPhoneVerification()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { verifyPhoneState.postValue(Resource.Loading()) }
                .subscribe(
                        {
                            verifyPhoneState.postValue(Resource.Success(it))
                        },
                        { e ->
                            verifyPhoneState.postValue(Resource.Error(e))
                        }
                )
                .also { connect -> addDisposable(connect) }
    }

}

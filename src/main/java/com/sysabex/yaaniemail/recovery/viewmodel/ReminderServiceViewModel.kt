/*
 * Runs the send-code, verify-code and email-check steps of a recovery screen, each as an Rx
 * request that subscribes on the io scheduler and delivers on the Android main thread. Each
 * request publishes Loading when it is subscribed, then Success or Error, into its own
 * ObservableLiveData holder that the UI observes. Subscriptions go to addDisposable from
 * BaseViewModel. Sending and verifying a code both use the current account id from AccountManager
 * and the CREATE action, and the verification mode reaches verifyCode as a plain string from the
 * caller.
 */
package com.sysabex.yaaniemail.recovery.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import resource.Resource
import api.UnauthenticatedAccountApi
import mailcheck.MailActionResult
import logging.AppLogger
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import io.reactivex.disposables.Disposable
import livedata.ObservableLiveData
import io.reactivex.schedulers.Schedulers

class ReminderServiceViewModel(
        private val unauthenticatedApi: UnauthenticatedAccountApi,
        private val accountRepository: AccountRepository,
        private val accountManager: AccountManager
) : BaseViewModel() {

    /**
     * Holds the send-code request state; a Success is published only when actionOtherInfoVerify is
     * false, so observers may see Loading with nothing after it.
     */
    private val sendCodeState = ObservableLiveData<Resource<SendVerificationCodeResult>>()
    private val verifyCodeState = ObservableLiveData<Resource<VerifyCodeResult>>()
    private val checkEmailState = ObservableLiveData<Resource<MailActionResult>>()
    var codeSent = false
    var codeVerified = false

    /**
     * Exposes the check-email holder as a property, while the send and verify holders are exposed
     * through getter functions.
     */
    val checkEmailStateLiveData: ObservableLiveData<Resource<MailActionResult>> = checkEmailState

    fun getSendCodeState(): ObservableLiveData<Resource<SendVerificationCodeResult>> {
        return sendCodeState
    }

    fun getVerifyCodeState(): ObservableLiveData<Resource<VerifyCodeResult>> {
        return verifyCodeState
    }

    /**
     * Repeated calls start independent requests that all publish into the same checkEmailState
     * holder.
     */
    fun checkEmail(email: String) {
        addDisposable(
                unauthenticatedApi
                        .checkEmail(email)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { setCheckEmailLoading(it) }
                        .subscribe({
                            setCheckEmailSuccess(it)
                        }, {
                            setCheckEmailError(it)
                        })
        )
    }

    fun getCurrentAccountId() = accountManager.getCurrentAccountId()

    /**
     * With both defaults left empty, the phone branch is not taken, so the code is requested for
     * an empty recovery mail with the EMAIL type.
     */
    fun sendVerificationCode(
            phoneNumber: String = "",
            recoveryMail: String = "",
            actionOtherInfoVerify: Boolean = false
    ) {
        // buildRecoveryPair returns (destination, type) and the list entry swaps it to (type,
        // destination); for example, an empty phone and the mail "a@b" give VerifyType.EMAIL.type
        // to "a@b". It is evaluated twice with the same arguments, so it logs twice. Because
        // subscribeOn places the subscription itself, the request still runs on io even though
        // observeOn comes first.
        addDisposable(
                accountRepository
                        .sendVerificationCode(
                                accountId = accountManager.getCurrentAccountId(),
                                action = VerificationCodeAction.CREATE,
                                sendCodeTo = listOf(buildRecoveryPair(phoneNumber, recoveryMail).second to buildRecoveryPair(phoneNumber, recoveryMail).first)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe {
                            setSendCodeLoading(it)
                        }
                        .subscribe({
                            // When actionOtherInfoVerify is true, the result is dropped and
                            // sendCodeState stays at Loading.
                            setSendCodeSuccess(actionOtherInfoVerify, it)
                        }, {
                            setSendCodeError(it)
                        }))
    }

    /**
     * The code and mode are forwarded unchanged, and the outcome is published to verifyCodeState
     * in the same Loading, then Success or Error order as the other requests.
     */
    fun verifyCode(code: String, type: String) {
        addDisposable(
                unauthenticatedApi
                        .verifyCode(
                                accountId = accountManager.getCurrentAccountId(),
                                action = VerificationCodeAction.CREATE,
                                mode = type,
                                securityCode = code
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            setVerifyCodeLoading(it)
                        }
                        .subscribe({
                            setVerifyCodeSuccess(it)
                        }, {
                            setVerifyCodeError(it)
                        })
        )
    }

    private fun setSendCodeError(e: Throwable) {
        sendCodeState.publish(Resource.Error(e))
    }

    private fun setSendCodeSuccess(actionOtherInfoVerify: Boolean, result: SendVerificationCodeResult) {
        if (!actionOtherInfoVerify) {
            sendCodeState.publish(Resource.Success(result))
        }
    }

    private fun setSendCodeLoading(disposable: Disposable) {
        // Loading carries no data; publishing it on subscription lets observers show progress
        // before the network call returns.
        sendCodeState.publish(Resource.Loading())
    }

    private fun setVerifyCodeError(e: Throwable) {
        verifyCodeState.publish(Resource.Error(e))
    }

    private fun setVerifyCodeLoading(disposable: Disposable) {
        verifyCodeState.publish(Resource.Loading())
    }

    private fun setVerifyCodeSuccess(result: VerifyCodeResult) {
        verifyCodeState.publish(Resource.Success(result))
    }

    private fun setCheckEmailLoading(disposable: Disposable) {
        checkEmailState.publish(Resource.Loading())
    }

    private fun setCheckEmailSuccess(result: MailActionResult) {
        checkEmailState.publish(Resource.Success(result))
    }

    private fun setCheckEmailError(e: Throwable) {
        checkEmailState.publish(Resource.Error(e))
    }

    /**
     * A non-empty phone number takes priority over the mail; for example, phone "12345" with mail
     * "x@y" gives "12345" to VerifyType.MSISDN.type, and the mail is used only when the phone is
     * empty.
     */
    private fun buildRecoveryPair(phoneNumber: String, recoveryMail: String): Pair<String, String> {
        return if (phoneNumber.isEmpty()) {
            AppLogger.log("sending code to phone number")
            recoveryMail to VerifyType.EMAIL.type
        } else {
            AppLogger.log("sending code to mail adress")
            phoneNumber to VerifyType.MSISDN.type
        }
    }
}

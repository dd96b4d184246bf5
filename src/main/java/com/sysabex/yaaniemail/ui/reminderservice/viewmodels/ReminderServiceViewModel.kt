/*
 * Drives the reminder-service verification flow: checking whether another email is available,
 * sending a verification code to a phone number or recovery mail, and checking the code the user
 * enters. Each request runs on the io scheduler and delivers on the main thread. Each posts
 * Loading when it starts, then Success or Failure, to its own SingleLiveEvent that the screen
 * observes. Sending and verifying both use the selected account id as the account and the CREATE
 * action.
 */
package com.sysabex.yaaniemail.ui.reminderservice.viewmodels

import app.network.api.RegistrationApi
import network.Result
import app.result.PushRegistrationState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

class ReminderServiceViewModel(
    private val unauthenticatedAccountApi: RegistrationApi,
    private val accountRepository: AccountRepository,
    private val accountManager: AccountManager
) : BaseViewModel() {

    private val sendVerificationCodeResult = SingleLiveEvent<Result<SendVerificationCodeResult>>()
    fun getSendVerificationCodeResult() = sendVerificationCodeResult
    private val verifyCodeResult = SingleLiveEvent<Result<VerifyCodeResult>>()
    fun getVerifyCodeResult() = verifyCodeResult

    private val checkOtherEmailResult = SingleLiveEvent<Result<PushRegistrationState>>()
    fun getCheckOtherEmailResult() = checkOtherEmailResult

    var isPhoneNumberValid: Boolean = false

    var otherEmailChecked: Boolean = false

    /**
     * Returns the selected account id, which the send and verify calls pass as the account email.
     */
    fun getCurrentAccountEmail(): String {
        return accountManager.selectedAccountId
    }


    /**
     * Posts Loading when the subscription starts, then either the availability state returned by
     * the API or the error.
     */
    fun checkOtherEmail(email: String) {
        addDisposable(
            unauthenticatedAccountApi.checkEmailAvailability(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { checkOtherEmailResult.value = Result.Loading() }
                .subscribe(
                    {
                        checkOtherEmailResult.value = Result.Success(it)
                    },
                    {
                        checkOtherEmailResult.value = Result.Failure(it)
                    }
                )
        )
    }

    /**
     * An empty phoneNumber selects the recovery mail, even when recoveryMail is empty too.
     */
    fun sendVerificationCode(
        phoneNumber: String = "",
        recoveryMail: String = "",
        actionOtherInfoVerify: Boolean = false
    ) {
        addDisposable(
            accountRepository.sendVerificationCode(
                getCurrentAccountEmail(),
                VerificationCodeAction.CREATE,
                listOf(
                    Pair(
                        buildVerificationTarget(phoneNumber, recoveryMail).second,
                        buildVerificationTarget(phoneNumber, recoveryMail).first
                    )
                ),
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { sendVerificationCodeResult.value = Result.Loading() }
                .subscribe(
                    {
                        // When actionOtherInfoVerify is true, a successful send posts nothing
                        // after Loading, but failures are still posted.
                        if (!actionOtherInfoVerify) sendVerificationCodeResult.value =
                            Result.Success(it)
                    },
                    {
                        sendVerificationCodeResult.value = Result.Failure(it)
                    },
                )
        )
    }

    // Falls back to the recovery mail when no phone number is given
    private fun buildVerificationTarget(
        phoneNumber: String,
        recoveryMail: String
    ): Pair<String, String> {
        return if (phoneNumber.isEmpty()) {
            AppLogger.log("sending code to mail adress")
            // The pair order here is (target, type), which is the reverse of the entry that
            // sendVerificationCode builds.
            Pair(recoveryMail, VerifyType.EMAIL.type)
        } else {
            AppLogger.log("sending code to phone number")
            Pair(phoneNumber, VerifyType.MSISDN.type)
        }
    }

    /**
     * type is passed through unchanged, so the caller supplies the verify type that matches how
     * the code was sent; this goes through the registration API rather than the repository.
     */
    fun verifyCode(code: String, type: String) {
        addDisposable(
            unauthenticatedAccountApi.verifyCode(
                getCurrentAccountEmail(),
                VerificationCodeAction.CREATE,
                type,
                code
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { verifyCodeResult.value = Result.Loading() }
                .subscribe({
                    verifyCodeResult.value = Result.Success(it)
                }) {
                    verifyCodeResult.value = Result.Failure(it)
                })

    }
}

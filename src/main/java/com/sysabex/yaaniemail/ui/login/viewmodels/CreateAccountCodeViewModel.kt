/*
 * Drives the create-account verification-code step against RegistrationApi: it sends a code to a
 * phone number or recovery mail and checks the code the user typed. Both calls run on the io
 * scheduler, set Loading on subscribe, and deliver Success or Failure on the main thread through
 * one-shot events. For the first step sendVerificationCode uses the unauthenticated, captcha-based
 * endpoint. When lastStep is set it uses the token-authenticated existing-account endpoint, so
 * accessToken has to be filled in before that call.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import app.network.api.RegistrationApi
import network.Result
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

class CreateAccountCodeViewModel internal constructor(private val unauthenticatedAccountApi: RegistrationApi) : BaseViewModel() {


    var otherInfoVerify = false
    /**
     * Bearer token for the lastStep request; if it is still null, string interpolation makes the
     * header text "bearer null".
     */
    var accessToken: String? = null
    val sendCodeResult = SingleLiveEvent<Result<SendVerificationCodeResult>>()
    val verifyCodeResult = SingleLiveEvent<Result<VerifyCodeResult>>()

    private fun resolveRecipient(phoneNumber: String, recoveryMail: String): kotlin.Pair<String, String> {

        val result: kotlin.Pair<String, String>
        if (phoneNumber.isEmpty()) {
            AppLogger.log("sending code to phone number")
            result = Pair(recoveryMail, VerifyType.EMAIL.type)
        } else {
            AppLogger.log("sending code to mail adress")
            result = Pair(phoneNumber, VerifyType.MSISDN.type)
        }

        return result
    }

    /**
     * Checks code for email with the fixed CREATE action and the given type string, and publishes
     * the API result unchanged on verifyCodeResult.
     */
    fun verifyCode(email: String, code: String, type: String) {
        val disposable = unauthenticatedAccountApi.verifyCode(
            email,
            VerificationCodeAction.CREATE,
            type,
            code
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { verifyCodeResult.setValue(Result.Loading()) }
                .subscribe({ result -> verifyCodeResult.setValue(Result.Success(result)) }, { t -> verifyCodeResult.setValue(Result.Failure(t)) })
        addDisposable(disposable)
    }

    fun sendVerificationCode(
        lastStep: Boolean = false,
        phoneNumber: String = "",
        email: String,
        recoveryMail: String = "",
        actionOtherInfoVerify: Boolean = false,
        captchaId: String? = "",
        captchaAnswer: String? = ""
    ) {


        val verificationResult: Single<SendVerificationCodeResult>
        if (lastStep) {
            AppLogger.log("sending code for last step")

            // resolveRecipient is evaluated twice here, once for each pair element, so it logs
            // twice per request; the list entry is ordered as (type, recipient).
            verificationResult = unauthenticatedAccountApi.sendVerificationCodeExistingAccount(
                email,
                VerificationCodeAction.CREATE,
                listOf(
                    kotlin.Pair(
                        resolveRecipient(
                            phoneNumber,
                            recoveryMail
                        ).second,
                        resolveRecipient(
                            phoneNumber,
                            recoveryMail
                        ).first
                    )
                ),
                token = "bearer $accessToken"
            )
        } else {
            AppLogger.log("sending code for first info")

            // First-step request: it carries no token, but sends the captcha id and answer, which
            // default to empty strings and may be null.
            verificationResult = unauthenticatedAccountApi.sendVerificationCode(
                email,
                VerificationCodeAction.CREATE,
                listOf(
                    kotlin.Pair(
                        resolveRecipient(
                            phoneNumber,
                            recoveryMail
                        ).second,
                        resolveRecipient(
                            phoneNumber,
                            recoveryMail
                        ).first
                    )
                ),
                captchaId,
                captchaAnswer
            )
        }

        // subscribeOn applies upstream wherever it sits, so the request still runs on io and
        // results arrive on the main thread despite the reversed order. When actionOtherInfoVerify
        // is true a successful send is not published, so observers see Loading with no Success
        // after it; failures are always published.
        val disposable = verificationResult
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { sendCodeResult.setValue(Result.Loading()) }
                .subscribe({ result -> if (!actionOtherInfoVerify) sendCodeResult.setValue(Result.Success(result)) }) { t -> sendCodeResult.setValue(Result.Failure(t)) }
        addDisposable(disposable)


    }
}

/*
 * Drives the verification-code steps of account creation: sending a code to a phone number or
 * recovery mail, then checking the code the user enters. Each request is an Rx call that runs on
 * the io scheduler. Its Loading, Success or Error state is posted into one of two LiveData
 * holders, which the UI reads through the getters. codeSent and accessToken are plain fields set
 * by the caller. accessToken has to be set before a last-step send, because that send puts it into
 * the bearer header.
 */
package com.sysabex.yaaniemail.login.viewmodels

import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import livedata.ObservableLiveData
import logging.AppLogger
import resource.Resource
import network.UnauthenticatedAccountApi

class CreateAccountCodeViewModel(
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi
) : BaseViewModel() {

    /**
     * The getter returns this same instance, so observers see Loading followed by Success or Error
     * for each send.
     */
    private val sendCodeResult: ObservableLiveData<Resource<SendVerificationCodeResult>> =
        ObservableLiveData()
    private val verifyCodeResult: ObservableLiveData<Resource<VerifyCodeResult>> =
        ObservableLiveData()
    /**
     * This is only stored and read back through setCodeSent and isCodeSent; no request in this
     * class changes it.
     */
    private var codeSent: Boolean = false
    private var accessToken: String? = null

    fun getSendCodeResult(): ObservableLiveData<Resource<SendVerificationCodeResult>> {
        return sendCodeResult
    }

    fun isCodeSent(): Boolean {
        return codeSent
    }

    fun getVerifyCodeResult(): ObservableLiveData<Resource<VerifyCodeResult>> {
        return verifyCodeResult
    }

    fun sendVerificationCode(
        isLastStep: Boolean = false,
        phoneNumber: String = "",
        email: String,
        recoveryMail: String = "",
        actionOtherInfoVerify: Boolean = false,
        captchaId: String? = "",
        captchaAnswer: String? = "",
    ) {
        // isLastStep chooses the endpoint that is authorised by accessToken. Otherwise the captcha
        // id and answer are sent with the request.
        val observable = if (isLastStep) {
            AppLogger.log("sending code for last step")
            unauthenticatedAccountApi.sendCodeWithToken(
                email = email,
                action = VerificationCodeAction.CREATE,
                emailVerificationRequestInputs =
                mapOf(resolveVerifyTargetAndType(phoneNumber, recoveryMail).second to resolveVerifyTargetAndType(
                    phoneNumber,
                    recoveryMail
                ).first),
                accessToken = "bearer $accessToken"
            )
        } else {
            AppLogger.log("sending code for first info")
            unauthenticatedAccountApi.sendCode(
                email = email,
                action = VerificationCodeAction.CREATE,
                emailVerificationRequestInputs =
                mapOf(resolveVerifyTargetAndType(phoneNumber, recoveryMail).second to resolveVerifyTargetAndType(
                    phoneNumber,
                    recoveryMail
                ).first),
                captchaId = captchaId,
                captchaAnswer = captchaAnswer
            )
        }
        val disposable = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { sendCodeResult.postValue(Resource.Loading()) }
            .subscribe(
                {
                    // When actionOtherInfoVerify is true, success is not posted and observers are
                    // left at Loading. Errors are posted either way.
                    if (!actionOtherInfoVerify) {
                        sendCodeResult.postValue(Resource.Success(it))
                    }
                },
                { sendCodeResult.postValue(Resource.Error(it)) }
            )
        addInProgress(disposable)
    }

    // Returns the verification target and its type: the recovery mail when no phone number is given.
    private fun resolveVerifyTargetAndType(
        phoneNumber: String,
        recoveryMail: String
    ): Pair<String, String> {
        // Any non-empty phoneNumber takes precedence, and recoveryMail is then ignored.
        return if (phoneNumber.isEmpty()) {
            AppLogger.log("sending code to phone number")
            recoveryMail to VerifyType.EMAIL.type
        } else {
            AppLogger.log("sending code to mail adress")
            phoneNumber to VerifyType.MSISDN.type
        }
    }

    fun setCodeSent(codeSent: Boolean) {
        this.codeSent = codeSent
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    fun verifyCode(email: String, code: String, type: String) {
        // The API takes its arguments as email, action, type, code, which is a different order
        // from this method's parameters.
        val disposable = unauthenticatedAccountApi
            .verifyCode(email, VerificationCodeAction.CREATE, type, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { verifyCodeResult.postValue(Resource.Loading()) }
            .subscribe(
                { verifyCodeResult.postValue(Resource.Success(it)) },
                { verifyCodeResult.postValue(Resource.Error(it)) }
            )
        addInProgress(disposable)
    }
}

package com.sysabex.yaaniemail.login.viewmodels

import api.Resource
import api.ServiceApi
import api.UnauthenticatedAccountApi
import models.NewPasswordState
import models.RecoveryEmailResult
import models.RepeatPasswordState
import models.ValidationKeyResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.EmailValidator
import livedata.ObservableLiveData

class ForgotPasswordViewModel(
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi,
    private val serviceApi: ServiceApi,
    appConfigs: AppConfigRepository
) : BaseViewModel() {
    /**
     * The limits are read once, when the view model is built; later config changes do not reach an
     * existing instance.
     */
    private val minLength = appConfigs.passwordMinLength()
    private val maxLength = appConfigs.passwordMaxLength()

    private val lostPasswordEvent = ObservableLiveData<Resource<LostPasswordResult>>()
    private val sendCodeEvent = ObservableLiveData<Resource<SendVerificationCodeResult>>()
    private val verifyCodeEvent = ObservableLiveData<Resource<VerifyCodeResult>>()
    private val recoveryEmailEvent = ObservableLiveData<Resource<RecoveryEmailResult>>()
    private val resetPasswordEvent = ObservableLiveData<Resource<Any>>()
    private val validationKeyEvent = ObservableLiveData<Resource<ValidationKeyResult>>()


    private val repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    private val passwordState = MutableLiveData<NewPasswordState>()

    private val lengthValid = MutableLiveData<Boolean>()
    private val hasDigit = MutableLiveData<Boolean>()
    private val strengthValid = MutableLiveData<Boolean>()
    private val containsSpecialChar = MutableLiveData<Boolean>()


    private var newPassword = ""
    private var repeatPassword = ""

    var submitEnabled = false

    private var isPasswordValid = false
    private var isRepeatPasswordValid = false
    val recoveryEmailResult: ObservableLiveData<Resource<RecoveryEmailResult>>
        get() = recoveryEmailEvent

    val lostPasswordResult: ObservableLiveData<Resource<LostPasswordResult>>
        get() = lostPasswordEvent

    val validationKeyResult: ObservableLiveData<Resource<ValidationKeyResult>>
        get() = validationKeyEvent

    val resetPasswordResult: ObservableLiveData<Resource<Any>>
        get() = resetPasswordEvent

    val sendCodeResult: ObservableLiveData<Resource<SendVerificationCodeResult>>
        get() = sendCodeEvent

    val verifyCodeResult: ObservableLiveData<Resource<VerifyCodeResult>>
        get() = verifyCodeEvent

    val passwordStateLive: LiveData<NewPasswordState> get() = passwordState
    val repeatPasswordStateLive: LiveData<RepeatPasswordState> get() = repeatPasswordState

    val hasDigitLive: LiveData<Boolean> get() = hasDigit
    val strengthValidLive: LiveData<Boolean> get() = strengthValid
    val lengthValidLive: LiveData<Boolean> get() = lengthValid
    val containsSpecialCharLive: LiveData<Boolean> get() = containsSpecialChar


    /**
     * Both fields must have passed their last checks. Editing the main password to an invalid
     * value clears only its own flag, but that alone keeps this false.
     */
    fun isFormValid(): Boolean = isPasswordValid && isRepeatPasswordValid

    fun requestLostPassword(email: String) {

        unauthenticatedAccountApi.lostPassword(email)
            .z(M8.a_2.a())
            .m { lostPasswordEvent.n(Resource.Loading()) }
            .G(
                { acceptLostPasswordSuccess(lostPasswordEvent::n, it) },
                { acceptLostPasswordError(lostPasswordEvent::n, it) })
            .also { addDisposable(it) }
    }

    private fun acceptLostPasswordSuccess(accept: (Resource<LostPasswordResult>) -> Unit, result: LostPasswordResult) =
            accept(Resource.Success(result))

    private fun acceptLostPasswordError(accept: (Resource<LostPasswordResult>) -> Unit, exception: Throwable) =
            accept(Resource.Error(exception))

    fun verifyValidationKey(validationKey: String) {
        unauthenticatedAccountApi.checkValidationKey(validationKey)
            .z(M8.a_2.a())
            .m { validationKeyEvent.q(Resource.Loading()) }
            .G(
                { acceptValidationKeySuccess(validationKeyEvent::q, it) },
                { acceptValidationKeyError(validationKeyEvent::q, it) }).also { addDisposable(it) }
    }

    private fun acceptValidationKeySuccess(accept: (Resource<ValidationKeyResult>) -> Unit, result: ValidationKeyResult) =
            accept(Resource.Success(result))

    private fun acceptValidationKeyError(accept: (Resource<ValidationKeyResult>) -> Unit, exception: Throwable) =
            accept(Resource.Error(exception))

    fun sendRecoveryEmail(email: String, emailToRecover: String) {
        serviceApi.sendRecoveryEmail(email, emailToRecover)
            .I(T8.a_2.c())
            .z(M8.a_2.a())
            .m { recoveryEmailEvent.q(Resource.Loading()) }
            .G(::acceptRecoveryEmailSuccess, ::acceptRecoveryEmailError)
            .also { addDisposable(it) }
    }

    private fun acceptRecoveryEmailSuccess(result: RecoveryEmailResult) {
        recoveryEmailEvent.q(Resource.Success(result))
    }

    // Failures are delivered as a result state, not as an error resource.
    private fun acceptRecoveryEmailError(error: Throwable) {
        // A missing connection is reported separately from every other failure, so the screen can
        // tell the two apart.
        val result = when (error) {
            is NoConnectivityException -> RecoveryEmailResult.NoConnectivity
            else -> RecoveryEmailResult.Failure
        }
        recoveryEmailEvent.q(Resource.Success(result))
    }

    /**
     * This shares sendCodeEvent with sendVerificationCode, so observers get the results of both
     * sends and cannot tell which call produced one.
     */
    fun sendVerificationCodeToEmails(email: String, otherEmail: String) {
        unauthenticatedAccountApi.sendVerificationCodeToEmails(email, otherEmail)
            .z(M8.a_2.a())
            .I(T8.a_2.c())
            .m { sendCodeEvent.q(Resource.Loading()) }
            .G(
                { acceptSendCodeSuccess(sendCodeEvent::q, it) },
                { acceptSendCodeError(sendCodeEvent::q, it) })
            .also { addDisposable(it) }
    }

    private fun acceptSendCodeSuccess(accept: (Resource<SendVerificationCodeResult>) -> Unit, result: SendVerificationCodeResult) =
            accept(Resource.Success(result))

    private fun acceptSendCodeError(accept: (Resource<SendVerificationCodeResult>) -> Unit, error: Throwable) =
            accept(Resource.Error(error))

    fun sendVerificationCode(email: String) {
        unauthenticatedAccountApi.sendVerificationCode(email)
            .z(M8.a_2.a())
            .I(T8.a_2.c())
            .m { sendCodeEvent.q(Resource.Loading()) }
            .G(
                { acceptVerificationCodeSuccess(sendCodeEvent::q, it) },
                { acceptVerificationCodeError(sendCodeEvent::q, it) })
            .also { addDisposable(it) }
    }

    private fun acceptVerificationCodeError(accept: (Resource<SendVerificationCodeResult>) -> Unit, error: Throwable) =
            accept(Resource.Error(error))

    private fun acceptVerificationCodeSuccess(accept: (Resource<SendVerificationCodeResult>) -> Unit, result: SendVerificationCodeResult) =
            accept(Resource.Success(result))

    fun resetPassword(email: String, password: String, code: String) {
        // The API takes the code before the password, the reverse of this method's parameter
        // order.
        unauthenticatedAccountApi.resetPassword(email, code, password)
            .w(M8.a_2.a())
            .p { resetPasswordEvent.n(Resource.Loading()) }
            .D(
                { acceptResetPasswordSuccess(resetPasswordEvent::n, Any()) },
                { acceptResetPasswordError(resetPasswordEvent::n, it) })
            .also { addDisposable(it) }
    }

    private fun acceptResetPasswordSuccess(accept: (Resource<Any>) -> Unit, result: Any) =
            accept(Resource.Success(result))

    private fun acceptResetPasswordError(accept: (Resource<Any>) -> Unit, error: Throwable) =
            accept(Resource.Error(error))

    private fun acceptVerifyCodeError(accept: (Resource<VerifyCodeResult>) -> Unit, error: Throwable) =
            accept(Resource.Error(error))

    /**
     * The field goes back to showing no error, but the form stays invalid until a password is
     * entered again.
     */
    fun resetPasswordState() {
        passwordState.q(NewPasswordState.Valid)
        isPasswordValid = false
    }

    /**
     * The mismatch message is cleared while the form stays invalid until the repeat field is
     * entered again.
     */
    fun resetRepeatPasswordState() {
        repeatPasswordState.q(RepeatPasswordState.Match)
        isRepeatPasswordValid = false
    }

    fun onPasswordInput(password: String) {
        // newPassword is stored before any check so that onRepeatPasswordInput, including the call
        // below, always compares against the latest input.
        newPassword = password
        // The flag is cleared first so that only the valid branch can set it; blank and failing
        // input both leave the form invalid.
        isPasswordValid = false


        when {
            // The rule indicators are not updated for blank input, so they keep the values from
            // the last non-blank password.
            password.isBlank() -> passwordState.q(NewPasswordState.Empty)
            // The rule indicators are updated only when the password is non-blank, so each
            // requirement can be shown as met or unmet while typing.
            !EmailValidator.isValidPassword(password, minLength, maxLength) -> {
                updatePasswordRules(password)
            }

            else -> {
                passwordState.q(NewPasswordState.Valid)
                if (repeatPassword.isNotBlank()) {
                    // The repeat field was last checked against the old password, so it is checked
                    // again here now that newPassword holds the new value; skipping this would
                    // leave a stale Match or Mismatch.
                    onRepeatPasswordInput(repeatPassword)
                }
                isPasswordValid = true
                // The indicators are refreshed on success too, so they all reflect the accepted
                // password and not the last failing one.
                updatePasswordRules(password)
            }
        }
    }

    fun onRepeatPasswordInput(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        // The flag is cleared first so that only an exact, non-blank match can set it again.
        isRepeatPasswordValid = false



        when {
            repeatPassword.isBlank() -> repeatPasswordState.q(RepeatPasswordState.Empty)
            // The comparison is exact, so case and surrounding spaces must match; a repeat entered
            // before the main password is checked against whatever newPassword held at that point.
            repeatPassword != newPassword -> {
                repeatPasswordState.q(RepeatPasswordState.Mismatch)

            }

            else -> {

                repeatPasswordState.q(RepeatPasswordState.Match)
                isRepeatPasswordValid = true
            }
        }

    }

    /**
     * Each requirement gets its own live flag, so the screen can mark each rule separately.
     */
    private fun updatePasswordRules(password: String) {
        lengthValid.q(EmailValidator.isLengthValid(password, minLength, maxLength))
        hasDigit.q(EmailValidator.containsDigit(password))
        // Strength counts as met only when both the strength check and the complexity check pass.
        strengthValid.q(
            EmailValidator.isStrong(password) && EmailValidator.isComplex(
                password
            )
        )
        containsSpecialChar.q(EmailValidator.containsSpecialChar(password))


    }


    fun verifyCode(
        email: String,
        code: String
    ) {
        // The action and verification type are fixed here; this view model verifies only
        // lost-password codes of this type.
        unauthenticatedAccountApi.verifyCode(
            email,
            VerificationCodeAction.LOST_PASSWORD,
            VerifyType.MSISDN.type,
            code
        )
            .I(T8.a_2.c())
            .z(M8.a_2.a())
            .m { verifyCodeEvent.q(Resource.Loading()) }
            .G(
                { acceptVerifyCodeSuccess(verifyCodeEvent::q, it) },
                { acceptVerifyCodeError(verifyCodeEvent::q, it) }
            )
            .also { addDisposable(it) }
    }

    private fun acceptVerifyCodeSuccess(accept: (Resource<VerifyCodeResult>) -> Unit, result: VerifyCodeResult) =
            accept(Resource.Success(result))
}

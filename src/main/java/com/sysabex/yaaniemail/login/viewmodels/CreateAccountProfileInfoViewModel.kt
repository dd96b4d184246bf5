package com.sysabex.yaaniemail.login.viewmodels

import profile.BirthDate
import resource.Resource
import api.UnauthenticatedAccountApi
import models.NewPasswordState
import models.RepeatPasswordState
import models.UsernameErrorState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.login.enums.PasswordState
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.EmailValidator
import io.reactivex.disposables.Disposable
import livedata.ObservableLiveData
import forms.NameState
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Add/Create hesabÄ± profil bilgileri ekranÄ±: isim, kullanÄ±cÄ± adÄ± (tam e-posta adresi olarak),
 * parola ve tekrarÄ±nÄ± yÃ¶netir; ÅŸifre kurallarÄ± ve form geÃ§erliliÄŸini hesaplar.
 *
 * **KullanÄ±cÄ± adÄ± mantÄ±ÄŸÄ±:** KullanÄ±cÄ± yalnÄ±zca `@` Ã¶ncesi yerel kÄ±smÄ± yazar.
 * API'ye gÃ¶nderilen deÄŸer her zaman tam adres formatÄ±ndadÄ±r;
 * [buildFullEmail] bu birleÅŸtirmeyi tek noktadan saÄŸlar. Minimum uzunluk [minUsernameLength]'e
 * gÃ¶re yerel kÄ±sÄ±m Ã¼zerinde kontrol edilir. KullanÄ±cÄ± adÄ± / format deÄŸiÅŸtiÄŸinde Ã¶nceki bekleyen
 * arama iptal edilir.
 *
 * @param unauthenticatedAccountApi kullanÄ±cÄ± adÄ± kontrolÃ¼ iÃ§in kimliksiz API
 * @param environmentManager e-posta birleÅŸtirme iÃ§in seÃ§ili domain
 */
class CreateAccountProfileInfoViewModel(
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi,
    environmentManager: EnvironmentManager,
    appConfigs: AppConfigRepository
) : BaseViewModel() {

    // --- Sabitler ve baÄŸÄ±mlÄ±lÄ±klar ---
    private var requestDisposable: Disposable? = null
    private val minPasswordLength: Int = appConfigs.minPasswordLength
    val maxPasswordLength: Int = appConfigs.maxPasswordLength
    private val minUsernameLength: Int = appConfigs.minUsernameLength
    val emailDomain: String = environmentManager.selectedDomain
    // --- Durum gÃ¶zlemleri (UI bunlara abone olur) ---
    val usernameState: ObservableLiveData<Resource<UsernameErrorState>> = ObservableLiveData()
    private val _nameState: MutableLiveData<NameState> = MutableLiveData()
    val nameState: LiveData<NameState> get() = _nameState
    private val _passwordState: MutableLiveData<NewPasswordState> = MutableLiveData()
    val passwordState: LiveData<NewPasswordState> get() = _passwordState
    private val _repeatPasswordState: MutableLiveData<RepeatPasswordState> = MutableLiveData()
    val repeatPasswordState: LiveData<RepeatPasswordState> get() = _repeatPasswordState
    private val _lengthRuleState: MutableLiveData<PasswordState> = MutableLiveData()
    val lengthRuleState: LiveData<PasswordState> get() = _lengthRuleState
    private val _digitRuleState: MutableLiveData<PasswordState> = MutableLiveData()
    val digitRuleState: LiveData<PasswordState> get() = _digitRuleState
    private val _caseRuleState: MutableLiveData<PasswordState> = MutableLiveData()
    val caseRuleState: LiveData<PasswordState> get() = _caseRuleState
    private val _specialCharRuleState: MutableLiveData<PasswordState> = MutableLiveData()
    val specialCharRuleState: LiveData<PasswordState> get() = _specialCharRuleState
    private val _isFormValid: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply { value = false }
    val isFormValid: LiveData<Boolean> get() = _isFormValid

    var userBirthDateModel: BirthDate? = null
    var passwordResetRequired: Boolean = false
    private var usernameCheckPending = false

    // Form geÃ§erlilik MediatorLiveData iÃ§inde birleÅŸtirilir; yalnÄ±zca tÃ¼m alanlar geÃ§erli
    // olunca isFormValid true olur.
    private val passwordValid = MutableLiveData(false)
    private val repeatPasswordValid = MutableLiveData(false)
    private val nameValid = MutableLiveData(false)
    private val usernameValid = MutableLiveData(false)
    private var lastPassword = ""
    private var lastRepeatPassword = ""

    init {
        observeFieldsValidity(
            passwordValid,
            repeatPasswordValid,
            nameValid,
            usernameValid
        )
    }

    // Her alan MediatorLiveData'ya kaynak olarak eklenir.
    private fun observeFieldsValidity(vararg fieldsValidity: MutableLiveData<Boolean>) {
        fieldsValidity.forEach { isFieldValid ->
            _isFormValid.addSource(isFieldValid) {
                // Any single field change recomputes validity from all four flags, so a field that
                // flips back to false always pulls isFormValid down again.
                updateFormValid(*fieldsValidity)
            }
        }
    }

    // Kaynak deÄŸerlerinin anlÄ±k karesiyle MediatorLiveData gÃ¼ncellenir. Tetikleyici olarak
    // bir kaynak deÄŸiÅŸimi gelir ama hesap tÃ¼m form durumuna gÃ¶re yeniden yapÄ±lÄ±r.
    private fun updateFormValid(vararg fieldsValidity: MutableLiveData<Boolean>) {
        // A source value that is still null counts as invalid here, since only an explicit true
        // passes the check below.
        _isFormValid.value = areAllFieldsValid(*fieldsValidity)
    }

    // Tek bir false alan yeterlidir.
    private fun areAllFieldsValid(vararg fieldsValidity: MutableLiveData<Boolean>): Boolean =
        fieldsValidity.all { it.value == true }

    private fun updatePasswordStates(password: String) {
        // Her ÅŸifre kuralÄ±, `PasswordState` enumuna Ã§evrilir.
        _lengthRuleState.value = EmailValidator.isLengthValid(password, minPasswordLength, maxPasswordLength).toPasswordState()
        _digitRuleState.value = EmailValidator.hasDigit(password).toPasswordState()
        _caseRuleState.value = (EmailValidator.hasUppercase(password) && EmailValidator.hasLowercase(password)).toPasswordState()
        _specialCharRuleState.value = EmailValidator.hasSpecialChar(password).toPasswordState()
    }

    private fun Boolean.toPasswordState() = if (this) PasswordState.VALID else PasswordState.ERROR

    /**
     * Tekrar ÅŸifre alanÄ±nÄ± kontrol eder ve state deÄŸiÅŸtirir.
     */
    private fun validateRepeatPassword(repeatPassword: String) {
        // EÅŸleÅŸme her deÄŸiÅŸimde sÄ±fÄ±rlanÄ±r; yalnÄ±zca eÅŸleÅŸme dogrulandiktan sonra true olur.
        repeatPasswordValid.value = false

        if (repeatPassword.isBlank()) {
            _repeatPasswordState.value = RepeatPasswordState.Empty
            return
        }

        // The comparison uses lastPassword, so the repeat field is judged against the most recent
        // password even when that password failed the strength rules.
        if (repeatPassword != lastPassword) {
            _repeatPasswordState.value = RepeatPasswordState.Mismatch
        } else {
            _repeatPasswordState.value = RepeatPasswordState.Match
            repeatPasswordValid.value = true
        }
    }

    private fun checkUsername(email: String, isForcedCheck: Boolean) {
        usernameCheckPending = true

        val singleCheck = unauthenticatedAccountApi.checkUsername(email, isForcedCheck, minUsernameLength)
            .doOnSubscribe { if (isForcedCheck) usernameState.value = Resource.Loading() }
            .observeOn(AndroidSchedulers.mainThread())

        // The disposable is kept so a later username edit can cancel this request before its
        // result overwrites newer state.
        requestDisposable = singleCheck.subscribe({ state ->
            // Idle/Unchecked disindaki sonuclarda odak kaybinda kontrol tekrarlanir.
            val isSuccess = state is UsernameErrorState.Idle || state is UsernameErrorState.Unchecked
            // Unverified counts as valid, so an unconfirmed username does not block the form; only
            // Idle and Unchecked clear the pending flag.
            usernameValid.value = isSuccess || state is UsernameErrorState.Unverified
            // A non-success result leaves the check pending, which makes the next focus loss
            // repeat it as a forced check.
            usernameCheckPending = !isSuccess
            usernameState.value = Resource.Success(state)
        }, { error ->
            Timber.e(error, "Username check error")
            // A failed request still marks the username valid: a forced check shows ServerError,
            // while a background check shows Unverified.
            usernameState.value =
                Resource.Success(if (isForcedCheck) UsernameErrorState.ServerError else UsernameErrorState.Unverified)
            usernameValid.value = true
        }).also { addDisposable(it) }
    }

    /**
     * Name validation
     */
    fun validateName(name: String) {
        // Name alanÄ±nda minimum-uzunluk yok; yalnÄ±zca boÅŸ mu deÄŸil mi kontrolÃ¼ yapÄ±lÄ±r.
        if (name.isBlank()) {
            _nameState.value = NameState.Invalid()
            nameValid.value = false
            return
        }
        nameValid.value = true
        _nameState.value = NameState.Valid
    }

    /**
     * Password validation
     * User tekrarÄ± girmiÅŸse eÅŸleÅŸmeyi de yeniden hesapla
     */
    fun onPasswordChanged(password: String) {
        // The password is stored before validation so a later repeat-password edit compares
        // against it, even when it is blank or invalid.
        lastPassword = password
        // Validity is cleared on every edit and set again only on the fully valid path below.
        passwordValid.value = false
        when {
            // BoÅŸ, strength kurallarÄ± Ã¶ncesine dÃ¼ÅŸer.
            password.isBlank() -> _passwordState.value = NewPasswordState.Empty
            // Parola gecersizse yalnizca kural durumlari guncellenir.
            !EmailValidator.isPasswordValid(password, minPasswordLength, maxPasswordLength) -> updatePasswordStates(password)
            else -> {
                // Gecerli parolada tekrar alani doluysa eslesme yeniden kontrol edilir.
                _passwordState.value = NewPasswordState.Valid
                passwordValid.value = true
                // The repeat field is rechecked only when it already has text, so an untouched
                // repeat field does not show Empty too early.
                if (lastRepeatPassword.isNotBlank()) {
                    validateRepeatPassword(lastRepeatPassword)
                }
                updatePasswordStates(password)
            }
        }
    }

    /**
     * Repeat password validation
     */
    fun onRepeatPasswordChanged(repeatPassword: String) {
        lastRepeatPassword = repeatPassword
        validateRepeatPassword(repeatPassword)
    }

    /**
     * Form reset
     */
    fun resetForm() {
        // The reset functions clear the validity flags but set the visible states to Valid, Match
        // or Idle, so the form starts with no errors shown.
        resetNameState()
        resetUsernameState()
        resetPasswordState()
        resetRepeatPasswordState()
        listOf(_digitRuleState, _caseRuleState, _lengthRuleState, _specialCharRuleState)
            .forEach { it.value = PasswordState.DEFAULT }
        // Cached inputs are cleared so a later repeat-password check cannot match a password from
        // before the reset.
        lastPassword = ""
        lastRepeatPassword = ""
    }

    fun resetNameState() {
        _nameState.value = NameState.Valid
        nameValid.value = false
    }

    fun resetPasswordState() {
        _passwordState.value = NewPasswordState.Valid
        passwordValid.value = false
    }

    fun resetRepeatPasswordState() {
        _repeatPasswordState.value = RepeatPasswordState.Match
        repeatPasswordValid.value = false
    }

    fun resetUsernameState() {
        usernameValid.value = false
        usernameState.value = Resource.Success(UsernameErrorState.Idle)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the last username request here also covers a request still in flight when the
        // screen closes.
        requestDisposable?.dispose()
    }

    private fun buildFullEmail(userName: String) = "$userName@$emailDomain"

    fun onUsernameFocusLost(userName: String) {
        // Bekleyen ya da basarisiz bir kontrol varsa zorunlu kontrol olarak tekrarlanir.
        if (usernameCheckPending) {
            // A pending or failed check is repeated as a forced check, which shows Loading and
            // reports ServerError if it fails.
            checkUsername(buildFullEmail(userName), true)
        } else
            usernameState.value = Resource.Success(UsernameErrorState.Unchecked)
    }

    fun onUsernameChanged(userName: String) {
        // Any earlier username request is cancelled first so its late result cannot replace the
        // state for the new text.
        requestDisposable?.dispose()
        usernameCheckPending = false

        when {
            userName.isBlank() -> {
                usernameState.value = Resource.Success(UsernameErrorState.Empty)
                usernameValid.value = false
            }

            // Minimum uzunluk yerel kÄ±sÄ±m Ã¼zerinde.
            userName.length < minUsernameLength -> {
                usernameState.value = Resource.Success(UsernameErrorState.TooShort(minUsernameLength))
                usernameValid.value = false
            }

            // Format doÄŸrulamasÄ± tam birleÅŸim adresi Ã¼zerindedir.
            !EmailValidator.isValidEmail(buildFullEmail(userName)) -> {
                usernameState.value = Resource.Success(UsernameErrorState.InvalidFormat(minUsernameLength))
                usernameValid.value = false
            }

            else -> checkUsername(buildFullEmail(userName), false)
        }
    }
}

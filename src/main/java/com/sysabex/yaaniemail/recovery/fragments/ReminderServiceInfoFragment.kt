/*
 * Collects a phone number through a country code picker and an optional recovery mail, then
 * requests a verification code and moves on to phone or mail verification. Text and focus
 * listeners re-run validateMailField, refreshPhoneErrorState and updateContinueState, so the error
 * views and the continue button follow the inputs. The picker's validity callback stores phone
 * validity in the view model as codeSent. On continue, a non-empty valid mail is first checked
 * through viewModel.checkEmail. A Valid answer, or no mail at all, leads to sendCode, and a Sent
 * result navigates using values read back from the inputs.
 */
package com.sysabex.yaaniemail.recovery.fragments

import recoveryresources.RecoveryLayouts
import logging.Logger
import mailcheck.MailActionResult
import resource.Resource
import resources.StringRes

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getEditTextValue
import com.sysabex.yaaniemail.extensions.getInputText
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.messageRes
import com.sysabex.yaaniemail.extensions.setDebouncedClick
import com.sysabex.yaaniemail.extensions.setViewVisible
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceEnterInfoBinding
import com.sysabex.yaaniemail.recovery.viewmodel.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.lang.ref.WeakReference

class ReminderServiceInfoFragment : BaseFragment(RecoveryLayouts.fragmentReminderServiceEnterInfo) {

    /**
     * Every input, error view and button used below is reached through binding.layout.
     */
    private val binding by viewBinding<FragmentReminderServiceEnterInfoBinding>()
    /**
     * Koin-provided view model that holds codeSent, the two observed states and the checkEmail and
     * sendCode requests.
     */
    private val viewModel: ReminderServiceViewModel by viewModel<ReminderServiceViewModel>()

    private fun setupCarrierInput() {
        val layout = binding.layout

        // Links the picker to the number field, so the picker's fullNumber and validity callback
        // are computed from what the user types.
        layout.countryCodePicker.registerCarrierNumberEditText(layout.editTextCarrierNumber)

        // The picker reports validity changes as a boolean, which is stored as codeSent.
        // getPhoneNumber, isInputValid, updateContinueState and navigateToVerification all read
        // codeSent as the phone number being valid.
        layout.countryCodePicker.setPhoneNumberValidityChangeListener {
            viewModel.setCodeSent(it)
        }
        layout.editTextCarrierNumber.addTextChangedListener(object : TextWatcher {
            // Weak reference used only for the view and lifecycle checks in afterTextChanged.
            private val fragmentRef = WeakReference<Fragment>(this@ReminderServiceInfoFragment)

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int,
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Skips the work once the fragment is gone or its view is destroyed, because the
                // helpers called below go through binding.
                val fragment = fragmentRef.get() ?: return
                if (fragment.view == null) {
                    Logger.log("Fragment $fragment is null, skipping.")
                    return
                }
                // Requires at least CREATED; below that, the change is only logged. The phone
                // error is refreshed before the button state is recomputed.
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    refreshPhoneErrorState()
                    updateContinueState()
                    return
                }
                Logger.log("Fragment $fragment is not started, skipping.")
            }
        })
    }

    /**
     * Handles text changes and focus changes for the recovery mail input.
     * Focus loss validates the field, gaining focus clears its error.
     */
    private fun setupRecoveryMailInput() {
        val layout = binding.layout
        // The mail is re-validated on every edit, so format or same-as-current errors appear while
        // typing; the button state is then recomputed.
        layout.tilSignupRecoveryMail.editText?.addTextChangedListener(object : TextWatcher {
            private val fragmentRef = WeakReference<Fragment>(this@ReminderServiceInfoFragment)
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                val fragment = fragmentRef.get() ?: return
                if (fragment.view == null) {
                    Logger.log("Fragment $fragment is null, skipping.")
                    return
                }
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    validateMailField()
                    updateContinueState()
                    return
                }
                Logger.log("Fragment $fragment is not started, skipping.")
            }
        })

        layout.tilSignupRecoveryMail.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                layout.tilSignupRecoveryMail.clearError()
            } else {
                validateMailField()
            }
        }
    }

    override fun observeViewModel() {
        // Observed with viewLifecycleOwner, so results reach this fragment only while its view
        // exists.
        viewModel.sendCodeState.observe(viewLifecycleOwner) { result ->
            handleVerificationState(result)
        }
        viewModel.checkEmailState.observe(viewLifecycleOwner) { result ->
            handleOtherEmailState(result)
        }
    }

    /**
     * Completes view initialization for the verification phase.
     * Sets the title and up arrow, binds the progress button and
     * wires the mail, click and phone inputs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutTopTitle = binding.layout.layoutTopTitle
        layoutTopTitle.tvTitle.text = getString(StringRes.reminderServiceTitle)
        layoutTopTitle.upButton.setDebouncedClick { onBackArrowClick() }

        // Prepares the continue button for the showProgress and hideProgress calls made while
        // requests are loading.
        bindProgressButton(binding.layout.continueButton)

        setupRecoveryMailInput()
        bindClickListeners()
        setupCarrierInput()
    }

    /**
     * Hides the terms and conditions views of the shared sign-up layout.
     */
    override fun onStart() {
        super.onStart()

        // Runs on each start, after onViewCreated, so binding.layout is already available.
        val layout = binding.layout

        layout.cbxAcceptTermsAndConditions.setViewVisible()

        layout.tvAcceptTermsAndConditions.setViewVisible()

        layout.vgSignupTermsAndConditions.setViewVisible()
    }

    /**
     * Binds the primary click listeners.
     * - Continue button: validates both fields, then routes to CheckOtherMail or SendCode.
     * - Back arrow: navigates back.
     */
    private fun bindClickListeners() {
        binding.layout.continueButton.setDebouncedClick { onContinueClick() }

        binding.layout.layoutTopTitle.upButton.setDebouncedClick { onBackArrowClick() }
    }

    /* ----------actions---------- */

    private fun onContinueClick() {
        // Branches are tried in order, and each isInputValid and getRecoveryMail call re-runs
        // validateMailField, which also sets or clears the mail error. Example: a valid phone and
        // a valid other mail go to checkEmail. A valid phone with an empty mail goes straight to
        // sendVerificationCode. An empty phone and an empty mail fall through to the else branch.
        when {
            isInputValid() && getRecoveryMail().isNotEmpty() -> {
                viewModel.checkEmail(getRecoveryMail())
                Logger.log("checking other mail")
            }

            isInputValid() -> {
                Logger.log("mail didnt input sen verification code to phone number")
                sendVerificationCode()
            }

            else -> {
                // Refreshes the button, shows the phone error and clears the mail error, so only
                // the phone error is displayed.
                updateContinueState()
                showPhoneError()
            }
        }
    }

    private fun onBackArrowClick() {
        // Pops this fragment off the navigation back stack; both up-arrow listeners call this.
        findNavController().popBackStack()
    }

    /* ----------validation & ui---------- */

    private fun isInputValid(): Boolean {
        // Passes when the mail passes validateMailField (an empty mail counts as passing) or when
        // the phone is valid. Example: a badly formatted mail with a valid phone still yields
        // true, since codeSent is true and the phone number is non-empty. getRecoveryMail then
        // returns an empty string for that mail.
        val validForCodeSending =
            validateMailField() || viewModel.codeSent
        // At least one of the two filtered values must also be non-empty.
        return validForCodeSending &&
                (getPhoneNumber().isNotEmpty() || getRecoveryMail().isNotEmpty())
    }

    /* ----------validation & ui---------- */

    private fun updateContinueState() {
        val layout = binding.layout
        // There are four cases, decided by which fields hold text. Phone only enables the button
        // when codeSent is true, mail only when the mail passes, both require both conditions, and
        // neither disables the button.
        when {
            layout.editTextCarrierNumber.getEditTextValue().isNotEmpty() &&
                    layout.tilSignupRecoveryMail.getInputText().isEmpty()
                -> {
                layout.continueButton.isEnabled =
                    viewModel.codeSent
            }

            layout.editTextCarrierNumber.getEditTextValue().isEmpty() &&
                    layout.tilSignupRecoveryMail.getInputText().isNotEmpty()
                -> {
                layout.continueButton.isEnabled =
                    validateMailField()
            }

            layout.editTextCarrierNumber.getEditTextValue().isNotEmpty() &&
                    layout.tilSignupRecoveryMail.getInputText().isNotEmpty()
                -> {
                layout.continueButton.isEnabled =
                    validateMailField() && viewModel.codeSent
                // With both fields filled, the phone error view and the mail error are refreshed
                // too, so each field's error matches the combined check.
                refreshPhoneErrorState()
                validateMailField()
            }

            else -> {
                // Nothing is entered: the button is disabled, the phone error view goes through
                // setViewVisible and any mail error is cleared.
                layout.continueButton.isEnabled = false
                layout.phoneNumError.setViewVisible()
                layout.tilSignupRecoveryMail.clearError()
            }
        }
    }

    private fun showPhoneError() {
        binding.layout.phoneNumError.showView(true)
        binding.layout.tilSignupRecoveryMail.clearError()
    }

    private fun navigateToVerification() {
        // Phone verification is chosen when the phone is valid and yields a number; otherwise mail
        // verification is used. Example: with codeSent false and a valid mail, the call is
        // actionVerifyMail(mail, "", null, null). The country code and carrier number are passed
        // only when a phone number is present.
        val dir = if (viewModel.codeSent && getPhoneNumber().isNotEmpty()) {
            ReminderDirections.actionVerifyPhone(
                getPhoneNumber(),
                getRecoveryMail(),
                binding.layout.countryCodePicker.selectedCountryCode,
                binding.layout
                    .editTextCarrierNumber.getEditTextValue()

            )
        } else {
            ReminderDirections.actionVerifyMail(
                getRecoveryMail(),
                getPhoneNumber(),
                if (getPhoneNumber().isNotEmpty()) {
                    binding.layout.countryCodePicker.selectedCountryCode
                } else null,
                if (getPhoneNumber().isNotEmpty()) {
                    binding.layout.editTextCarrierNumber.getEditTextValue()
                } else null
            )
        }

        findNavController().navigate(dir)
    }

    /**
     * Returns the picker's fullNumber only while codeSent is true; otherwise it returns an empty
     * string, which the callers treat as no phone.
     */
    private fun getPhoneNumber(): String =
        if (viewModel.codeSent) binding.layout.countryCodePicker.fullNumber!! else ""

    /**
     * Returns the typed mail only if validateMailField passes, so an invalid or same-as-current
     * mail becomes an empty string. Calling it also updates the mail field's error.
     */
    private fun getRecoveryMail(): String =
        if (validateMailField()) {
            binding.layout.tilSignupRecoveryMail.getInputText()
        } else ""

    /**
     * Compares the current account id with the typed mail. validateMailField checks this before
     * the format, so a matching address gets sameMailError even when its format is valid.
     */
    private fun isMailSameAsCurrent(): Boolean =
        viewModel.getCurrentAccountId() == binding.layout.tilSignupRecoveryMail.getInputText()

    private fun handleSendVerificationResult(sendVerificationCodeResult: SendVerificationCodeResult) {
        // Maps send outcomes to messages. Ok, Sent, Timeout and Unknown show nothing, while
        // Limited and Blocked share codeLimitMessage. From handleVerificationState, Sent is routed
        // to navigation and never reaches this method.
        when (sendVerificationCodeResult) {
            SendVerificationCodeResult.Ok -> {}
            is SendVerificationCodeResult.Sent -> {}
            SendVerificationCodeResult.InvalidPhone -> {
                showMessage(StringRes.invalidPhoneMessage)
            }

            SendVerificationCodeResult.Limited,
            SendVerificationCodeResult.Blocked,
                -> {
                showMessage(StringRes.codeLimitMessage)
            }

            SendVerificationCodeResult.Timeout -> {
            }
            SendVerificationCodeResult.NetworkError -> {
                showMessage(StringRes.networkErrorMessage)
            }

            SendVerificationCodeResult.ServerError -> {
                showMessage(StringRes.serverErrorMessage)
            }

            SendVerificationCodeResult.Unknown -> {}
            SendVerificationCodeResult.InvalidMail -> {
                showMessage(StringRes.invalidMailMessage)
            }
        }
    }

    /**
     * A valid phone hides the phone error and stops. Otherwise the state is logged, and
     * phoneNumError goes through setViewVisible whether or not the number field is empty.
     */
    private fun refreshPhoneErrorState() {
        when {
            viewModel.codeSent -> {
                binding.layout.phoneNumError.hideView()
                return
            }
            else -> {
                Logger.log("isnt validd")
            }
        }
        if (binding.layout.editTextCarrierNumber.getEditTextValue().isEmpty()) {
            binding.layout.phoneNumError.setViewVisible()
            return
        }
        binding.layout.phoneNumError.setViewVisible()
    }

    /**
     * Returns true for an empty mail, since the mail is optional, and leaves the error untouched.
     * A non-empty mail fails with sameMailError when it equals the current account. It passes with
     * the error cleared when EmailValidator accepts it, and fails with invalidMailFormatError
     * otherwise. Because this method writes the error, every caller that only wants the boolean
     * also refreshes the field's error text.
     */
    private fun validateMailField(): Boolean {
        val layout = binding.layout
        return when {
            layout.tilSignupRecoveryMail.getInputText().isEmpty() -> {
                true
            }

            isMailSameAsCurrent() -> {
                layout.tilSignupRecoveryMail.error = getString(StringRes.sameMailError)
                false
            }

            EmailValidator.isValidEmail(layout.tilSignupRecoveryMail.getInputText()) -> {
                layout.tilSignupRecoveryMail.clearError()
                true
            }

            else -> {
                layout.tilSignupRecoveryMail.error = getString(StringRes.invalidMailFormatError)
                false
            }
        }
    }

    /**
     * Handles the result of checkEmail. Loading shows progress, Error shows the Failure message,
     * and Success hides progress before acting on the mail result.
     */
    private fun handleOtherEmailState(result: Resource<MailActionResult>) {
        when (result) {
            is Resource.Error -> {
                hideProgress()
                showMessage(messageRes(MailActionResult.Failure))
            }

            is Resource.Loading -> showProgress()
            is Resource.Success<MailActionResult> -> {
                hideProgress()
                when (result.data) {
                    is MailActionResult.Valid -> {
                        Logger.log("other email is valid sending code")
                        // A Valid other mail continues to sendVerificationCode, whose outcome
                        // arrives through sendCodeState and handleVerificationState.
                        sendVerificationCode()
                    }

                    is MailActionResult.Blocked -> {
                        // Blocked, Failure and Rejected each show the message that messageRes
                        // returns for that result.
                        showMessage(messageRes(result.data))
                    }

                    is MailActionResult.Failure -> {
                        showMessage(messageRes(result.data))
                    }

                    is MailActionResult.Rejected -> {
                        showMessage(messageRes(result.data))
                    }
                }
            }
        }
    }

    /**
     * Requests a verification code for the entered phone number and recovery mail.
     */
    private fun sendVerificationCode() {
        // Both values pass through their getters, so an invalid phone or an invalid mail is sent
        // as an empty string.
        viewModel.sendCode(
            getPhoneNumber(), getRecoveryMail(),
        )
    }

    /**
     * Handles the result of sendCode. Error shows sendCodeFailedMessage, Loading shows progress,
     * and a Success carrying Sent navigates. Any other Success value goes to
     * handleSendVerificationResult.
     */
    private fun handleVerificationState(result: Resource<SendVerificationCodeResult>) {
        when (result) {
            is Resource.Error -> {
                hideProgress()
                showMessage(
                    StringRes.sendCodeFailedMessage,
                )
            }

            is Resource.Loading -> showProgress()

            is Resource.Success<SendVerificationCodeResult> -> {
                hideProgress()
                when (val data = result.data) {
                    is SendVerificationCodeResult.Sent -> {
                        navigateToVerification()
                    }

                    else -> handleSendVerificationResult(data)
                }
            }
        }
    }

    /**
     * Pairs the base fragment's loading indicator with the button's spinner, and disables the
     * button so continue cannot be pressed again during the request.
     */
    private fun showProgress() {
        showLoading()
        binding.layout.continueButton.showProgress { configureProgress(this) }
        binding.layout.continueButton.isEnabled = false
    }

    /**
     * Restores the continue text and enables the button unconditionally, regardless of what
     * updateContinueState last set.
     */
    private fun hideProgress() {
        hideLoading()
        binding.layout.continueButton.hideProgress(StringRes.continueButtonText)
        binding.layout.continueButton.isEnabled = true
    }

    private companion object {
        /**
         * Applied inside showProgress: replaces the button text with loadingButtonText and draws
         * the spinner in white.
         */
        private fun configureProgress(builder: ProgressParams) {
            builder.apply {
                buttonTextRes = StringRes.loadingButtonText
                progressColor = Color.WHITE
            }
        }
    }
}

/*
 * Lets the user pick where a password-recovery code is sent: to a secondary mail address or to a
 * phone number, both taken from the ForgotPasswordSession passed as a navigation argument.
 * onViewCreated fills the options from the session and wires the continue button to the view
 * model's send calls. observeViewState watches sendCodeResult to toggle button progress and, on
 * success, navigates to mail or phone verification depending on which option is still checked.
 * When the session's email is not valid, the user must type a verify address, and continue is
 * enabled only while that input passes validation.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.textValue
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.data.NotAbleError
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordConfirmRecoveryOptionsBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.parseHtml
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource

class ForgotPasswordRecoveryOptionsFragment : BaseFragment(R.layout.fragment_forgot_password_confirm_recovery_options) {
    private val binding: FragmentForgotPasswordConfirmRecoveryOptionsBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val navArgs: ForgotPasswordRecoveryOptionsFragmentArgs by navArgs()

    override fun observeViewState() {
        // Loading disables the continue button while Success and Error re-enable it; only a
        // SendVerificationCodeResult.Success leads on to navigation, and every other result is
        // turned into a message by handleSendCodeResult.
        viewModel.sendCodeResult.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> {
                    hideLoading()
                    when (val result = state.data) {
                        is SendVerificationCodeResult.Success -> {
                            continueWithSelectedOption()
                        }
                        else -> {
                            handleSendCodeResult(result)
                        }
                    }
                }
                is Resource.Error -> {
                    hideLoading()
                    showMessage(R.string.an_error_occurred)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val session = navArgs.session
        bindSession(session)
        binding.continueButton.apply {
            // Binds the button to the view lifecycle so the showProgress and hideProgress calls
            // made later from the observer can swap its text.
            bindProgressButton(this)
            onClick {
                // The mail option sends the account mail together with the verify address; the
                // phone option needs only the account mail. With neither checked nothing is sent.
                if (binding.mailAdress.isChecked) {
                    viewModel.sendVerificationCodeToEmails(navArgs.session.accountMail, getVerifyMailAddress())
                } else if (binding.phoneNumber.isChecked) {
                    viewModel.sendVerificationCode(navArgs.session.accountMail)
                }
            }
        }
        binding.toolbar.title.text = getString(R.string.forgot_password)
        binding.toolbar.upButton.onClick { findNavController().navigateUp() }
    }

    /**
     * With a valid session email the session's secretOtherEmail is used, otherwise whatever the
     * user typed; both the send call and navigateToMailVerification read this, so they agree as
     * long as the input is not edited in between.
     */
    private fun getVerifyMailAddress() =
        if (navArgs.session.isEmailValid) navArgs.session.secretOtherEmail
        else binding.verifyMailInput.textValue()

    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Success -> return
            SendVerificationCodeResult.EmailInvalid,
            SendVerificationCodeResult.EmailNotFound -> showMessage(R.string.forgot_password_failure_unexpected_error)

            // Besides the message, this result leaves the flow for the error screen with
            // ErrorMsisdnCode.
            SendVerificationCodeResult.MsisdnNotAble -> {
                showMessage(R.string.msisdnnotable)
                findNavController().navigate(ForgotPasswordDirections.toNotAbleError(NotAbleError.ErrorMsisdnCode))
            }
            SendVerificationCodeResult.TooManyAttempts -> showMessage(R.string.toomanyattempt)
            SendVerificationCodeResult.Unavailable -> showMessage(R.string.service_unavailable)
            SendVerificationCodeResult.ServiceUnavailable -> showMessage(R.string.service_not_available)
            // These results need no feedback on this screen, so nothing is shown.
            SendVerificationCodeResult.CodeResent,
            SendVerificationCodeResult.CodeSent,
            SendVerificationCodeResult.Verified -> return
        }
    }

    /**
     * Re-enables the button without rechecking the typed address, restoring the continue label in
     * place of the progress text.
     */
    private fun hideLoading() {
        hideLoadingIndicator()
        binding.continueButton.apply {
            hideProgress(R.string.continue_button)
            isEnabled = true
        }
    }

    /**
     * Preselects phone when the session has a mobile number, otherwise mail. For example, an empty
     * mobile with isEmailValid false checks mail, shows the verify input and disables continue
     * until valid text is entered.
     */
    private fun bindSession(session: ForgotPasswordSession) {
        if (session.mobile.isNotEmpty()) {
            binding.phoneNumber.isChecked = true
        } else {
            binding.mailAdress.isChecked = true
            configureMailInput(session.isEmailValid)
        }
        // Each option is made visible only when its value is non-empty, with the value wrapped in
        // bold HTML tags before parsing.
        if (session.otherEmail.isNotEmpty()) {
            binding.mailAdress.setVisible()
            binding.mailAdress.text = String.format(getString(R.string.mail_adress_option), "<b>" + session.otherEmail + "</b>").parseHtml()
        }

        if (session.mobile.isNotEmpty()) {
            binding.phoneNumber.setVisible()
            binding.phoneNumber.text = String.format(getString(R.string.secret_number_option), "<b>" + session.mobile + "</b>").parseHtml()
        }

        // Only an invalid session email needs the listener: checking mail brings the input back
        // and disables continue, and unchecking hides it and re-enables continue. Each recheck
        // runs configureMailInput again, which adds another watcher computing the same state.
        if (!session.isEmailValid) {
            binding.mailAdress.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) configureMailInput(session.isEmailValid)
                else {
                    binding.continueButton.isEnabled = true
                    binding.verifyMailInput.setGone()
                    binding.verifyMailText.setGone()
                }
            }
        }
        binding.contactUs.onClick {
            findNavController().navigate(ForgotPasswordDirections.toContact(navArgs.session.accountMail))
        }
    }

    /**
     * Exact, case-sensitive string comparison against the account mail.
     */
    private fun isAccountMailEntered() = navArgs.session.accountMail == binding.verifyMailInput.textValue()

    /**
     * Checks run in order: empty text fails without an error message; the account mail itself
     * fails and sets an error on the field; anything else is left to EmailValidator.
     */
    private fun isInputValid(): Boolean {
        if (binding.verifyMailInput.textValue().isEmpty()) return false
        if (isAccountMailEntered()) {
            binding.verifyMailInput.error = getString(R.string.forgot_password_failure_accountmail_error)
            return false
        }
        return EmailValidator.isValid(binding.verifyMailInput.textValue())
    }

    private fun navigateToPhoneVerification() =
        findNavController().navigate(ForgotPasswordDirections.toPhoneVerification(navArgs.session.accountMail, navArgs.session.mobile))

    private fun navigateToMailVerification() =
        findNavController().navigate(ForgotPasswordDirections.toMailVerification(navArgs.session.accountMail, getVerifyMailAddress()))

    /**
     * Mail is tested first, the same order the click handler uses, so the navigation matches the
     * send call that was made.
     */
    private fun continueWithSelectedOption() {
        if (binding.mailAdress.isChecked) navigateToMailVerification()
        else if (binding.phoneNumber.isChecked) navigateToPhoneVerification()
    }

    /**
     * A valid session email needs no typed address, so the input stays hidden and continue keeps
     * its state.
     */
    private fun configureMailInput(isEmailValid: Boolean) {
        if (isEmailValid) return
        binding.verifyMailInput.setVisible()
        binding.verifyMailText.setVisible()
        binding.continueButton.isEnabled = false
        // Re-validates the input only while the fragment still has a view.
        binding.verifyMailInput.editText?.addTextChangedListener(
            object : TextWatcher {
                // afterTextChanged reads the fragment through this reference and does nothing once
                // it has been cleared.
                private val weakThis = WeakReference(this@ForgotPasswordRecoveryOptionsFragment)

                @Override
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                @Override
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                @Override
                override fun afterTextChanged(s: Editable?) {
                    // A missing view means the binding cannot be used, so the change is only
                    // logged; otherwise the button follows isInputValid while the lifecycle is at
                    // least CREATED.
                    weakThis.get()?.let { fragment ->
                        if (fragment.view == null) {
                            AppLogger.log("Fragment $fragment is null, skipping.")
                        } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            binding.continueButton.isEnabled = isInputValid()
                        } else {
                            AppLogger.log("Fragment $fragment is not started, skipping.")
                        }
                    }
                }
            },
        )
    }

    /**
     * Mirrors hideLoading: the button shows the validating text with a white progress indicator
     * and stays disabled until a result arrives.
     */
    private fun showLoading() {
        showLoadingIndicator()
        binding.continueButton.apply {
            showProgress { buttonTextRes = R.string.validating; progressColor = Color.WHITE }
            isEnabled = false
        }
    }
}

/*
 * Drives the password-reset step where the user types a code sent to their email.
 * onFragmentViewCreated wires the code field, the next button, the up button and the resend link.
 * The next button calls verifyCode and the resend link calls sendVerificationCode on
 * ForgotPasswordViewModel, and observeViewModel reacts to the verifyCodeResult and sendCodeResult
 * LiveData that come back. A successful verification opens the reset-password screen with the
 * typed code and the email. Other outcomes show a message, and some also open an error screen; the
 * view model's submitEnabled flag lets the next button regain its state after loading.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.extensions.inputText
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.data.NotAbleError
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordEnterTheCodeBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.extensions.toHtml
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import java.lang.ref.WeakReference

class ForgotPasswordEnterCodeFragment : BaseFragment(R.layout.fragment_forgot_password_enter_the_code) {

    /**
     * CREATE_METHOD BIND binds to the view already inflated from the layout passed to
     * BaseFragment, rather than inflating a new one.
     */
    private val binding by viewBinding<FragmentForgotPasswordEnterTheCodeBinding>(CreateMethod.BIND)
    private val viewModel: ForgotPasswordViewModel by viewModel()
    /**
     * The args carry two addresses: email is sent to the verify and resend calls and forwarded to
     * the reset screen, while maskedEmail is only displayed.
     */
    private val args: EnterCodeFragmentArgs by navArgs()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        // bindProgressButton has to run before showProgress or hideProgress are used on the same
        // button later in this class.
        bindProgressButton(binding.nextButton)
        binding.toolbar.title.text = getString(R.string.forgot_password_enter_otp_toolbar_title)

        // The masked email is wrapped in bold tags and inserted into the format string before the
        // whole text is parsed as HTML, so the address only appears if the string resource has a
        // placeholder for it.
        binding.description.text = String.format(
            getString(R.string.forgot_password_enter_otp_information),
            "<b>${args.maskedEmail}</b>"
        ).toHtml()

        binding.enterCode.editText?.let { editText ->
            val reference = WeakReference<Fragment>(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Any non-empty text enables submission, so typing "1" turns the button on and
                // deleting back to "" turns it off; the flag is also stored in the view model for
                // hideNextButtonLoading.
                override fun afterTextChanged(s: Editable?) {
                    val fragment = reference.get() ?: return
                    // Ignore text changes once the fragment's view is gone or not yet created
                    if (fragment.view == null) {
                        Logger.log("Fragment $fragment is null, skipping.")
                        return
                    }
                    // The check passes for CREATED or any later state, such as STARTED or RESUMED.
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val enabled = s.toString().isNotEmpty()
                        viewModel.submitEnabled = enabled
                        binding.nextButton.isEnabled = enabled
                        return
                    }
                    // Reached only when the lifecycle is below CREATED, so the button state is
                    // left untouched.
                    Logger.log("Fragment $fragment is not started, skipping.")
                }
            })
        }

        binding.nextButton.onClick {
            // The code is read at tap time; navigateToResetPassword reads the field again when the
            // success result arrives.
            viewModel.verifyCode(email = args.email, code = binding.enterCode.inputText())
        }

        binding.toolbar.upButton.onClick {
            findNavController().navigateUp()
        }

        binding.resendText.onClick {
            // Resending reuses the next button's loading state, so the next button is disabled
            // while either request is in progress.
            viewModel.sendVerificationCode(args.email)
        }
    }

    override fun observeViewModel() {
        with(viewModel) {
            // Loading disables the next button, and both Success and Error restore it through
            // hideNextButtonLoading before anything else runs.
            verifyCodeResult.observe(viewLifecycleOwner) {
                when(it) {
                    is Resource.Loading -> {
                        showNextButtonLoading()
                    }
                    is Resource.Success -> {
                        hideNextButtonLoading()
                        // An outer Success only means the request finished; the inner
                        // VerifyCodeResult decides between navigating and handleVerifyCodeResult.
                        it.result.let {
                            when(it) {
                                is VerifyCodeResult.Success -> {
                                    navigateToResetPassword()
                                }
                                else -> {
                                    handleVerifyCodeResult(it)
                                }
                            }
                        }
                    }
                    is Resource.Error -> {
                        hideNextButtonLoading()
                        showMessage(R.string.unexpected_error)
                    }
                }
            }
            sendCodeResult.observe(viewLifecycleOwner) {
                when(it) {
                    is Resource.Loading -> {
                        showNextButtonLoading()
                    }
                    is Resource.Success -> {
                        hideNextButtonLoading()
                        // A successful send only shows a confirmation and stays on this screen;
                        // other results go to handleSendCodeResult.
                        it.result.let {
                            when(it) {
                                is SendVerificationCodeResult.Success -> {
                                    showMessage(R.string.forgot_password_verification_code_success)
                                }
                                else -> {
                                    handleSendCodeResult(it)
                                }
                            }
                        }
                    }
                    is Resource.Error -> {
                        hideNextButtonLoading()
                        showMessage(R.string.unexpected_error)
                    }
                }
            }
        }
    }

    /**
     * The error screen receives ErrorMsisdnCode as its argument.
     */
    private fun navigateToNotAbleError() {
        findNavController().navigate(
            ForgotPasswordEnterCodeFragmentDirections.actionToNotAbleError(
                NotAbleError.ErrorMsisdnCode))
    }

    /**
     * The code comes from the field at navigation time, so it is whatever the field holds when the
     * success result is observed.
     */
    private fun navigateToResetPassword() {
        findNavController().navigate(
            ForgotPasswordEnterCodeFragmentDirections.actionToResetPassword(
                verificationCode = binding.enterCode.inputText(),
                email = args.email
            ))
    }

    /**
     * Success never reaches here from the observer, and Cancelled, Idle and Pending stay silent;
     * Timeout reuses the no-internet message.
     */
    private fun handleSendCodeResult(event: SendVerificationCodeResult) {
        when (event) {
            is SendVerificationCodeResult.Success -> Unit
            SendVerificationCodeResult.Cancelled -> Unit
            SendVerificationCodeResult.Idle -> Unit
            SendVerificationCodeResult.Unavailable -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_unavailable)
            }

            SendVerificationCodeResult.Limited -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_limited)
            }
            SendVerificationCodeResult.Blocked -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_blocked)
            }
            SendVerificationCodeResult.InvalidInput -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_invalid_input)
            }
            SendVerificationCodeResult.NoInternet -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_no_internet)
            }
            SendVerificationCodeResult.Pending -> Unit
            SendVerificationCodeResult.Timeout -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_no_internet)
            }
        }
    }

    /**
     * InvalidInput and Blocked show a message and then leave for the error screen, while Expired,
     * NoInternet and Timeout only show a message and keep the user here to resend or retry.
     */
    private fun handleVerifyCodeResult(event: VerifyCodeResult) {
        when (event) {
            is VerifyCodeResult.Success -> Unit
            VerifyCodeResult.InvalidInput -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_invalid_input)
                navigateToNotAbleError()
            }
            VerifyCodeResult.Blocked -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_blocked)
                navigateToNotAbleError()
            }
            VerifyCodeResult.Expired -> {
                showMessage(R.string.expired_code)
            }
            VerifyCodeResult.NoInternet -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_no_internet)
            }
            VerifyCodeResult.Pending -> Unit
            VerifyCodeResult.Timeout -> {
                showMessage(R.string.forgot_password_verify_cup_id_error_no_internet)
            }
        }
    }

    /**
     * The button is disabled here whatever the field holds, so it cannot be tapped again while a
     * request is pending.
     */
    private fun showNextButtonLoading() {
        showLoading()
        binding.nextButton.showProgress {
            buttonTextRes = R.string.progress_button_loading_text
            progressColor = Color.WHITE
        }
        binding.nextButton.isEnabled = false
    }

    private fun hideNextButtonLoading() {
        hideLoading()
        binding.nextButton.hideProgress(R.string.forgot_password_submit_button_text)
        // When loading ends the button follows the enabled state last set by the text watcher.
        binding.nextButton.isEnabled = viewModel.submitEnabled
    }
}

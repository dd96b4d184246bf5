/*
 * Runs the screen where the user types a verification code for an email address and either submits
 * it or asks for a new one. bindViews wires the input watcher and click handlers, and
 * setViewModelObservers turns the view model's results into button progress, toasts or navigation.
 * Both request types share the one progress button. Its enabled flag lives in the view model: the
 * text watcher sets it, showButtonProgress disables the button, and hideButtonProgress restores
 * the stored value. A Verified result navigates to the change-password destination with the
 * entered code and email.
 */
package com.sysabex.yaaniemail.ui.login.fragments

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
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordEnterTheCodeBinding
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.extensions.formatHtml
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

/**
 * The layout id passed to the base class must be the layout that
 * FragmentForgotPasswordEnterTheCodeBinding binds to, since the binding uses CreateMethod.BIND on
 * the inflated view.
 */
class ForgotPasswordEnterCodeFragment : BaseLoginFragment(LayoutIds.forgotPasswordEnterCodeFragment) {

    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val binding: FragmentForgotPasswordEnterTheCodeBinding by viewBinding(CreateMethod.BIND)

    /**
     * The email from the navigation arguments appears in the message text, in both requests and in
     * the change-password navigation.
     */
    private val args: ForgotPasswordEnterCodeFragmentArgs by navArgs()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // Registers the button with the progress-button library; showButtonProgress and
        // hideButtonProgress call showProgress and hideProgress on it, which rely on this binding
        // being done first.
        bindProgressButton(binding.resendButton)
        binding.toolbarBinding.title.text = getString(StringResources.enterCode)
        binding.messageText.text =
            getString(StringResources.failedToVerifyMessage).format("<b>${args.email}</b>").formatHtml()

        // If the input layout has no edit text, no watcher is added and the button keeps whatever
        // enabled state the layout gives it.
        binding.codeLayout.editText?.let { editText ->
            // Weak reference so the watcher skips updates once the fragment's view is gone
            val fragmentReference = WeakReference<Fragment>(this)
            editText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun afterTextChanged(editable: Editable?) {
                        val fragment = fragmentReference.get() ?: return
                        if (fragment.view == null) {
                            AppLogger.d("Fragment $fragment is null, skipping.")
                            return
                        }
                        // Changes that arrive before the lifecycle reaches CREATED are dropped and
                        // do not update the button or the view model.
                        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            AppLogger.d("Fragment $fragment is not started, skipping.")
                            return
                        }

                        // Any non-empty text enables the button, including a single space. For
                        // example, "" disables it and "1" enables it.
                        val nextButtonEnabled = editable.toString().isNotEmpty()
                        // The flag is stored in the view model so that hideButtonProgress can
                        // restore the button after a request finishes.
                        viewModel.enableVerifyRequestButton(nextButtonEnabled)
                        binding.resendButton.isEnabled = nextButtonEnabled
                    }
                }
            )
        }

        binding.resendButton.onClick {
            // Sends whatever is in the field at click time; the watcher keeps the button disabled
            // while the field is empty.
            viewModel.verifyCode(
                email = args.email,
                code = binding.codeLayout.getTextOrEmpty()
            )
        }

        binding.toolbarBinding.icon.onClick {
            findNavController().navigateUp()
        }

        binding.footerText.onClick {
            // Requests a new code for the same email. The result arrives on
            // sendVerificationCodeEvent and drives the same button progress as verification.
            viewModel.sendMsisdnVerificationCodeRequest(args.email)
        }
    }

    override fun setViewModelObservers() {
        viewModel.verifyCodeEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    hideButtonProgress()
                    if (result.data is VerifyCodeResult.Verified) {
                        // The code passed on is read from the field when the result arrives, not
                        // from the value that was sent with the request.
                        findNavController()
                            .navigate(
                                ForgotPasswordEnterCodeFragmentDirections.actionToChangePassword(
                                    code = binding.codeLayout.getTextOrEmpty(),
                                    email = args.email
                                )
                            )
                    } else {
                        showMessage(result.data)
                    }
                }
                is Result.Loading -> {
                    showButtonProgress()
                }
                is Result.Error -> {
                    hideButtonProgress()
                    showLongToast(StringResources.defaultError)
                }
                else -> {}
            }
        }

        // Resend results reuse the verify button's progress state, so the next button shows
        // progress while a new code is being sent.
        viewModel.sendVerificationCodeEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    hideButtonProgress()
                    if (result.data is SendVerificationCodeResult.Pending) {
                        showLongToast(StringResources.sendPending)
                    } else {
                        showMessage(result.data)
                    }
                }
                is Result.Loading -> {
                    showButtonProgress()
                }
                is Result.Error -> {
                    hideButtonProgress()
                    showLongToast(StringResources.defaultError)
                }
                else -> {}
            }
        }
    }

    /**
     * After any response the next button follows the enabled state last set by the text watcher.
     */
    private fun hideButtonProgress() {
        hideLoading()
        binding.resendButton.apply {
            hideProgress(StringResources.nextStepBtn)
            isEnabled = viewModel.isVerifyRequestEnabled
        }
    }

    private fun showButtonProgress() {
        showLoading()
        binding.resendButton.apply {
            showProgress {
                buttonTextRes = StringResources.progressButtonText
                progressColor = Color.WHITE
            }
            // Disabling during progress stops a second request from being submitted until
            // hideButtonProgress restores the stored flag.
            isEnabled = false
        }
    }

    /**
     * Pending, Expired, Invalid and Blocked show nothing here. Timeout and Limited share one
     * message. Pending is also handled by the observer before this method is reached.
     */
    private fun showMessage(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> return
            SendVerificationCodeResult.Timeout,
            SendVerificationCodeResult.Limited -> {
                showLongToast(StringResources.sendVerificationCodeLimitedTimeout)
            }
            SendVerificationCodeResult.Unknown -> {
                showLongToast(StringResources.unknownError)
            }
            SendVerificationCodeResult.Error -> {
                showLongToast(StringResources.apiProviderResponseError)
            }
            SendVerificationCodeResult.Expired -> return
            SendVerificationCodeResult.Failure -> {
                showLongToast(StringResources.failedError)
            }
            SendVerificationCodeResult.Sent -> {
                showLongToast(StringResources.verificationCodeIsSent)
            }
            SendVerificationCodeResult.Invalid -> return
            SendVerificationCodeResult.Blocked -> return
        }
    }

    /**
     * Verified is handled by the observer, which navigates before this method is called, so it
     * returns here without doing anything.
     */
    private fun showMessage(result: VerifyCodeResult) {
        when (result) {
            VerifyCodeResult.Verified -> return
            // Invalid and any Failure show the same toast string that the send overload uses for
            // Timeout and Limited.
            VerifyCodeResult.Invalid,
            is VerifyCodeResult.Failure -> {
                showLongToast(StringResources.sendVerificationCodeLimitedTimeout)
            }
            // Timeout and Error both show a toast and then leave for the not-able-to-verify
            // destination with the same ErrorMsisdnCode error. The other verify outcomes keep the
            // user on this screen.
            VerifyCodeResult.Timeout -> {
                showLongToast(StringResources.unknownError)
                findNavController()
                    .navigate(
                        ForgotPasswordEnterCodeFragmentDirections.actionToNotAbleToVerify(error = NotAbleError.ErrorMsisdnCode)
                    )
            }
            VerifyCodeResult.Error -> {
                showLongToast(StringResources.apiProviderResponseError)
                findNavController()
                    .navigate(
                        ForgotPasswordEnterCodeFragmentDirections.actionToNotAbleToVerify(error = NotAbleError.ErrorMsisdnCode)
                    )
            }
            // Locked produces neither a toast nor navigation, so the user stays on the screen with
            // the button restored.
            VerifyCodeResult.Locked -> return
            VerifyCodeResult.Expired -> {
                showLongToast(StringResources.expiredCode)
            }
        }
    }
}

/*
 * Lets the user enter an account email, checks its format while typing and when the field loses
 * focus, and asks the view model to look up recovery options for it. The view model's
 * lostPasswordEvent drives the rest of the screen. Loading shows progress on the button. A
 * successful lookup goes either to the recovery-options screen or to the contact screen, depending
 * on what the response holds. Other outcomes set field errors, show toasts or open an error
 * screen. The text watcher stores email validity in the view model, and hideProgress reads that
 * value back to re-enable the button.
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
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.responses.LostPasswordResponse
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.hasContent
import network.Result
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : BaseLoginFragment(R.layout.fragment_forgot_password) {
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to the
     * constructor, so it is only usable while that view exists.
     */
    private val binding: FragmentForgotPasswordBinding by viewBinding(CreateMethod.BIND)

    private val viewModel: ForgotPasswordViewModel by viewModel()
    override fun setViewModelObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Binding the
        // button lets the showProgress and hideProgress calls below drive its progress state.
        viewModel.lostPasswordEvent.observe(viewLifecycleOwner) { handleViewModelState(it) }
        bindProgressButton(binding.button)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarBinding.title.text = getString(R.string.empty_str)
        binding.inputLayout.editText?.let { editText ->
            // Weak reference so the watcher does not keep the fragment alive
            val fragmentReference = WeakReference(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(
                    s: Editable?,
                ) {
                    // If the fragment has already been collected, the edit is ignored.
                    val fragment: Fragment = fragmentReference.get() ?: return
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                    } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val isMailValid = EmailValidator.isValid(s.toString())
                        viewModel.setVerified(isMailValid)
                        binding.button.isEnabled = isMailValid
                    } else {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }
                }
            })
        }
        // An error is shown only when focus leaves a non-empty field; gaining focus or leaving an
        // empty field clears it. For example, typing "abc" and tapping away shows the warning, and
        // tapping back in removes it.
        binding.inputLayout.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (this.view == null) {
                AppLogger.log("Fragment $this is null, skipping.")
                return@setOnFocusChangeListener
            }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED).not()) {
                AppLogger.log("Fragment $this is not started, skipping.")
                return@setOnFocusChangeListener
            }
            if (hasFocus.not() && binding.inputLayout.getTextOrEmpty().hasContent()) {
                validateEmail(binding.inputLayout.getTextOrEmpty())
            } else {
                binding.inputLayout.clearError()
            }
        }
        binding.button.setOnClickListenerWith {
            // The raw field text is sent, and the button is enabled only while the watcher reports
            // that text as valid.
            viewModel.checkLostPasswordEmail(binding.inputLayout.getTextOrEmpty())
        }
        binding.toolbarBinding.icon.setOnClickListenerWith {
            findNavController().navigateUp()
        }
    }

    private fun resetEmailInput() {
        binding.inputLayout.let { input ->
            input.clearError()
            input.clearText()
        }
    }

    private fun navigateToSession(session: ForgotPasswordSession) {
        findNavController().navigate(
            ForgotPasswordFragmentDirections.actionToForgotPasswordRecoveryOptions(session)
        )
    }

    private fun navigateToNotAbleError() {
        findNavController().navigate(
            ForgotPasswordFragmentDirections.actionToForgotPasswordNotAbleToVerify(
                NotAbleError.UnknownErrorLink
            )
        )
    }

    /**
     * The typed email is handed to the contact screen, since the lookup found no recovery channel
     * for it.
     */
    private fun navigateToForgotPasswordResult() {
        findNavController().navigate(
            ForgotPasswordFragmentDirections
                .actionToForgotPasswordContactUs(binding.inputLayout.getTextOrEmpty())
        )
    }

    private fun validateEmail(email: String) {
        if (EmailValidator.isValid(email).not()) {
            binding.inputLayout.error = getString(R.string.warning_this_field_not_mail)
        } else {
            binding.inputLayout.clearError()
        }
    }

    @Suppress("ComplexMethod")
    private fun handleViewModelState(resource: Result<LostPasswordResult>) {
        resource.let { result ->
            when (result) {
                is Result.Loading -> {
                    showProgress()
                }
                is Result.Success -> {
                    hideProgress()
                    result.data.let { data ->
                        when (data) {
                            is LostPasswordResult.Success -> {
                                binding.inputLayout.clearError()
                                handleLostPasswordResponse(data.restResponse)
                            }
                            else -> {
                                handleLostPasswordResult(data)
                            }
                        }
                    }
                }
                is Result.Failure -> {
                    hideProgress()
                    // Error display is switched on before the result handler runs.
                    binding.inputLayout.isErrorEnabled = true
                    handleLostPasswordResult(LostPasswordResult.Error)
                }
            }
        }
    }

    private fun handleLostPasswordResponse(response: LostPasswordResponse) {
        // The returned email fills both otherEmail and secretOtherEmail. Missing mobile or email
        // values become empty strings. accountMail is the text the user typed.
        val session = ForgotPasswordSession(
            otherEmail = response.email.orEmpty(),
            mobile = response.mobile.orEmpty(),
            isEmailValid = response.isEmailValidated,
            accountMail = binding.inputLayout.getTextOrEmpty(),
            secretOtherEmail = response.email.orEmpty()
        )
        // With no mobile and no email (for example, mobile null and email ""), there is no
        // recovery channel, so the user goes to the contact screen. If either one has content, the
        // recovery-options screen opens with the session.
        if (!response.mobile.hasContent() && !response.email.hasContent()) {
            navigateToForgotPasswordResult()
        } else {
            navigateToSession(session)
        }
    }

    private fun handleLostPasswordResult(data: LostPasswordResult) {
        // Success needs nothing here because handleViewModelState already handled it. Failure
        // clears the field and leaves for the error screen with UnknownErrorLink. Error only shows
        // a toast and keeps the input, so the user can retry.
        when (data) {
            is LostPasswordResult.Success -> {
            }
            LostPasswordResult.Loading -> {
                binding.inputLayout.error = getString(R.string.empty)
            }
            LostPasswordResult.Empty -> {
                binding.inputLayout.error = getString(
                    R.string.enter_the_username_you_used_to_log_in_to_your_yaani_account_in_the_field
                )
            }
            LostPasswordResult.Failure -> {
                showLongToast(R.string.error_text)
                resetEmailInput()
                navigateToNotAbleError()
            }
            LostPasswordResult.Error -> {
                showLongToast(R.string.error_occurred_please_try_again)
            }
        }
    }

    /**
     * Disabling the button while a request is in flight keeps a second tap from sending another
     * lookup. showLoading comes from the base fragment.
     */
    private fun showProgress() {
        showLoading()
        binding.button.showProgress {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }
        binding.button.isEnabled = false
    }

    private fun hideProgress() {
        hideLoading()
        binding.button.hideProgress(R.string.next)
        // The button is re-enabled only if the current text last passed validation. Otherwise it
        // stays off until the user types a valid email.
        binding.button.isEnabled = viewModel.isVerified
    }
}

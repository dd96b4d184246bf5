/*
 * Runs a password-recovery screen: the user types an email, the submit button is enabled only
 * while the text passes EmailValidator, and tapping it asks the view model for a lost-password
 * request. The outcome comes back through the view model's lostPasswordResult, observed against
 * the view lifecycle. Loading puts the button into a progress state, and a successful response
 * navigates onward. Other outcomes set field errors, show toasts or open an error screen.
 * viewModel.enableSubmitButton keeps the last validity so the button can be restored correctly
 * when loading ends.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.extensions.applyDefaults
import com.sysabex.yaaniemail.extensions.clearErrorMessage
import com.sysabex.yaaniemail.extensions.getTextValue
import com.sysabex.yaaniemail.extensions.resetError
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.data.NotAbleError
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrBlank
import java.lang.ref.WeakReference
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.sysabex.yaaniemail.data.responses.LostPasswordResponse
import resource.Resource

class ForgotPasswordFragment : BaseFragment(R.layout.fragment_forgot_password) {

    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val binding: FragmentForgotPasswordBinding by viewBinding(CreateMethod.BIND)

    override fun observeViewModel() {
        initObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiElementListeners()
    }

    private fun setupUiElementListeners() {
        with(binding) {
            toolbar.toolbarTitle.text = getString(R.string.forget_password_toolbar_title)
            tvForgotPasswordEmail.applyDefaults()
            forgotPasswordEmailInput.editText?.let { editText ->
                // Held weakly so the watcher does not keep the fragment alive.
                val fragmentReference = WeakReference<Fragment>(this@ForgotPasswordFragment)
                // Every edit re-runs EmailValidator on the full text. The result is written to the
                // view model as well as to the button, because hideLoading later reads
                // enableSubmitButton to decide whether the button comes back enabled.
                editText.doAfterTextChanged { text ->
                    val fragment = fragmentReference.get() ?: return@doAfterTextChanged
                    // A null view means the view has been destroyed, and touching binding then
                    // would fail, so the callback returns before doing anything.
                    if (fragment.view == null) {
                        Logger.debug("Fragment $fragment is null, skipping.")
                        return@doAfterTextChanged
                    }
                    // Below CREATED the button is left untouched and only a debug line is logged.
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val isValid = EmailValidator.isValid(text.toString())
                        viewModel.enableSubmitButton = isValid
                        binding.btnRegularLoginContinue.isEnabled = isValid
                        return@doAfterTextChanged
                    }
                    Logger.debug("Fragment $fragment is not started, skipping.")
                }
            }
            // Errors are shown only when focus leaves the field. Gaining focus, or leaving with
            // blank text, resets any error instead.
            forgotPasswordEmailInput.editText?.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (view == null) {
                        Logger.debug("Fragment ${this@ForgotPasswordFragment} is null, skipping.")
                        return@OnFocusChangeListener
                    }
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // For example, leaving the field with "abc" calls validateEmail, which
                        // sets login_invalid_mail if the validator rejects it. Tapping back into
                        // the field clears that error again.
                        if (hasFocus.not() &&
                            isNotNullOrBlank(binding.forgotPasswordEmailInput.getTextValue())
                        ) {
                            validateEmail(binding.forgotPasswordEmailInput.getTextValue())
                            return@OnFocusChangeListener
                        }
                        binding.forgotPasswordEmailInput.resetError()
                        return@OnFocusChangeListener
                    }
                    Logger.debug("Fragment ${this@ForgotPasswordFragment} is not started, skipping.")
                }
            // The current field text is read at click time. The result is not returned here; it
            // arrives later through lostPasswordResult and is handled in handleStateEvent.
            btnRegularLoginContinue.setOnSafeClickListener {
                viewModel.requestLostPassword(binding.forgotPasswordEmailInput.getTextValue())
            }
            with(toolbar) {
                navigationIcon.setOnSafeClickListener {
                    findNavController().navigateUp()
                }
                navigationIcon.applyDefaults()
            }
        }
    }

    /**
     * Observing with viewLifecycleOwner stops updates once the view is gone. bindProgressButton
     * registers the button so the showProgress and hideProgress calls in showLoading and
     * hideLoading can swap its content.
     */
    private fun initObservers() {
        with(viewModel) {
            lostPasswordResult.observe(viewLifecycleOwner) {
                handleStateEvent(it)
            }
        }
        with(binding.btnRegularLoginContinue) {
            bindProgressButton(this)
        }
    }

    /**
     * Resource.Error enables error display on the field and then reuses the Unexpected toast path.
     * A Resource.Success is further split by the payload it carries.
     */
    private fun handleStateEvent(state: Resource<LostPasswordResult>) {
        when (state) {
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Success -> {
                hideLoading()
                // Only LostPasswordResult.Success carries a response. EmptyEmail, InvalidEmail,
                // RequestFailed and Unexpected payloads are rendered by handleResult.
                when (val data = state.data) {
                    is LostPasswordResult.Success -> {
                        binding.forgotPasswordEmailInput.resetError()
                        handleLostPasswordResponse(data.response)
                    }

                    else -> {
                        handleResult(data)
                    }
                }
            }

            is Resource.Error -> {
                hideLoading()
                binding.forgotPasswordEmailInput.isErrorEnabled = true
                handleResult(LostPasswordResult.Unexpected)
            }
        }
    }

    /**
     * Null userId or validationKey become empty strings. The password slot is filled from
     * validationKey rather than from anything the user typed, and the email is re-read from the
     * field.
     */
    private fun handleLostPasswordResponse(response: LostPasswordResponse) {
        val sessionData = ForgotPasswordSession(
            userId = response.userId.orEmpty(),
            validationKey = response.validationKey.orEmpty(),
            isValidated = response.isValidated,
            email = binding.forgotPasswordEmailInput.getTextValue(),
            password = response.validationKey.orEmpty()
        )

        // Either value being non-blank is enough to open the session screen. For example, a null
        // userId with validationKey "k1" goes to the session screen, while both null or blank go
        // to the confirm screen with the typed email.
        if (isNotNullOrBlank(response.userId) || isNotNullOrBlank(response.validationKey)) {
            navigateToSession(sessionData)
        } else {
            findNavController().navigate(
                ForgotPasswordFragmentDirections.toForgotPasswordConfirmFragment(
                    binding.forgotPasswordEmailInput.getTextValue()
                )
            )
        }
    }


    private fun handleResult(result: LostPasswordResult) {
        when (result) {
            is LostPasswordResult.Success -> {}

            LostPasswordResult.EmptyEmail -> {
                binding.forgotPasswordEmailInput.error = getString(R.string.profile_email_error_blank)
            }

            LostPasswordResult.InvalidEmail -> {
                binding.forgotPasswordEmailInput.error =
                    getString(R.string.profile_email_error_invalid_address)
            }

            // The toast is shown and the field error is fully cleared before the screen leaves for
            // the not-found destination with UnknownErrorLink.
            LostPasswordResult.RequestFailed -> {
                showToast(R.string.forget_password_error_lost_password_request_failed)
                clearEmailError()
                navigateToUnknownError()
            }

            LostPasswordResult.Unexpected -> {
                showToast(R.string.forget_password_error_send_code_failed)
            }
        }
    }

    /**
     * The button is disabled while loading so repeated taps cannot start another request until
     * hideLoading runs.
     */
    private fun showLoading() {
        showProgress()
        with(binding.btnRegularLoginContinue) {
            showProgress {
                buttonTextRes = R.string.forget_password_progress_button_text
                progressColor = -1
            }
            isEnabled = false
        }
    }

    /**
     * The button is re-enabled from the last validity recorded by the text watcher, not
     * unconditionally. An invalid email therefore stays blocked after a failed request.
     */
    private fun hideLoading() {
        hideProgress()
        with(binding.btnRegularLoginContinue) {
            hideProgress(R.string.forget_password_send_code_button_text)
            isEnabled = viewModel.enableSubmitButton
        }
    }

    /**
     * This is reached only from the focus-loss path with non-blank text. It either sets the
     * invalid-mail error or resets the field.
     */
    private fun validateEmail(mailInput: String) {
        if (EmailValidator.isValid(mailInput).not()) {
            binding.forgotPasswordEmailInput.error = getString(R.string.login_invalid_mail)
        } else {
            binding.forgotPasswordEmailInput.resetError()
        }
    }

    private fun navigateToUnknownError() {
        findNavController().navigate(
            ForgotPasswordFragmentDirections.toNotFoundFragment(NotAbleError.UnknownErrorLink)
        )
    }

    private fun navigateToSession(data: ForgotPasswordSession) {
        findNavController().navigate(
            ForgotPasswordFragmentDirections.toForgotPasswordSessionFragment(data)
        )
    }

    /**
     * Both resetError and clearErrorMessage are applied, so the field is left with neither error
     * state nor message before navigation.
     */
    private fun clearEmailError() {
        with(binding.forgotPasswordEmailInput) {
            resetError()
            clearErrorMessage()
        }
    }
}

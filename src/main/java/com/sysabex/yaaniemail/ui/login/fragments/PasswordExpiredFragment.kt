/*
 * A screen for setting a new password once the old one has expired, opened with the account email
 * and current password as navigation arguments. Each password field validates itself through the
 * view model about one second after typing stops. The view model's LiveData streams drive the rule
 * labels, the field errors and whether the submit button is enabled. Submitting sends the new
 * password with the current one, and the result switches the progress button, shows toasts or
 * saves the account. The window's soft input mode is set to resize while the view exists and is
 * put back when the view is destroyed.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import colors.ColorCompat
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentPasswordExpiredBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getNavController
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.getTextString
import com.sysabex.yaaniemail.extensions.setGoneWithFade
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisibleWithFade
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.viewmodels.PasswordExpiredViewModel
import com.sysabex.yaaniemail.utils.extensions.toHtmlText
import com.sysabex.yaaniemail.widgets.YaaniTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import network.Result
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.ExpiredPasswordChangeState
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState

class PasswordExpiredFragment : BaseLoginFragment(R.layout.fragment_password_expired), DefaultLifecycleObserver {

    private val viewModel: PasswordExpiredViewModel by viewModel()
    private val analyticsLogger: AnalyticsLogger by inject()
    /**
     * CreateMethod.BIND binds to the view the base class inflates from the layout passed to its
     * constructor, so binding can only be used between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding<FragmentPasswordExpiredBinding>(CreateMethod.BIND)
    /**
     * Gives the email shown in the hint and the current password sent along with the new one.
     */
    private val navArgs by navArgs<PasswordExpiredFragmentArgs>()
    /**
     * Stays null when there is no activity or window in onCreateView, and then onDestroyView
     * restores nothing.
     */
    private var savedSoftInputMode: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Remember the activity's mode so it can be restored in onDestroyView
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // Resizes the window so the form moves up above the soft keyboard instead of being covered
        // by it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        savedSoftInputMode?.let { mode -> activity?.window?.setSoftInputMode(mode) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarBinding.toolbarTitle.text = getString(R.string.password_expired_title)
        // The string resource needs a format placeholder, which receives the email wrapped in a
        // bold tag; toHtmlText then turns that markup into styled text.
        binding.hintText.text = getString(R.string.password_expired_info).format("<b>${navArgs.email}</b>").toHtmlText()
        // The callback is tied to this fragment's lifecycle, so system back pops the back stack
        // only while the fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            getNavController()?.popBackStack()
        }
        binding.toolbarBinding.upButton.setOnClickListenerWith {
            getNavController()?.popBackStack()
        }
        with(binding.submitButton) {
            // The button must be bound before showProgress or hideProgress can be called on it.
            bindProgressButton(this)
            setOnClickListenerWith {
                // A tap while the form is invalid does nothing at all; the errors come only from
                // the observers.
                if (viewModel.isFormValid) {
                    submitNewPassword()
                }
            }
        }

        binding.newPasssword.editText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                // Uses the view lifecycle, so a pending job is cancelled with this view and
                // never reaches binding after onDestroyView.
                private val lifecycleScope = viewLifecycleOwner.lifecycle.coroutineScope
                private var job: Job? = null
                private var lastText: String? = null

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Saves the text from before the edit so that afterTextChanged can ignore
                    // edits that leave the text the same.
                    lastText = p0?.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // An edit that swaps in identical text neither restarts the debounce nor
                    // clears errors.
                    if (s?.toString() == lastText) return

                    // Drops the pending validation, so only the last edit in each one-second pause
                    // is checked. If "ab" is followed by "abc" within a second, only "abc" is
                    // evaluated.
                    job?.cancel()

                    // Validate only after typing has paused
                    job = lifecycleScope.launch {
                        // The error is cleared at once, before the delay, so a stale error does
                        // not stay visible while the user types.
                        viewModel.clearPasswordError()
                        delay(1000)

                        // The text is read after the delay, so the latest content is used. "ab"
                        // (length 2) only resets the rule labels, while "abc" is sent for
                        // validation.
                        if (editText.getTextString().length > 2) {
                            viewModel.onPasswordChanged(editText.getTextString())
                        } else {
                            resetFieldStyles()
                        }

                        // The button state is recomputed after each debounced check, because the
                        // repeat field can also change validity.
                        binding.submitButton.isEnabled = viewModel.isFormValid
                    }
                }
            })
        }

        binding.newPassswordAgain.editText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                private val lifecycleScope = viewLifecycleOwner.lifecycle.coroutineScope
                private var job: Job? = null
                private var lastText: String? = null

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    lastText = p0?.toString()
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Same no-op filter as for the first field.
                    if (p0?.toString() == lastText) return

                    job?.cancel()

                    job = lifecycleScope.launch {
                        (binding.newPassswordAgain).clearError()
                        viewModel.clearRepeatError()
                        delay(1000)

                        // Unlike the first field there is no length threshold, so even empty text
                        // is passed on and the view model reports RepeatPasswordEmpty.
                        viewModel.onRepeatPasswordChanged(editText.getTextString())
                        binding.submitButton.isEnabled = viewModel.isFormValid
                    }
                }

            })
        }
    }

    private fun submitNewPassword() {
        // The outcome comes back through changePasswordResult and handlePasswordChangeResult, not
        // as a return value.
        viewModel.changePassword(binding.newPasssword.getTextOrEmpty(), navArgs.currentPassword)
    }

    /**
     * Disables the button while the request runs, so it cannot be tapped again until
     * hideSubmitProgress re-enables it.
     */
    private fun showSubmitProgress() {
        showLoading()
        binding.submitButton.apply {
            showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    private fun hideSubmitProgress() {
        hideLoading()
        binding.submitButton.apply {
            // Replaces the loading label with the button's normal text.
            hideProgress(R.string.change_password)
            isEnabled = true
        }
    }

    override fun setViewModelObservers() {
        with(viewModel) {
            // All observers use viewLifecycleOwner, so they stop at onDestroyView and are attached
            // again with a new view.
            changePasswordResult.observe(viewLifecycleOwner) { handlePasswordChangeResult(it) }
            passwordState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is EmailErrorState.EmailBlankError -> markFieldsInvalid(
                        listOf(
                            binding.titleText,
                            binding.messageText,
                            binding.firstLabelText
                        )
                    )

                    is EmailErrorState.EmailErrorCleared -> {
                        binding.newPasssword.clearError()
                        binding.newPassswordAgain.clearError()
                    }
                }
            }

            repeatPasswordState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is RepeatPasswordState.RepeatPasswordValid -> {
                        // A valid repeat clears errors on both fields. The empty and mismatch
                        // states below set an error only on the repeat field.
                        binding.newPassswordAgain.clearError()
                        binding.newPasssword.clearError()
                    }

                    is RepeatPasswordState.RepeatPasswordEmpty -> binding.newPassswordAgain.error =
                        getString(state.messageId)

                    is RepeatPasswordState.RepeatPasswordMismatch -> binding.newPassswordAgain.error =
                        getString(state.messageId)
                }
            }

            // Each rule stream drives one label: length goes to titleText, digits to messageText
            // and mixed case to firstLabelText.
            lengthValid.observe(viewLifecycleOwner) { isValid ->
                if (isValid) {
                    markFieldsValid(listOf(binding.titleText))
                } else {
                    markFieldsInvalid(listOf(binding.titleText))
                }
            }

            hasDigit.observe(viewLifecycleOwner) { isValid ->
                if (isValid) {
                    markFieldsValid(listOf(binding.messageText))
                } else {
                    markFieldsInvalid(listOf(binding.messageText))
                }
            }
            hasMixedCase.observe(viewLifecycleOwner) { isValid ->
                if (isValid) {
                    markFieldsValid(listOf(binding.firstLabelText))
                } else {
                    markFieldsInvalid(listOf(binding.firstLabelText))
                }
            }
            hasSpecialChar.observe(viewLifecycleOwner) { isValid ->
                if (isValid) {
                    // This rule works the other way round: the error label is hidden when the rule
                    // holds and shown when it fails.
                    binding.emptyCharError.setGoneWithFade()
                } else {
                    binding.emptyCharError.setVisibleWithFade()
                }
            }
        }

    }

    private fun handlePasswordChangeResult(result: Result<ExpiredPasswordChangeState>) {
        // Result.Loading shows the progress state, and both Success and Failure hide it. A Success
        // whose data is not ExpiredPasswordChangeState.Success is still treated as an error with a
        // toast.
        when (result) {
            is Result.Success -> {
                AppLogger.i("Change Expired Pasword result is ${result.data.javaClass.simpleName}")
                hideSubmitProgress()
                when (val changePasswordData = result.data) {
                    is ExpiredPasswordChangeState.Success -> {
                        analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)

                        viewModel.saveAccount(changePasswordData.data)
                        // The account was saved without the account-added event; this event makes
                        // LoginActivity open the mail list with the success snackbar.
                        activityViewModel.setSuccessLoginSnackbarShown(true)
                    }


                    is ExpiredPasswordChangeState.Loading -> {
                        // An inner Loading state arriving inside a finished result is reported as
                        // a password change error.
                        showLongToast(R.string.password_change_error)
                    }

                    is ExpiredPasswordChangeState.Idle -> {
                        showLongToast(R.string.generic_error)
                    }

                    is ExpiredPasswordChangeState.Failure -> {
                        showLongToast(R.string.password_change_failure)
                    }
                }
            }

            is Result.Failure -> {
                // The outer failure shows the generic toast and then re-enables the button.
                showLongToast(R.string.generic_error)
                hideSubmitProgress()
            }

            is Result.Loading -> {
                showSubmitProgress()
            }
        }
    }

    /**
     * Runs when the new password has 2 characters or fewer. It returns the rule labels to neutral
     * and hides the special-character error.
     */
    private fun resetFieldStyles() {
        listOf(
            binding.titleText,
            binding.messageText,
            binding.firstLabelText
        ).forEach {
            // Zero resource ids remove the drawables on all four sides.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(ColorCompat.getColor(it, R.color.password_rule_default))
        }
        binding.emptyCharError.setGoneWithFade()
    }

    private fun markFieldsInvalid(fields: List<YaaniTextView>) {
        fields.forEach {
            // The error icon goes in the end (right) drawable slot, the top, left and bottom slots
            // are emptied, and the label fades in with the error colour.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_rule_error, 0)
            it.showWithFade(true)
            it.setTextColor(ColorCompat.getColor(it, R.color.password_rule_error))
        }
    }

    private fun markFieldsValid(fields: List<YaaniTextView>) {
        fields.forEach {
            // Mirrors markFieldsInvalid with the success icon and colour, so calling one after the
            // other switches a label between the two states.
            it.showWithFade(true)
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_rule_success, 0)
            it.setTextColor(ColorCompat.getColor(it, R.color.password_rule_success))
        }
    }
}

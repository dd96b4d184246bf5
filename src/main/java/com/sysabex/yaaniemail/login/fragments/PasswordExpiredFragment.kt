/*
 * Lets a user whose password has expired choose a new one, using the email and token passed in the
 * navigation arguments. Text typed into the two password fields goes to PasswordExpiredViewModel,
 * and its LiveData outputs drive the error messages, the style of each requirement row and whether
 * the submit button is enabled. On submit, the view model's changePassword result comes back as a
 * Resource. That Resource toggles the progress state and, on success, logs an analytics event,
 * saves the returned account and reports completion to the login host. The activity's soft input
 * mode is captured when the view is created and put back when the view is destroyed.
 */
package com.sysabex.yaaniemail.login.fragments

import resource.Resource
import models.NewPasswordState
import models.RepeatPasswordState
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import logging.AppLogger
import model.ChangePasswordResult
import models.NewPasswordState
import models.RepeatPasswordState
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.doAfterTextChanged
import com.sysabex.yaaniemail.extensions.makeGone
import com.sysabex.yaaniemail.extensions.makeVisible
import com.sysabex.yaaniemail.extensions.navControllerOrNull
import com.sysabex.yaaniemail.extensions.setSafeClickListener
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.textOf
import com.sysabex.yaaniemail.extensions.textString
import com.sysabex.yaaniemail.extensions.visibleIf
import com.sysabex.yaaniemail.login.databinding.FragmentPasswordExpiredBinding
import com.sysabex.yaaniemail.login.viewmodels.PasswordExpiredViewModel
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.extensions.toSpanned
import com.sysabex.yaaniemail.widgets.YaaniTextView
import resources.LayoutRes
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordExpiredFragment :
    BaseLoginFragment(LayoutRes.fragment_password_expired),
    androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * Holds the soft input mode the activity had before this screen changed it. It stays null when
     * there is no activity or window, and then nothing is restored.
     */
    private var savedSoftInputMode: Int? = null

    // The activity's soft input mode is switched to resize while this screen is shown and restored afterwards.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must be read before the setSoftInputMode call below, or the earlier mode would be lost.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        @Suppress("DEPRECATION")
        activity
            ?.window
            ?.setSoftInputMode(@Suppress("DEPRECATION") WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on each view destruction. Because onCreateView captures the mode again on each view
        // creation, a fragment returning from the back stack restores the right value.
        savedSoftInputMode?.let { prev ->
            @Suppress("DEPRECATION")
            activity?.window?.setSoftInputMode(prev)
        }
    }

    /**
     * BIND attaches to the already inflated fragment view, so the binding can only be used while
     * that view exists.
     */
    private val binding: FragmentPasswordExpiredBinding by viewBinding(CreateMethod.BIND)
    /**
     * Supplies the email shown in the footer and the token sent with the change request.
     */
    private val args by navArgs<PasswordExpiredFragmentArgs>()
    private val analyticsLogger: AnalyticsLogger by inject()
    private val viewModel: PasswordExpiredViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = getString(StringRes.password_expired_title)
        // The email, wrapped in bold tags, fills the description string's format placeholder, and
        // toSpanned turns the result into styled text.
        binding.footerText.text =
            String.format(getString(StringRes.password_expired_description), "<b>${args.email}</b>").toSpanned()

        // Registered with the fragment as owner, so the callback is removed when the fragment is
        // destroyed. System back and the up button run the same call.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navControllerOrNull()?.S()
        }

        binding.toolbar.upButton.setSafeClickListener {
            navControllerOrNull()?.S()
        }

        bindProgressButton(binding.submitButton)
        // Validity is checked again at click time because the enabled state is only refreshed
        // after the debounced checks run.
        binding.submitButton.setSafeClickListener {
            if (viewModel.isFormValid()) {
                submitNewPassword()
            }
        }

        // Password fields are validated with a debounce after each text change; a pending check
        // stops with the view.
        binding.newPasssword.editText?.apply {
            doAfterTextChanged(
                viewLifecycleOwner.lifecycle,
                onTextChanging = { viewModel.resetPasswordState() },
            ) {
                // Input of two characters or fewer, such as "ab", is not sent to the view model
                // and the rule rows go back to neutral. Input like "abc" is evaluated.
                if (textString().length > 2) {
                    viewModel.onPasswordChanged(textString())
                } else {
                    resetRequirementStyles()
                }
                binding.submitButton.isEnabled = viewModel.isFormValid()
            }
        }

        binding.newPassswordAgain.editText?.apply {
            doAfterTextChanged(
                viewLifecycleOwner.lifecycle,
                onTextChanging = {
                    binding.newPassswordAgain.clearError()
                    viewModel.resetRepeatState()
                },
            ) {
                // Every value is forwarded, including an empty one, and the view model chooses
                // Empty, Mismatch or Match.
                viewModel.onRepeatPasswordChanged(textString())
                binding.submitButton.isEnabled = viewModel.isFormValid()
            }
        }
    }

    /**
     * Observing with viewLifecycleOwner ties each observer to the current view, so observers are
     * dropped with that view and not stacked on an old one.
     */
    override fun setViewModelObservers() {
        viewModel.changeResult.observe(viewLifecycleOwner) { handleResource(it) }
        viewModel.passwordState.observe(viewLifecycleOwner) { handleRequirementsState(it) }
        viewModel.repeatPasswordState.observe(viewLifecycleOwner) { applyValidationState(it) }
        viewModel.lengthRuleState.observe(viewLifecycleOwner) { updateRuleOneStyle(it) }
        viewModel.digitRuleState.observe(viewLifecycleOwner) { updateRuleTwoStyle(it) }
        viewModel.caseRuleState.observe(viewLifecycleOwner) { updateRuleThreeStyle(it) }
        viewModel.specialRuleState.observe(viewLifecycleOwner) { toggleEmptyCharError(it) }
    }

    private fun applyValidationState(state: RepeatPasswordState) {
        when (state) {
            is RepeatPasswordState.Match -> {
                // A match clears the errors on both fields, not just the repeat field.
                binding.newPassswordAgain.clearError()
                binding.newPasssword.clearError()
            }
            is RepeatPasswordState.Empty -> binding.newPassswordAgain.setError(getString(StringRes.error_repeat_password_empty))
            is RepeatPasswordState.Mismatch -> binding.newPassswordAgain.setError(getString(StringRes.error_passwords_do_not_match))
        }
    }

    /**
     * Each rule row has its own LiveData, and each of these helpers styles only its own row as
     * valid or invalid.
     */
    private fun updateRuleOneStyle(ok: Boolean) =
        if (ok) markRequirementsValid(listOf(binding.lengthRule)) else markRequirementsInvalid(listOf(binding.lengthRule))

    private fun updateRuleTwoStyle(ok: Boolean) =
        if (ok) markRequirementsValid(listOf(binding.digitRule)) else markRequirementsInvalid(listOf(binding.digitRule))

    private fun updateRuleThreeStyle(ok: Boolean) =
        if (ok) markRequirementsValid(listOf(binding.caseRule)) else markRequirementsInvalid(listOf(binding.caseRule))

    private fun toggleEmptyCharError(showError: Boolean) {
        if (showError) {
            binding.emptyCharError.makeGone()
        } else {
            binding.emptyCharError.makeVisible()
        }
    }

    /**
     * Disabling the button while a request is Loading blocks a second submit until hideProgress
     * runs.
     */
    private fun showProgress() {
        showLoading()
        binding.submitButton.showProgress {
            buttonTextRes = StringRes.loading
            progressColor = Color.WHITE
        }
        binding.submitButton.isEnabled = false
    }

    private fun submitNewPassword() {
        // Only the first field's text is sent. The repeat field serves only the validation above.
        viewModel.changePassword(
            newPassword = binding.newPasssword.textOf(),
            token = args.token,
        )
    }

    private fun hideProgress() {
        hideLoading()
        // Restores the change_password label and re-enables the button whatever the current form
        // validity is.
        binding.submitButton.hideProgress(StringRes.change_password)
        binding.submitButton.isEnabled = true
    }

    private fun handleResource(resource: Resource<ChangePasswordResult>) {
        when (resource) {
            is Resource.Loading -> showProgress()
            is Resource.Success -> {
                val result = resource.value
                AppLogger.d("Change Expired Pasword result is ${result::class.java.simpleName}")

                // Progress is hidden before branching, so every result type leaves the button
                // usable.
                hideProgress()
                when (result) {
                    is ChangePasswordResult.Success -> {
                        analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)
                        // The account is saved before the host is told that login is complete.
                        viewModel.saveAccount(result.account)
                        loginHost().onLoginCompleted(true)
                    }
                    is ChangePasswordResult.ServerError -> showToast(StringRes.error_server)
                    is ChangePasswordResult.GenericError -> showToast(StringRes.error_generic)
                    is ChangePasswordResult.NetworkError -> showToast(StringRes.error_network)
                }
            }
            is Resource.Error -> {
                // A Resource.Error, unlike the failure results above, always shows the generic
                // error message.
                showToast(StringRes.error_generic)
                hideProgress()
            }
        }
    }

    private fun handleRequirementsState(state: NewPasswordState) {
        // Empty marks all three rows invalid. Valid only clears the field errors and leaves the
        // row styles to the per-rule observers.
        when (state) {
            is NewPasswordState.Valid -> {
                binding.newPasssword.clearError()
                binding.newPassswordAgain.clearError()
            }
            is NewPasswordState.Empty ->
                markRequirementsInvalid(listOf(binding.lengthRule, binding.digitRule, binding.caseRule))
        }
    }

    private fun resetRequirementStyles() {
        listOf(binding.lengthRule, binding.digitRule, binding.caseRule).forEach {
            // Passing zero for every position removes any rule icon.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(B3.a_2.d(it, ColorRes.text_neutral))
        }
        // Clearing the rows also hides the separate character error.
        binding.emptyCharError.makeGone()
    }

    private fun markRequirementsInvalid(views: List<YaaniTextView>) =
        views.forEach { tv ->
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_rule_invalid, 0)
            // Rows are made visible when styled, so a row shows once its first rule result
            // arrives.
            tv.visibleIf(true)
            tv.setTextColor(B3.a_2.d(tv, ColorRes.text_error))
        }

    private fun markRequirementsValid(views: List<YaaniTextView>) =
        views.forEach { tv ->
            tv.visibleIf(true)
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_rule_valid, 0)
            tv.setTextColor(B3.a_2.d(tv, ColorRes.text_success))
        }
}

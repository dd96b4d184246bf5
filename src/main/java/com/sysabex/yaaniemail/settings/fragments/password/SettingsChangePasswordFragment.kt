/*
 * Runs the change-password screen. Three password fields feed a view model through debounced text
 * watchers, and the view model publishes rule flags and field states as LiveData. Observers on
 * that LiveData repaint the requirement labels, the field errors and the submit button. Each
 * watcher cancels its pending job when the field changes, so only the text left after a one-second
 * pause is checked, and the button is re-evaluated through viewModel.isSubmitEnabled() after every
 * check. A click submits only while that check passes; the result arrives as a Resource that
 * drives the button's progress state, messages and a back navigation on success.
 */
package com.sysabex.yaaniemail.settings.fragments.password

import model.ChangePasswordResult
import resource.Resource
import models.NewPasswordState
import models.RepeatPasswordState

import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.color.MaterialColors
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.inputText
import com.sysabex.yaaniemail.extensions.setFilter
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.textOf
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.settings.databinding.FragmentChangePasswordBinding
import com.sysabex.yaaniemail.settings.fragments.password.viewmodel.SettingsChangePasswordViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.widgets.YaaniTextView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.sysabex.yaaniemail.LayoutIds

class SettingsChangePasswordFragment : BaseFragment(LayoutIds.fragment_change_password) {

    /**
     * CreateMethod.BIND binds to the layout already inflated by BaseFragment instead of inflating
     * a new one.
     */
    private val binding: FragmentChangePasswordBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModel<SettingsChangePasswordViewModel>()
    /**
     * Supplies the one input filter that is applied to all three password fields.
     */
    private val appConfigRepository by inject<AppConfigRepository>()
    private val analyticsLogger by inject<AnalyticsLogger>()

    /**
     * Each observer uses viewLifecycleOwner, so it is removed with the view. lengthRuleMet,
     * digitRuleMet and letterRuleMet each repaint one label: firstTextView, secondTextView and
     * thirdTextView in that order. specialRuleMet shows or hides emptyCharError, and the two state
     * streams set or clear the text field errors.
     */
    override fun observeViewModel() {
        with(viewModel) {
            resultEvent.observe(viewLifecycleOwner, Observer { handleChangePasswordResult(it) })
            lengthRuleMet.observe(viewLifecycleOwner, Observer { updateNewPasswordRequirement(it) })
            digitRuleMet.observe(viewLifecycleOwner, Observer { updateUppercaseRequirement(it) })
            letterRuleMet.observe(viewLifecycleOwner, Observer { updateDigitRequirement(it) })
            specialRuleMet.observe(viewLifecycleOwner, Observer { toggleEmptyCharError(it) })
            newPasswordState.observe(viewLifecycleOwner, Observer { renderPasswordState(it) })
            repeatPasswordState.observe(viewLifecycleOwner, Observer { renderPasswordError(it) })
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        // bindProgressButton has to run before showProgress or hideProgress is used on this
        // button, so it comes before the click listener and the watchers.
        bindProgressButton(binding.changePasswordButton)
        binding.changePasswordButton.setOnClickListener { v -> onChangePasswordClick(v) }
        setPasswordInputs()
    }

    private fun setPasswordInputs() {
        // editText is nullable on each wrapper, so a wrapper without an inner field just skips the
        // filter and its watcher.
        val thirdInput = binding.newPassswordAgain.editText
        thirdInput?.setFilter(appConfigRepository.passwordInputFilter)
        val firstInput = binding.currentPassword.editText
        firstInput?.setFilter(appConfigRepository.passwordInputFilter)
        val secondInput = binding.newPasssword.editText
        secondInput?.setFilter(appConfigRepository.passwordInputFilter)

        // Delay Text Control
        val debouncePeriod = 1000L // 1 seconds

        /*disable error on edittext and enable button when old password input change*/
        binding.currentPassword.editText?.addTextChangedListener(object : TextWatcher {
            // Each watcher keeps its own job, so typing in one field never cancels the pending
            // check of another.
            private val scope = lifecycle.coroutineScope
            private var job: Job? = null
            private var lastText: String? = null

            // Every change captures the text as it was, so afterTextChanged can tell a real change
            // from a replacement with identical content.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastText = s?.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString()
                // Identical text returns early, without cancelling the pending check or starting a
                // new debounce.
                if (currentText == lastText) return
                job?.cancel() // Önceki planları iptal eder
                job = scope.launch {
                    binding.currentPassword.clearError()
                    // The flag is cleared at once, before the wait, so a click during the pause
                    // sees isSubmitEnabled() without an old password. If typing continues, the job
                    // is cancelled inside delay and the validation never runs for the intermediate
                    // text.
                    viewModel.setOldPasswordEntered(false)
                    delay(debouncePeriod)

                    validateCurrentPassword()

                    // The enabled state is recomputed from the view model's combined view of all
                    // fields, not from this field alone.
                    binding.changePasswordButton.isEnabled = viewModel.isSubmitEnabled()
                }
            }
        })

        binding.newPasssword.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                private val scope = lifecycle.coroutineScope
                private var job: Job? = null
                private var lastText: String? = null

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    lastText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val currentText = s?.toString()
                    if (currentText == lastText) return

                    job?.cancel() // Önceki planları iptal eder
                    job = scope.launch {
                        // The state is reset at once and the text is checked one second later.
                        // With three or more characters the text goes to the view model for rule
                        // evaluation; with 0 to 2 characters the view model is not called and the
                        // labels go back to neutral. For example, pausing after "ab" leaves the
                        // labels uncoloured, while "abc" gets each label marked met or failed.
                        viewModel.resetNewPasswordState()
                        delay(debouncePeriod)

                        // this@apply is the EditText, so the text is read when the delay ends
                        // rather than taken from the Editable passed to this callback.
                        if (this@apply.textOf.length > 2) {
                            viewModel.onNewPasswordChanged(this@apply.textOf)
                        } else {
                            clearFieldErrors()
                        }

                        binding.changePasswordButton.isEnabled = viewModel.isSubmitEnabled()
                    }
                }
            })
        }

        binding.newPassswordAgain.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                private val scope = lifecycle.coroutineScope
                private var job: Job? = null
                private var lastText: String? = null

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    lastText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val currentText = s?.toString()
                    if (currentText == lastText) return
                    job?.cancel() // Önceki planları iptal eder
                    job = scope.launch {
                        binding.newPassswordAgain.clearError()
                        // Unlike the new-password field, the repeat value is sent to the view
                        // model at any length, including empty, so the view model can report Empty
                        // or Mismatch.
                        viewModel.resetRepeatPasswordState()
                        delay(debouncePeriod)
                        viewModel.onRepeatPasswordChanged(this@apply.textOf)
                        binding.changePasswordButton.isEnabled = viewModel.isSubmitEnabled()
                    }

                }
            })
        }
    }

    /**
     * Loading disables the button behind a progress indicator; every other branch restores it
     * through resetLoading before reacting.
     */
    private fun handleChangePasswordResult(changePasswordResult: Resource<ChangePasswordResult>) {
        when (changePasswordResult) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                resetLoading()
                // Only Success leaves the screen. WrongCurrentPassword puts an error on the
                // current password field, while Failed and Unknown show a message and keep the
                // entered text.
                when (val result = changePasswordResult.data) {
                    ChangePasswordResult.Success -> {
                        showMessage(StringRes.message_successful_password_change)
                        analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)
                        // The keyboard is hidden using the repeat field as reference, before the
                        // fragment pops itself off the back stack.
                        hideKeyboard(binding.newPassswordAgain)
                        findNavController().popBackStack()
                    }

                    ChangePasswordResult.WrongCurrentPassword -> {
                        binding.currentPassword.error = getString(StringRes.label_about_profile_password_error)
                    }
                    ChangePasswordResult.Failed -> showMessage(StringRes.message_wrong_password_change)
                    ChangePasswordResult.Unknown -> showMessage(StringRes.unknown_error)
                }
            }

            is Resource.Error -> {
                // A Resource.Error shows the same message as ChangePasswordResult.Failed.
                resetLoading()
                showMessage(StringRes.message_wrong_password_change)
            }
        }
    }

    /**
     * A true flag marks firstTextView as met; a false flag marks it failed.
     */
    private fun updateNewPasswordRequirement(newPasswordRuleLength: Boolean) {
        if (newPasswordRuleLength) {
            markFieldsValid(listOf(binding.firstTextView))
        } else {
            markFieldsInvalid(listOf(binding.firstTextView))
        }
    }

    private fun updateUppercaseRequirement(newPasswordRuleUppercase: Boolean) {
        if (newPasswordRuleUppercase) {
            markFieldsValid(listOf(binding.secondTextView))
        } else {
            markFieldsInvalid(listOf(binding.secondTextView))
        }
    }

    private fun updateDigitRequirement(newPasswordRuleUppercase: Boolean) {
        if (newPasswordRuleUppercase) {
            markFieldsValid(listOf(binding.thirdTextView))
        } else {
            markFieldsInvalid(listOf(binding.thirdTextView))
        }
    }

    /**
     * Valid clears the errors on both new-password fields. Empty marks all three requirement
     * labels as failed at once.
     */
    private fun renderPasswordState(state: NewPasswordState) {
        when (state) {
            is NewPasswordState.Valid -> {
                binding.newPasssword.clearError()
                binding.newPassswordAgain.clearError()
            }

            is NewPasswordState.Empty -> {
                markFieldsInvalid(listOf(binding.firstTextView, binding.secondTextView, binding.thirdTextView))
            }
        }
    }

    /**
     * Match clears the errors on both new-password fields, so a matching repeat also removes an
     * error left on newPasssword.
     */
    private fun renderPasswordError(state: RepeatPasswordState) {
        when (state) {
            is RepeatPasswordState.Match -> {
                binding.newPassswordAgain.clearError()
                binding.newPasssword.clearError()
            }

            is RepeatPasswordState.Empty -> {
                binding.newPassswordAgain.error = getString(StringRes.empty_new_password_field)
            }

            is RepeatPasswordState.Mismatch -> {
                binding.newPassswordAgain.error = getString(StringRes.mismatch_password_error)
            }
        }
    }

    /**
     * A true flag means the rule is met, so the error is hidden; false shows it.
     */
    private fun toggleEmptyCharError(newPasswordRuleEmptyChar: Boolean) {
        if (newPasswordRuleEmptyChar) {
            binding.emptyCharError.hide()
        } else {
            binding.emptyCharError.show()
        }
    }

    private fun showLoading() {
        onLoadingStarted()
        binding.changePasswordButton.apply {
            showProgress {
                buttonTextRes = StringRes.title_dialog_progress
                progressColor = Color.WHITE
            }
            // A disabled button ignores clicks, so no second request can start before the result
            // arrives.
            isEnabled = false
        }
    }

    /**
     * The button is re-enabled as far as the three fields allow a submit, so a failed change can
     * be sent again without editing a field.
     */
    private fun resetLoading() {
        onLoadingFinished()
        binding.changePasswordButton.apply {
            hideProgress(StringRes.title_update)
            isEnabled = viewModel.isSubmitEnabled()
        }
    }

    /**
     * Zero resource ids remove all compound drawables. The colour is resolved through the label's
     * own theme by MaterialColors.getColor.
     */
    private fun clearFieldErrors() {
        listOf(binding.firstTextView, binding.secondTextView, binding.thirdTextView).forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(MaterialColors.getColor(it, ColorRes.color_requirement_neutral))
        }
        binding.emptyCharError.hide()
    }

    /**
     * The status icon goes in the end position of each label, and the text colour is resolved from
     * the label's theme.
     */
    private fun markFieldsInvalid(list: List<YaaniTextView>) {
        list.forEach { view ->
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_requirement_failed, 0)
            view.setTextColor(MaterialColors.getColor(view, ColorRes.color_requirement_failed))
        }
    }

    private fun markFieldsValid(list: List<YaaniTextView>) {
        list.forEach { view ->
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_requirement_met, 0)
            view.setTextColor(MaterialColors.getColor(view, ColorRes.color_requirement_met))
        }
    }

    /**
     * Called only after the debounce. An empty field gets an error and the flag is cleared; any
     * non-empty text sets the flag. A wrong password is reported later, as
     * ChangePasswordResult.WrongCurrentPassword.
     */
    private fun validateCurrentPassword() {
        if (binding.currentPassword.inputText.length == 0) {
            binding.currentPassword.isErrorEnabled = true
            binding.currentPassword.error = getString(StringRes.error_empty_current_password)
            viewModel.setOldPasswordEntered(false)
        } else {
            viewModel.setOldPasswordEntered(true)
            binding.currentPassword.clearError()
        }
    }

    private fun onChangePasswordClick(view: View) {
        // The check is repeated at click time, because the button may have been enabled by an
        // earlier evaluation after which a debounce has reset a flag.
        if (viewModel.isSubmitEnabled()) submitPasswordChange()
    }

    private fun submitPasswordChange() {
        // The current text of all three fields is read at submit time, not the values last passed
        // to the view model during the debounce.
        viewModel.changePassword(
            oldPassword = binding.currentPassword.inputText,
            newPassword = binding.newPasssword.inputText,
            newRepeatPassword = binding.newPassswordAgain.inputText
        )
    }
}

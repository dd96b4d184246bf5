/*
 * Runs a change-password screen: it collects the current, new and confirmation passwords, checks
 * each field after a one-second pause in typing, and sends the change through the view model. Text
 * watchers set up in setPasswordInputs start debounced coroutines that call the view model's
 * validators. The view model's LiveData values, observed in setViewModelObservers, then colour the
 * rule lines and set field errors. After every debounced check the submit button is re-enabled
 * from isFormValid. A submit click calls changePassword, whose Loading state shows a spinner;
 * Success or Failure removes it and reacts to the outcome.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.password

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import network.Result as Result2
import model.ChangePasswordResult
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentChangePasswordBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getStringOf
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setMaxLength
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.textOf
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.fragments.password.viewmodel.SettingsChangePasswordViewModel
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.extensions.getColorCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsChangePasswordFragment :
    BaseBindingFragment(LayoutIds.fragment_change_password) {
    private val viewModel: SettingsChangePasswordViewModel by viewModel()
    private val appConfigRepository: AppConfigRepository by inject()
    private val analyticsLogger: AnalyticsLogger by inject()
    private val binding: FragmentChangePasswordBinding by viewBinding(CreateMethod.BIND)
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Registers the button with the progress-button library so that showProgress and
        // hideProgress, used later in this class, can swap its label for a spinner.
        bindProgressButton(binding.submitButton)
        binding.submitButton.setOnClickListener {
            // A click while the view model reports an invalid form does nothing and shows no
            // message.
            if (viewModel.isFormValid()) {
                submitPasswordChange()
            }
        }
        setPasswordInputs()
    }

    override fun setViewModelObservers() {
        viewModel.changePasswordState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    // Progress is removed before branching, so every completed request leaves the
                    // button enabled or disabled according to isFormValid.
                    hideProgressAndUpdateButton()
                    // Each ChangePasswordResult is one outcome of the change: a rejected current
                    // password, a refused new password, success, or any other failure.
                    when (result.data) {
                        ChangePasswordResult.WrongCurrentPassword -> {
                            // A rejected current password is shown on that field rather than as a
                            // toast, so the user can correct it in place.
                            binding.currentPasswordLayout.error = getString(StringResources.wrong_current_password)
                        }

                        ChangePasswordResult.Failed -> {
                            showLongToast(StringResources.password_change_error)
                        }

                        ChangePasswordResult.Success -> {
                            showLongToast(StringResources.password_changed)
                            analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)
                            // The keyboard is hidden before leaving, so it does not stay open over
                            // the previous screen after popBackStack.
                            binding.confirmPasswordLayout.hideKeyboard()
                            findNavController().popBackStack()
                        }

                        else -> {
                            // Covers any other ChangePasswordResult value not matched above.
                            showLongToast(StringResources.password_change_failed)
                        }
                    }
                }

                is Result2.Loading -> {
                    showUpdateButtonProgress()
                }
                is Result2.Failure -> {
                    // The request itself failed, as opposed to a Success carrying a failed
                    // outcome; the button is restored the same way.
                    hideProgressAndUpdateButton()

                    showLongToast(StringResources.password_change_failed)
                }
            }
        }
        // Each rule line follows one LiveData: firstText tracks length, secondText digits and
        // thirdText letters. Wrapping a single view in a list reuses the list extensions.
        viewModel.lengthValid.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.firstText).markFieldsValid()
             else
                listOf(binding.firstText).markFieldsInvalid()
        }
        viewModel.digitsValid.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.secondText).markFieldsValid()
             else
                 listOf(binding.secondText).markFieldsInvalid()
        }
        viewModel.letterValid.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.thirdText).markFieldsValid()
             else
                 listOf(binding.thirdText).markFieldsInvalid()
        }
        viewModel.formatValid.observe(viewLifecycleOwner) {
            // When the blank-character check passes, the message is removed from the layout. When
            // it fails, the message is shown.
            if (it)
                binding.fourthText.setGone()
             else
                 binding.fourthText.visibility = View.VISIBLE
        }
        // Cleared removes errors from both password layouts. Blank marks all three rule lines
        // invalid at once.
        viewModel.newPasswordState.observe(viewLifecycleOwner) { errorState ->
            when(errorState){
                is EmailErrorState.EmailErrorCleared->{
                    binding.newPasswordLayout.clearError()
                    binding.confirmPasswordLayout.clearError()
                }
                is EmailErrorState.EmailBlankError->{
                    listOf(binding.firstText,binding.secondText,binding.thirdText).markFieldsInvalid()
                }
            }
        }
        viewModel.repeatPasswordState.observe(viewLifecycleOwner) { errorState ->
            when(errorState){
                is RepeatPasswordState.RepeatPasswordValid->{
                    binding.confirmPasswordLayout.clearError()
                    binding.newPasswordLayout.clearError()
                }
                is RepeatPasswordState.RepeatPasswordEmpty->{
                    // Empty and mismatch both take their message from the state's messageId.
                    binding.confirmPasswordLayout.error=getString(errorState.messageId)
                }
                is RepeatPasswordState.RepeatPasswordMismatch->{
                    binding.confirmPasswordLayout.error=getString(errorState.messageId)
                }
            }
        }
    }

    private fun submitPasswordChange() {
        // The confirmation text is passed too; an empty field arrives as an empty string through
        // getTextOrEmpty.
        viewModel.changePassword(
            binding.currentPasswordLayout.getTextOrEmpty(),
            binding.newPasswordLayout.getTextOrEmpty(),
            binding.confirmPasswordLayout.getTextOrEmpty()
        )
    }

    private fun hideProgressAndUpdateButton() {
        stopLoading()
        binding.submitButton.apply {
            // Restores the change_password label. stopLoading pairs with startLoading in
            // showUpdateButtonProgress.
            hideProgress(StringResources.change_password)
            isEnabled = viewModel.isFormValid()
        }
    }

    /**
     * Used when the new password has two characters or fewer. It returns the rule lines to a
     * neutral look instead of marking short input invalid.
     */
    private fun clearFieldErrors() {
        listOf(
            binding.firstText,
            binding.secondText,
            binding.thirdText
        ).forEach {
            // Zero for every position removes any valid or invalid icon.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(it.getColorCompat(ColorRes.rule_default))
        }
        binding.fourthText.setGone()
    }
    private fun List<YaaniTextView>.markFieldsInvalid() {
        forEach { textView ->
            textView.apply {
                // The icon is drawn at the end side of the text, the third position.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_rule_invalid, 0)
                setTextColor(getColorCompat(ColorRes.rule_invalid))
            }
        }
    }

    private fun List<YaaniTextView>.markFieldsValid() {
        forEach { textView ->
            textView.apply {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_rule_valid, 0)
                setTextColor(getColorCompat(ColorRes.rule_valid))
            }
        }
    }
    private fun setPasswordInputs() {

        // All three fields share the same character limit from app config.
        binding.confirmPasswordLayout.editText?.setMaxLength(appConfigRepository.passwordMaxCharLimit)
        binding.currentPasswordLayout.editText?.setMaxLength(appConfigRepository.passwordMaxCharLimit)
        binding.newPasswordLayout.editText?.setMaxLength(appConfigRepository.passwordMaxCharLimit)
        // Each watcher ignores unchanged text, cancels the pending check and re-validates after a 1s pause.
        var oldPasswordText: String? = null
        var job: Job? =null
        binding.currentPasswordLayout.editText?.addTextChangedListener (object :TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Snapshot taken before the edit, so afterTextChanged can detect edits that leave
                // the text identical.
                oldPasswordText=p0?.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val newPasswordText = p0?.toString()
                // An edit that leaves the text identical returns here without restarting the timer
                // or clearing the error.
                if (newPasswordText == oldPasswordText) {
                    return
                }
                // Cancelling the pending job restarts the pause. If "a" and then "ab" are typed
                // 300 ms apart, the first job is cancelled during its delay and only "ab" is
                // checked.
                job?.cancel()
                // The coroutine runs in the fragment's lifecycle scope and is cancelled when that
                // lifecycle is destroyed.
                job=lifecycle.coroutineScope.launch {
                    binding.currentPasswordLayout.clearError()
                    // The old password counts as invalid during the pause, so isFormValid stays
                    // false until validateCurrentPassword runs.
                    viewModel.setOldPasswordValid(false)
                    delay(1000)
                    validateCurrentPassword()
                    // The button state is recomputed only after the debounced check, not on each
                    // keystroke.
                    binding.submitButton.isEnabled=viewModel.isFormValid()

                }
            }
        })
        var newPasswordJob: Job? =null
        var previousNewPasswordText: String? = null
        binding.newPasswordLayout.editText?.apply {
            addTextChangedListener (object :TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    previousNewPasswordText=p0?.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    val newPasswordText = p0?.toString()
                    if (newPasswordText == previousNewPasswordText) {
                        return
                    }
                    newPasswordJob?.cancel()
                    newPasswordJob=lifecycle.coroutineScope.launch {
                        // Asks the view model to drop any new-password error as soon as typing
                        // resumes, before the pause.
                        viewModel.clearNewPasswordError()
                        delay(1000)
                        // Only text longer than two characters is sent for rule checks. "abc"
                        // (length 3) is validated, while "ab" resets the indicators through
                        // clearFieldErrors.
                        if (this@apply.textOf().length > 2) {
                            viewModel.onPasswordChanged(this@apply.textOf())
                        } else {
                            clearFieldErrors()
                        }
                        binding.submitButton.isEnabled=viewModel.isFormValid()
                    }
                }
            })
        }
        var confirmPasswordJob: Job? =null
        var previousConfirmPasswordText: String? = null
        binding.confirmPasswordLayout.editText?.apply {
            addTextChangedListener (object :TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    previousConfirmPasswordText=p0?.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    val newPasswordText = p0?.toString()
                    if (newPasswordText == previousConfirmPasswordText) {
                        return
                    }
                    confirmPasswordJob?.cancel()
                    confirmPasswordJob=lifecycle.coroutineScope.launch {
                        binding.confirmPasswordLayout.clearError()
                        // The repeat state is reset at once so an old mismatch message does not
                        // linger during the pause.
                        viewModel.clearRepeatPasswordState()
                        delay(1000)
                        // Only the confirmation text is passed; any comparison with the new
                        // password happens inside the view model.
                        viewModel.onRepeatPasswordChanged(this@apply.textOf())
                        binding.submitButton.isEnabled=viewModel.isFormValid()
                    }

                }
            })
        }
    }

    private fun showUpdateButtonProgress() {
        startLoading()
        binding.submitButton.apply {
            showProgress {
                buttonTextRes = StringResources.changing_password
                progressColor = Color.WHITE
            }
            // Disabled while the request runs, so repeated taps cannot submit again until
            // hideProgressAndUpdateButton recomputes the state.
            isEnabled = false
        }
    }

    /**
     * Checks only that the current password is non-empty. Whether it is correct is known only from
     * the WrongCurrentPassword result.
     */
    private fun validateCurrentPassword(){
        binding.apply {
            val currentPasswordText = currentPasswordLayout.getTextOrEmpty()
            if (currentPasswordText.isEmpty()) {
                currentPasswordLayout.apply {
                    // Error display is enabled before the message is set, so the text is shown
                    // under the field.
                    isErrorEnabled = true
                    error = getStringOf(StringResources.current_password_required)
                }
                viewModel.setOldPasswordValid(false)
            }else{
                viewModel.setOldPasswordValid(true)
                currentPasswordLayout.clearError()
            }
        }
    }
}

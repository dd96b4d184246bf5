package com.sysabex.yaaniemail.ui.settings.fragments.password

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import app.network.api.Result2
import app.result.ContactSyncState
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
        bindProgressButton(binding.changePasswordButton)
        binding.changePasswordButton.setOnClickListener {
            // The click is ignored until the view model allows a submit. The debounced watchers
            // keep the button's enabled state in step with that check.
            if (viewModel.canSubmit()) {
                submitPasswordChange()
            }
        }
        setPasswordInputs()
    }

    override fun setViewModelObservers() {
        viewModel.changePasswordResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Success -> {
                    // Progress is cleared for every success outcome before it is handled, so the
                    // button is usable again after an error such as a wrong current password.
                    hideProgressAndUpdateButton()
                    // Each ContactSyncState value stands for one outcome of the change here:
                    // Loading means the current password was rejected, Idle is a generic error,
                    // Empty is success and Failure is a failed change.
                    when (result.data) {
                        ContactSyncState.Loading -> {
                            binding.currentPassword.error = getString(StringResources.wrong_current_password)
                        }

                        ContactSyncState.Idle -> {
                            showLongToast(StringResources.password_change_error)
                        }

                        ContactSyncState.Empty -> {
                            showLongToast(StringResources.password_changed)
                            analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)
                            // The keyboard is hidden before leaving the screen so it does not stay
                            // open over the previous screen.
                            binding.newPassswordAgain.hideKeyboard()
                            findNavController().popBackStack()
                        }

                        ContactSyncState.Failure -> {
                            showLongToast(StringResources.password_change_failed)
                        }
                    }
                }

                is Result2.Loading -> {
                    showUpdateButtonProgress()
                }
                is Result2.Failure -> {
                    // The button's enabled state comes from the view model and not simply true, so
                    // a failed request does not enable a form that is invalid.
                    hideProgressAndUpdateButton()

                    showLongToast(StringResources.password_change_failed)
                }
            }
        }
        viewModel.firstRuleValid().observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.firstRule).markFieldsValid()
             else
                listOf(binding.firstRule).markFieldsInvalid()
        }
        viewModel.secondRuleValid().observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.secondRule).markFieldsValid()
             else
                 listOf(binding.secondRule).markFieldsInvalid()
        }
        viewModel.thirdRuleValid().observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.thirdRule).markFieldsValid()
             else
                 listOf(binding.thirdRule).markFieldsInvalid()
        }
        viewModel.emptyCharValid().observe(viewLifecycleOwner) {
            // When the blank-character check passes, the message is removed from the layout. When
            // it fails, the message is hidden but keeps its space, so the rule rows do not move
            // when it changes.
            if (it)
                binding.emptyCharError.setGone()
             else
                 binding.emptyCharError.setInvisible()
        }
        viewModel.newPasswordErrorState().observe(viewLifecycleOwner) { errorState ->
            when(errorState){
                is EmailErrorState.EmailErrorCleared->{
                    binding.newPasssword.clearError()
                    binding.newPassswordAgain.clearError()
                }
                is EmailErrorState.EmailBlankError->{
                    // A blank new password marks all three rules as failed at once instead of
                    // waiting for the separate rule observers.
                    listOf(binding.firstRule,binding.secondRule,binding.thirdRule).markFieldsInvalid()
                }
            }
        }
        viewModel.repeatPasswordState().observe(viewLifecycleOwner) { errorState ->
            when(errorState){
                is RepeatPasswordState.RepeatPasswordValid->{
                    binding.newPassswordAgain.clearError()
                    binding.newPasssword.clearError()
                }
                is RepeatPasswordState.RepeatPasswordEmpty->{
                    binding.newPassswordAgain.error=getString(errorState.messageRes)
                }
                is RepeatPasswordState.RepeatPasswordMismatch->{
                    binding.newPassswordAgain.error=getString(errorState.messageRes)
                }
            }
        }
    }

    private fun submitPasswordChange() {
        viewModel.changePassword(
            binding.currentPassword.getTextOrEmpty(),
            binding.newPasssword.getTextOrEmpty(),
            binding.newPassswordAgain.getTextOrEmpty()
        )
    }

    private fun hideProgressAndUpdateButton() {
        stopLoading()
        binding.changePasswordButton.apply {
            hideProgress(StringResources.change_password)
            // The enabled state is restored from the view model because showUpdateButtonProgress
            // always disables the button.
            isEnabled = viewModel.isChangeButtonEnabled()
        }
    }

    private fun clearFieldErrors() {
        listOf(
            binding.firstRule,
            binding.secondRule,
            binding.thirdRule
        ).forEach {
            // Passing all zeros removes the valid or invalid icon from each rule row.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(it.getColorCompat(ColorRes.rule_default))
        }
        binding.emptyCharError.setGone()
    }
    private fun List<YaaniTextView>.markFieldsInvalid() {
        forEach { textView ->
            textView.apply {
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

        // All three fields share one length limit from the app config, so a new password can
        // always be typed again in full in the repeat and current fields.
        binding.newPassswordAgain.editText?.setMaxLength(appConfigRepository.getBatchSize())
        binding.currentPassword.editText?.setMaxLength(appConfigRepository.getBatchSize())
        binding.newPasssword.editText?.setMaxLength(appConfigRepository.getBatchSize())
        val lifecycle= lifecycle
        // Each watcher ignores unchanged text, cancels the pending check and re-validates after a 1s pause.
        var oldPasswordText: String? = null
        var job: Job? =null
        binding.currentPassword.editText?.addTextChangedListener (object :TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                oldPasswordText=p0?.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val newPasswordText = p0?.toString()
                // beforeTextChanged saves the prior text, so a change that leaves the text the
                // same (for example re-setting the same value) returns here without cancelling the
                // pending check or scheduling a new one.
                if (newPasswordText == oldPasswordText) {
                    return
                }
                // Only the latest edit may validate: cancelling the previous job makes the check
                // run once, one second after typing stops. If this were removed, every keystroke
                // would validate and toggle the button.
                job?.cancel()
                // The job runs in the fragment's lifecycle scope, not the view's, so it is
                // cancelled only when the fragment is destroyed.
                job=lifecycle.coroutineScope.launch {
                    binding.currentPassword.clearError()
                    // The field is marked invalid until the delayed check runs, so the button
                    // cannot be used with a value that has not been checked yet.
                    viewModel.setCurrentPasswordValid(false)
                    delay(1000)
                    validateCurrentPassword()
                    // The button state is worked out again only after validation has updated the
                    // view model.
                    binding.changePasswordButton.isEnabled=viewModel.canSubmit()

                }
            }
        })
        var job2: Job? =null
        var oldPasswordText2: String? = null
        binding.newPasssword.editText?.apply {
            addTextChangedListener (object :TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    oldPasswordText2=p0?.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    val newPasswordText = p0?.toString()
                    if (newPasswordText == oldPasswordText2) {
                        return
                    }
                    job2?.cancel()
                    job2=lifecycle.coroutineScope.launch {
                        // Rule results are reset before the pause, so results from the earlier
                        // text are not left showing while the new text waits to be checked.
                        viewModel.resetNewPasswordRules()
                        delay(1000)
                        // Only text longer than two characters is checked against the rules. With
                        // 0 to 2 characters the rule rows go back to their neutral look instead of
                        // all being shown as failed.
                        if (this@apply.textOf().length > 2) {
                            viewModel.validateNewPassword(this@apply.textOf())
                        } else {
                            clearFieldErrors()
                        }
                        binding.changePasswordButton.isEnabled=viewModel.canSubmit()
                    }
                }
            })
        }
        var job3: Job? =null
        var oldPasswordText3: String? = null
        binding.newPassswordAgain.editText?.apply {
            addTextChangedListener (object :TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    oldPasswordText3=p0?.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    val newPasswordText = p0?.toString()
                    if (newPasswordText == oldPasswordText3) {
                        return
                    }
                    job3?.cancel()
                    job3=lifecycle.coroutineScope.launch {
                        binding.newPassswordAgain.clearError()
                        // The repeat state is reset before the pause, so an old mismatch or empty
                        // result cannot keep the button enabled or disabled.
                        viewModel.resetRepeatPasswordState()
                        delay(1000)
                        // The repeat field is checked even when it is empty. An empty value gives
                        // RepeatPasswordEmpty, which shows its own message.
                        viewModel.validateRepeatPassword(this@apply.textOf())
                        binding.changePasswordButton.isEnabled=viewModel.canSubmit()
                    }

                }
            })
        }
    }

    private fun showUpdateButtonProgress() {
        startLoading()
        binding.changePasswordButton.apply {
            showProgress {
                f(StringResources.changing_password)
                n(Color.WHITE)
            }
            // The button stays disabled while the request runs, so a second submit cannot start.
            isEnabled = false
        }
    }

    private fun validateCurrentPassword(){
        binding.apply {
            val currentPasswordText = currentPassword.getTextOrEmpty()
            if (currentPasswordText.isEmpty()) {
                currentPassword.apply {
                    // The error is turned on explicitly before the message is set, so it shows
                    // even if an earlier clearError turned it off.
                    isErrorEnabled = true
                    error = getStringOf(StringResources.current_password_required)
                }
                viewModel.setCurrentPasswordValid(false)
            }else{
                viewModel.setCurrentPasswordValid(true)
                currentPassword.clearError()
            }
        }
    }
}

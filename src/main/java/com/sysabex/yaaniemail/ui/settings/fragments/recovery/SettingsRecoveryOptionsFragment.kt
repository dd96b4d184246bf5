/*
 * Lets the user view and change the account's recovery email and request a verification mail for
 * it. When observers are set up, settings are loaded, and recoveryOptionsState fills the field and
 * the verification indicators. Each edit goes through EmailTextWatcher to updateEmailCheck, and
 * emailCheck then hides or restores those indicators. Saving validates the text, opens a password
 * dialog and passes the returned password with the field text to updateRecoveryOptions.
 * passwordResult then drives the button spinner and leaves the screen on success.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.recovery

import app.result.AccountUpdateState
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.types.AccountUpdateErrorType
import com.sysabex.yaaniemail.databinding.FragmentUpdateRecoveryOptionsBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.extensions.underlineAll
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.recovery.viewmodel.SettingsRecoveryOptionsViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import dialogs.ProgressDialog
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class SettingsRecoveryOptionsFragment : BaseBindingFragment(LayoutIds.fragment_update_recovery_options) {
    private val binding: FragmentUpdateRecoveryOptionsBinding by viewBinding(CreateMethod.BIND)

    /**
     * Built on first access, which happens in the recoveryOptionsState observer, so
     * viewLifecycleOwner already exists when it is created.
     */
    private val settingsProgress by lazy {
        ProgressDialog(requireContext(), viewLifecycleOwner, StringResources.loading)
    }

    /**
     * Shared with the host activity and used only to get the active account id for the same-email
     * check.
     */
    private val activityViewModel: SettingsActivityViewModel by activityViewModel()
    private val viewModel: SettingsRecoveryOptionsViewModel by viewModel()

    /**
     * Undoes showButtonProgress: it restores the button's label text and re-enables it so another
     * save can be tried.
     */
    private fun hideButtonProgress() {
        stopLoading()
        binding.saveButton.hideProgress(StringResources.update)
        binding.saveButton.isEnabled = true
    }

    /**
     * Disabling the button while the spinner shows blocks a second submission during a pending
     * update.
     */
    private fun showButtonProgress() {
        startLoading()
        binding.saveButton.showProgress {
            buttonTextRes = StringResources.please_wait
            progressColor = Color.WHITE
        }
        binding.saveButton.isEnabled = false
    }

    /**
     * Returns true when the text may be submitted. A blank field passes with no error. A malformed
     * address, or one that EmailValidator.isSameEmail matches to the active account id, sets a
     * field error and returns false. The error is cleared only on the accepted non-blank path.
     */
    private fun validateEmail(): Boolean {
        with(binding.inputLayout.getTextOrEmpty()) {
            if (isBlank()) {
                return true
            }
            if (!EmailValidator.isValid(this)) {
                binding.inputLayout.error = getString(StringResources.error_invalid_email)
                return false
            }
            if (!EmailValidator.isSameEmail(this, activityViewModel.getActiveAccountId())) {
                binding.inputLayout.clearError()
                return true
            }
            binding.inputLayout.error = getString(StringResources.error_recovery_email_equal_with_primary)
            return false
        }
    }

    /**
     * Reads the field when the dialog result arrives, not when the button was pressed.
     */
    private fun submitUpdate(password: String) {
        viewModel.updateRecoveryOptions(
            binding.inputLayout.getTextOrEmpty(), password
        )
    }

    private fun addEmailWatcher() {
        binding.inputLayout.editText?.let {
            // bindViews calls this once per created view, so each view gets one watcher.
            it.addTextChangedListener(WeakReference<Fragment>(this).let { weakReference ->
                EmailTextWatcher(
                    weakReference, this@SettingsRecoveryOptionsFragment
                )
            })
        }
    }

    /**
     * The underlined subtitle works as a link that asks the view model to send a verification
     * mail.
     */
    private fun setupSendVerification() {
        binding.subtitleText.underlineAll()
        binding.subtitleText.setOnClickListener {
            viewModel.sendVerificationMail()
        }
    }

    private fun setupUpdateButton() {
        bindProgressButton(binding.saveButton)
        binding.saveButton.setOnClickListener {
            if (validateEmail()) {
                showVerifyPasswordDialog()
            }
        }
    }

    /**
     * A verified address hides the link and shows the verified icon and the note. An empty
     * unverified address only hides the link. A non-empty unverified address shows the message and
     * the underlined link so verification can be requested.
     */
    private fun applyVerificationState(verified: Boolean, email: String) {
        if (verified) {
            binding.subtitleText.setVisible(false)
            binding.input.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, DrawableRes.ic_verified, 0
            )
            binding.noteText.showView()
        } else if (email.isEmpty()) {
            binding.subtitleText.setVisible(false)
        } else {
            binding.messageText.showView()
            binding.subtitleText.showView()
            binding.subtitleText.underlineAll()
        }
    }

    private fun showVerifyPasswordDialog() {
        findNavController().navigate(
            SettingsRecoveryOptionsFragmentDirections.actionToVerifyPasswordDialog(
                getString(StringResources.verify_password_title),
                getString(StringResources.verify_password_description)
            )
        )
        // Registered after navigating. A later registration for the same key replaces the earlier
        // one, so repeated taps do not stack listeners. The key must match the one the dialog
        // uses. A missing "data" string submits nothing.
        setFragmentResultListener(
            "VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY"
        ) { _, bundle ->
            bundle.getString("data")?.let(::submitUpdate)
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupSendVerification()
        setupUpdateButton()
        addEmailWatcher()
    }

    override fun setViewModelObservers() {
        with(viewModel) {
            // Starts the settings load. The LiveData observers below still receive the latest
            // value even if it arrives before they are attached.
            getSettings()

            // On success the message text changes and the link is shown again so the mail can be
            // resent. On failure only a toast is shown.
            verificationStatus.observe(viewLifecycleOwner, Observer { status ->
                if (status) {
                    binding.messageText.text = getString(StringResources.verification_mail_sent)
                    binding.subtitleText.setVisible()
                } else {
                    this@SettingsRecoveryOptionsFragment.showLongToast(StringResources.verification_mail_failed)
                }
            })

            recoveryOptionsState.observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is Result.Failure -> {
                        // Failing to load options leaves the screen, because there is nothing
                        // valid to edit.
                        settingsProgress.dismiss()
                        showLongToast(StringResources.error_recovery_options_get_failed)
                        findNavController().navigateUp()
                    }

                    is Result.Loading -> {
                        settingsProgress.show()
                    }

                    is Result.Success -> {
                        settingsProgress.dismiss()
                        // Setting the text fires EmailTextWatcher, so the loaded address also goes
                        // through updateEmailCheck.
                        binding.inputLayout.editText?.setText(result.data.otherEmail)
                        applyVerificationState(result.data.otherEmailValid, result.data.otherEmail)
                    }
                }
            })

            passwordResult.observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is Result.Failure -> {
                        hideButtonProgress()
                        showLongToast(StringResources.unknown_error)
                    }

                    is Result.Loading -> {
                        showButtonProgress()
                    }

                    is Result.Success -> {
                        // Cancelled and Idle are both handled as a finished update: a success
                        // toast is shown and the screen closes. An Error shows a toast for the
                        // wrong-password and unknown types and stays silent for others. Every
                        // branch restores the button.
                        when (result.data) {
                            is AccountUpdateState.Cancelled -> {
                                showLongToast(StringResources.update_success)
                                findNavController().navigateUp()
                                hideButtonProgress()
                            }

                            is AccountUpdateState.Error -> {
                                when (result.data.loginErrorData) {
                                    AccountUpdateErrorType.WRONG_PASSWORD -> {
                                        showLongToast(StringResources.wrong_password)
                                    }

                                    AccountUpdateErrorType.UNKNOWN_ERROR -> {
                                        showLongToast(StringResources.unknown_error)
                                    }

                                    else -> Unit
                                }
                                hideButtonProgress()
                            }

                            AccountUpdateState.Idle -> {
                                showLongToast(StringResources.update_success)
                                findNavController().navigateUp()
                                hideButtonProgress()
                            }

                            else -> {
                                hideButtonProgress()
                            }
                        }
                    }
                }
            })

            // True restores the indicators from the cached recoveryOptions. False hides them all.
            // The verificationPending flag makes the hiding run once per change: for example,
            // typing a letter after the loaded address hides everything, further keystrokes skip
            // the block, and retyping the loaded address gives true and restores the indicators.
            emailCheck.observe(viewLifecycleOwner, Observer { status ->
                if (status) {
                    verificationPending = false
                    viewModel.recoveryOptions?.let {
                        applyVerificationState(it.otherEmailValid, it.otherEmail)
                    }
                } else if (!verificationPending) {
                    verificationPending = true
                    binding.subtitleText.setVisible(false)
                    binding.noteText.setVisible(false)
                    binding.messageText.setVisible(false)
                    binding.subtitleText.setVisible(false)
                    binding.subtitleText.setVisible(false)
                    binding.input.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            })
        }
    }

    // Passes typed text to the view model only while the fragment still has a view.
    private class EmailTextWatcher(
        private val reference: WeakReference<Fragment>,
        private val fragment: SettingsRecoveryOptionsFragment,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        /**
         * Does nothing once the weakly held fragment is gone. It also skips when the fragment has
         * no view, because the view model result would update bindings that no longer exist.
         */
        override fun afterTextChanged(s: Editable?) {
            reference.get()?.let { fragment ->
                if (fragment.view == null) {
                    AppLogger.i("Fragment $fragment is null, skipping.")
                    return
                }

                // CREATED or any later state passes. The forwarding call goes through the strongly
                // held fragment field, not the weak reference.
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    this.fragment.viewModel.updateEmailCheck(s.toString())
                } else {
                    AppLogger.i("Fragment $fragment is not started, skipping.")
                }
            }
        }
    }
}

/*
 * Shows the account's recovery email, lets the user edit it and saves it only after a password
 * check. observeViewModel loads the stored options and attaches four observers. The load result
 * fills the input and sets the verification indicators. Each edit goes to checkEmailMatch, and the
 * answer hides or restores those indicators through viewModel.pending and recoveryOptionsState.
 * Confirming validates the input, opens the password dialog and passes the returned password to
 * updateRecoveryEmail, whose result drives the progress state and the navigation.
 */
package com.sysabex.yaaniemail.settings.fragments.recovery

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.databinding.FragmentUpdateRecoveryOptionsBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.textOf
import com.sysabex.yaaniemail.extensions.underline
import com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.settings.fragments.recovery.viewmodel.SettingsRecoveryOptionsViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import dialogs.ProgressDialog
import logging.AppLogger
import com.sysabex.yaaniemail.services.network.request.RecoveryOptions
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import resource.Resource
import java.lang.ref.WeakReference

class SettingsRecoveryOptionsFragment : BaseFragment(R.layout.fragment_update_recovery_options) {

    private val binding: FragmentUpdateRecoveryOptionsBinding by viewBinding(CreateMethod.BIND)

    /**
     * Lazy, so requireContext and viewLifecycleOwner are read only on first use, which comes from
     * the load observer after the view exists.
     */
    private val progressDialog by lazy {
        ProgressDialog(requireContext(), viewLifecycleOwner, R.string.message_completing_process)
    }

    private val activityViewModel by activityViewModel<SettingsActivityViewModel>()
    private val viewModel by viewModel<SettingsRecoveryOptionsViewModel>()

    /**
     * Runs on Resource.Loading from the update. Disabling h stops repeated taps from starting a
     * second update while the progress shows.
     */
    private fun showButtonProgress() = with(binding) {
        onLoadingStarted()
        h.showProgress {
            progressColor = Color.WHITE
            buttonTextRes = R.string.action_updating
        }
        h.isEnabled = false
    }

    private fun showVerifyPasswordDialog() {
        findNavController().navigate(
            RecoveryDirections.actionGlobalVerifyPasswordDialogFragment(
                title = getString(R.string.verification),
                info = getString(R.string.message_password_verification)
            )
        )

        // Registered on each confirm, after navigating to the dialog. A new registration under the
        // same key replaces the earlier listener, so one result gives one update call.
        setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, bundle ->
            onVerifyPasswordResult(bundle)
        }
    }

    private fun onVerifyPasswordResult(bundle: Bundle) {
        // If the bundle has no "data" string, nothing is sent and the screen stays as it was.
        val password = bundle.getString("data")
        password?.let(::updateEmail)
    }

    /**
     * Undoes showButtonProgress by restoring the save label and enabling h again.
     */
    private fun resetSendButton() = with(binding) {
        onLoadingFinished()
        h.hideProgress(R.string.action_save)
        h.isEnabled = true
    }

    /**
     * A blank input passes, so an empty value can be saved. For example, "abc" fails the format
     * check, and an address equal to activityViewModel.accountId fails the match check.
     */
    private fun validateOtherEmail(): Boolean {
        val email = binding.i.textOf()
        if (email.isBlank()) return true

        if (!EmailValidator.isValid(email)) {
            binding.i.error = getString(R.string.error_invalid_email_format)
            return false
        }

        if (EmailValidator.isSame(email, activityViewModel.accountId)) {
            binding.i.error = getString(R.string.error_other_email_match)
            return false
        }

        binding.i.clearError()
        return true
    }

    private fun onSendVerificationClick(view: View) {
        sendVerificationCode(view)
    }

    private fun onConfirmClick(view: View) {
        handleConfirm(view)
    }

    /**
     * Reads the text when the password comes back, not when confirm was tapped.
     */
    private fun updateEmail(password: String) {
        viewModel.updateRecoveryEmail(
            email = binding.i.textOf(),
            password = password
        )
    }

    private fun addEmailWatcher() {
        binding.i.editText?.addTextChangedListener(object : TextWatcher {
            // Held weakly so the listener, which lives on the edit text, does not itself keep the
            // fragment reachable.
            private val weakFragment = WeakReference(this@SettingsRecoveryOptionsFragment)

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Skips the check once the fragment is gone or its view has been destroyed.
                val fragment = weakFragment.get() ?: return
                if (fragment.view == null) {
                    AppLogger.log("Fragment $fragment is null, skipping.")
                    return
                }

                if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.log("Fragment $fragment is not started, skipping.")
                    return
                }

                // Sends the full current text on every change. The answer returns through
                // emailMatch to onEditEnabledChanged.
                viewModel.checkEmailMatch(
                    email = s.toString()
                )
            }
        })
    }

    private fun setupSendVerification() {
        binding.g.underline()
        binding.g.setOnClickListener(::onSendVerificationClick)
    }

    private fun sendVerificationCode(view: View) {
        viewModel.requestVerification()
    }

    private fun setupSaveButton() {
        bindProgressButton(binding.h)
        binding.h.setOnClickListener(::onConfirmClick)
    }

    /**
     * Validation runs first, so the password dialog opens only for input that passed.
     */
    private fun handleConfirm(view: View) {
        if (!validateOtherEmail()) return
        showVerifyPasswordDialog()
    }

    /**
     * There are three cases: verified, which marks j with the verified icon and shows e; empty,
     * which only hides g; and unverified but non-empty, which shows d and g.
     */
    private fun updateVerificationState(
        otherEmailValidated: Boolean,
        otherEmail: String
    ) {
        if (otherEmailValidated) {
            binding.g.hide()
            binding.j.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_verified_16, 0)
            binding.e.show()
        } else if (otherEmail.isEmpty()) {
            binding.g.hide()
        } else {
            binding.d.show()
            binding.g.show()
            binding.g.underline()
        }
    }

    /**
     * A true value reports that the verification mail was sent and keeps the send link. False
     * reports that sending failed.
     */
    private fun onEmailVerifiedChanged(isSent: Boolean) {
        // On success the status text in d changes and g stays visible.
        if (isSent) {
            binding.d.text = getString(R.string.message_verification_code_sent)
            binding.g.show()
        } else {
            showMessage(R.string.verification_mail_failed)
        }
    }

    /**
     * Setting the loaded email with setText also fires the text watcher, so checkEmailMatch runs
     * once with the stored address.
     */
    private fun onValidationResult(result: Resource<RecoveryOptions>) {
        when (result) {
            is Resource.Success -> {
                progressDialog.dismiss()
                binding.i.editText?.setText(result.data.email)
                updateVerificationState(
                    otherEmailValidated = result.data.verified,
                    otherEmail = result.data.email
                )
            }

            is Resource.Loading -> progressDialog.show()
            is Resource.Error -> {
                progressDialog.dismiss()
                showMessage(R.string.error_general_message)
                // A failed load leaves the screen instead of showing an empty form.
                findNavController().navigateUp()
            }
        }
    }

    private fun onUpdateResult(result: Resource<AccountUpdateResult>) {
        when (result) {
            is Resource.Success -> {
                // Only Updated closes the screen. Cancelled and any other result keep the user
                // here.
                when (result.data) {
                    is AccountUpdateResult.Updated -> {
                        showMessage(R.string.message_recovery_email_updated)
                        findNavController().navigateUp()
                    }

                    is AccountUpdateResult.Cancelled -> showMessage(R.string.recovery_email_cancelled)
                    else -> showMessage(R.string.error_generic_retry)
                }

                // Runs for every Success branch, so h is re-enabled even when the screen is
                // closing.
                resetSendButton()
            }

            is Resource.Loading -> showButtonProgress()
            is Resource.Error -> {
                resetSendButton()
                showMessage(R.string.error_generic_retry)
            }
        }
    }

    /**
     * pending makes hiding run once per switch to false. A repeated false does nothing, and true
     * clears the flag and redraws from recoveryOptionsState. If that state is null, nothing is
     * restored.
     */
    private fun onEditEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            viewModel.pending = false
            viewModel.recoveryOptionsState?.let {
                updateVerificationState(
                    otherEmailValidated = it.verified,
                    otherEmail = it.email
                )
            }
        } else if (!viewModel.pending) {
            viewModel.pending = true

            listOf(
                binding.g,
                binding.e,
                binding.d,
                binding.g,
                binding.g
            ).forEach(View::hide)

            // Zeros remove the end icon that updateVerificationState sets for a verified email.
            binding.j.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSendVerification()
        setupSaveButton()
        addEmailWatcher()
    }

    override fun observeViewModel() {
        viewModel.run {
            // The load starts before the observers attach. LiveData delivers its latest value to
            // an observer when it attaches, so the result still reaches onValidationResult.
            loadRecoveryOptions()
            verificationSent.observe(viewLifecycleOwner, ::onEmailVerifiedChanged)
            recoveryOptionsLive.observe(viewLifecycleOwner, ::onValidationResult)
            updateResult.observe(viewLifecycleOwner, ::onUpdateResult)
            emailMatch.observe(viewLifecycleOwner, ::onEditEnabledChanged)
        }
    }
}

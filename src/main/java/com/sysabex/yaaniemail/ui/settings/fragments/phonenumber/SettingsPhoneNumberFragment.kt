/*
 * Shows the account's saved phone number and its OTP state, and sends every OTP change or number
 * deletion through a password dialog first. Four view-model streams feed handlers that show or
 * dismiss progress dialogs, fill the country code picker, set the toggle and show toasts. A
 * settings result runs showPhoneNumber before setupOtpSwitch, so the picker holds the new number
 * before its validity is read. The password comes back as a fragment result and is passed to the
 * matching view-model call. Managed accounts get their inputs locked and the OTP group hidden.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.responses.AccountUpdateRestResponse
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.databinding.FragmentSettingsPhoneNumberChangeBinding
import com.sysabex.yaaniemail.extensions.lockEditText
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setHidden
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setShown
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import dialogs.ProgressDialog
import network.Result
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsPhoneNumberFragment : BaseBindingFragment(R.layout.fragment_settings_phone_number_change) {

    /**
     * Combined number from the picker's country code and the registered phone input. It reads
     * binding, so it can only be used while the view exists.
     */
    private val fullPhoneNumber: String
        get() = binding.countryCodePicker.fullNumber

    private val analyticsLogger: AnalyticsLogger by inject()
    private val activityViewModel: SettingsActivityViewModel by activityViewModel()
    private val viewModel: SettingsPhoneNumberViewModel by viewModel()
    /**
     * Set by showPhoneNumber to the number it last displayed, blank included.
     */
    private var savedPhoneNumber: String? = null

    private val binding: FragmentSettingsPhoneNumberChangeBinding by viewBinding(CreateMethod.BIND)

    /**
     * Lazy because requireContext and viewLifecycleOwner fail before the fragment is attached and
     * its view is created. The first use comes from a settings result, and those results are
     * observed only once the view exists.
     */
    private val settingsProgress by lazy {
        ProgressDialog(requireContext(), viewLifecycleOwner, R.string.getting_settings)
    }

    /**
     * Shared by the phone update, OTP enable and OTP disable flows. Each of their Loading states
     * shows this one dialog, and each Success or Failure dismisses it.
     */
    private val accountUpdateProgress: ProgressDialog by lazy {
        ProgressDialog(requireContext(), R.string.updating_account)
    }


    /**
     * Each factory returns a new observer that forwards a Result to its handler below.
     */
    private fun createSettingsObserver(): Observer<Result<SettingsResponse>> =
        Observer { handleSettingsResource(it) }

    private fun createUpdatePhoneObserver(): Observer<Result<UpdatePhoneNumberResult>> =
        Observer { handleUpdatePhoneResource(it) }

    private fun createEnableOtpObserver(): Observer<Result<Any>> =
        Observer { handleEnableOtpResource(it) }

    private fun createDisableOtpObserver(): Observer<Result<Any>> =
        Observer { handleDisableOtpResource(it) }


    /**
     * All four streams are observed with viewLifecycleOwner, so the observers detach when the view
     * is destroyed.
     */
    override fun setViewModelObservers() {
        viewModel.apply {
            enableOtpEvent.observe(viewLifecycleOwner, createEnableOtpObserver())
            disableOtpEvent.observe(viewLifecycleOwner, createDisableOtpObserver())
            settingsEvent.observe(viewLifecycleOwner, createSettingsObserver())
            phoneNumberUpdateEvent.observe(viewLifecycleOwner, createUpdatePhoneObserver())
            // Called after all four observers are registered, so whatever settingsEvent emits for
            // this load reaches handleSettingsResource.
            loadSettings()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The switch is display-only. Taps go to contentLayout's listener, so that
        // password verification comes before any OTP change.
        binding.toggle.isClickable = false

        // Locks the inputs only for managed accounts and must run before the picker is wired up;
        // other accounts keep editable inputs.
        lockPhoneNumberInputs()
        setupCountryCodePicker()

        // onPhoneValidityChanged sets this button's enabled state. The number is not saved here;
        // it is passed as a navigation argument to the web view screen.
        binding.submitButton.setOnClickListenerWith {
            AppLogger.info("Continue button click")
            it.hideKeyboard()
            findNavController().navigate(
                SettingsPhoneNumberFragmentDirections.actionToWebViewFragment(fullPhoneNumber),
            )
        }
    }

    /**
     * Maps tfaSecurity to the toggle. Values 0 and 1 leave the toggle enabled and attach a tap
     * handler to contentLayout, while 2 and 3 show a fixed state with the toggle disabled. Both
     * tap handlers end in handleOtpToggle, which picks enable or disable from the toggle's checked
     * state, not from which handler fired. Any other value shows the group and leaves the toggle
     * untouched. It reads isValidFullNumber, so the number must already be set in the picker.
     */
    private fun setupOtpSwitch(tfaSecurity: Int, phoneNumber: String) {
        val contentLayout = binding.contentLayout

        // A blank number, a failed check on the picker, or a locked account hides the OTP group
        // entirely, and no click handler is attached.
        if (phoneNumber.isBlank() || !binding.countryCodePicker.isValidFullNumber ||
            AccountUtils.isManagedAccount(activityViewModel.getActiveAccount())
        ) {
            AppLogger.info("$phoneNumber is blank or not valid, hiding OTP view")
            contentLayout.setHidden()
            return
        }

        contentLayout.setShown()

        when (tfaSecurity) {
            0 -> {
                binding.toggle.isChecked = false
                binding.toggle.isEnabled = true
                contentLayout.setOnClickListener(::onOtpDisableClick)
            }
            // Example: tfaSecurity 1 checks the toggle, so a later tap followed by the password
            // makes handleOtpToggle call disableOtp.
            1 -> {
                binding.toggle.isChecked = true
                binding.toggle.isEnabled = true
                contentLayout.setOnClickListener(::onOtpEnableClick)
            }
            // For 2 and 3 this call attaches no tap handler.
            2 -> {
                binding.toggle.isChecked = false
                binding.toggle.isEnabled = false
            }
            3 -> {
                binding.toggle.isChecked = true
                binding.toggle.isEnabled = false
            }
        }
    }

    /**
     * A success shows the number and then sets up the OTP switch; that order matters, because
     * setupOtpSwitch checks the picker's validity for this number.
     */
    private fun handleSettingsResource(resource: Result<SettingsResponse>) {
        when (resource) {
            is Result.Loading -> settingsProgress.show()
            is Result.Success -> {
                settingsProgress.dismiss()
                val mobile = resource.data.mobile
                AppLogger.info("Settings received")
                showPhoneNumber(mobile)
                setupOtpSwitch(resource.data.tfaSecurity, mobile)
            }
            is Result.Failure -> {
                settingsProgress.dismiss()
                AppLogger.info("Settings receive error ${resource.throwable}")
                showLongToast(R.string.settings_receive_error)
                // A failed load leaves the screen once the toast is shown.
                findNavController().navigateUp()
            }
        }
    }

    /**
     * A Changed result goes to handleAccountUpdated. Every other result goes to handleUpdateResult
     * for a toast, and so does a Result.Failure, after it is mapped to
     * UpdatePhoneNumberResult.Failure.
     */
    private fun handleUpdatePhoneResource(resource: Result<UpdatePhoneNumberResult>) {
        when (resource) {
            is Result.Loading -> accountUpdateProgress.show()
            is Result.Success -> {
                accountUpdateProgress.dismiss()
                when (val result = resource.data) {
                    is UpdatePhoneNumberResult.Changed -> {
                        handleAccountUpdated(result.restResponse)
                    }
                    else -> {
                        handleUpdateResult(result)
                    }
                }
            }
            is Result.Failure -> {
                accountUpdateProgress.dismiss()
                handleUpdateResult(UpdatePhoneNumberResult.Failure)
            }
        }
    }

    private fun handleEnableOtpResource(resource: Result<Any>) {
        when (resource) {
            is Result.Loading -> accountUpdateProgress.show()
            is Result.Success -> {
                accountUpdateProgress.dismiss()
                binding.toggle.isChecked = true
                AppLogger.info("OTP successfully enabled")
            }
            is Result.Failure -> {
                accountUpdateProgress.dismiss()
                // Restores the unchecked state, which is what led handleOtpToggle to call
                // enableOtp.
                binding.toggle.isChecked = false
                showLongToast(R.string.otp_update_error)
                AppLogger.error(ErrorLogException("Enable OTP error"))
            }
        }
    }

    /**
     * Mirror of the enable handler: a success unchecks the toggle and a failure checks it again.
     */
    private fun handleDisableOtpResource(resource: Result<Any>) {
        when (resource) {
            is Result.Loading -> accountUpdateProgress.show()
            is Result.Success -> {
                binding.toggle.isChecked = false
                accountUpdateProgress.dismiss()
            }
            is Result.Failure -> {
                accountUpdateProgress.dismiss()
                binding.toggle.isChecked = true
                showLongToast(R.string.otp_update_error)
                AppLogger.error(ErrorLogException("Disable OTP error"))
            }
        }
    }

    /**
     * Sets the picker's number before any visibility change. For a blank number or a managed
     * account, it hides the flag, the info text and the OTP group. Otherwise it shows the info
     * text and the group, and shows the flag, which opens the delete confirmation, only when the
     * view model reports the number as locked.
     */
    private fun showPhoneNumber(phoneNumber: String) {
        savedPhoneNumber = phoneNumber
        binding.countryCodePicker.setFullNumber(phoneNumber)

        if (phoneNumber.isBlank() || AccountUtils.isManagedAccount(activityViewModel.getActiveAccount())) {
            binding.flagIcon.setHidden()
            binding.infoText.setHidden()
            binding.contentLayout.setHidden()
            return
        }

        when {
            viewModel.isPhoneNumberLocked -> binding.flagIcon.setShown()
            else -> binding.flagIcon.setHidden()
        }

        binding.infoText.setShown()
        binding.contentLayout.setShown()
        binding.flagIcon.setOnClickListener(::onDeleteSavedNumberClick)
    }

    /**
     * Only managed accounts are locked: the flag and the submit button are hidden, the country
     * picker ignores taps and the phone input is locked.
     */
    private fun lockPhoneNumberInputs() {
        if (!AccountUtils.isManagedAccount(activityViewModel.getActiveAccount())) return

        for (view in arrayOf(binding.flagIcon, binding.submitButton)) {
            view.setHidden()
        }
        binding.countryCodePicker.setCcpClickable(false)
        binding.phoneInput.lockEditText()
    }

    /**
     * Maps each result except Changed to its own toast; Unchanged also logs an error about the GSM
     * number limit.
     */
    private fun handleUpdateResult(result: UpdatePhoneNumberResult) {
        when (result) {
            is UpdatePhoneNumberResult.Changed -> {
                // Handled by handleAccountUpdated
            }
            UpdatePhoneNumberResult.Failure -> {
                showLongToast(R.string.phone_number_update_error)
            }
            UpdatePhoneNumberResult.Unchanged -> {
                AppLogger.error(ErrorLogException("Account creation failed because of GSM number limit $result"))
                showLongToast(R.string.gsm_number_limit_error)
            }
            UpdatePhoneNumberResult.Error -> {
                showLongToast(R.string.phone_number_error)
            }
        }
    }

    /**
     * Shows a toast, logs the analytics event, then redraws from the response. A null mobile
     * becomes an empty string, which showPhoneNumber treats as blank, so it hides the flag, the
     * info text and the OTP group.
     */
    private fun handleAccountUpdated(response: AccountUpdateRestResponse) {
        showLongToast(R.string.phone_number_changed)
        analyticsLogger.logEvent(AnalyticsEvent.MSISDN_CHANGED)
        showPhoneNumber(response.mobile.orEmpty())
    }

    /**
     * Deletion runs in this order: flag tap, confirm dialog, password dialog, then
     * viewModel.deletePhoneNumber with the entered password.
     */
    private fun onDeleteSavedNumberClick(v: View?) {
        showDeleteConfirmDialog()
    }

    private fun onDeleteConfirmClick(dialog: DialogInterface?, which: Int) {
        requestDeletePhoneNumber()
    }

    private fun requestDeletePhoneNumber() {
        verifyPasswordThen { password -> viewModel.deletePhoneNumber(password) }
    }

    private fun showDeleteConfirmDialog() {
        // The negative button has no listener, so Cancel only dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.delete_phone_number_title))
            .setMessage(getString(R.string.delete_phone_number_message))
            .setPositiveButton(getString(R.string.confirm), ::onDeleteConfirmClick)
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Registering phoneInput lets fullNumber and isValidFullNumber combine it with the selected
     * country code; validity changes drive the submit button.
     */
    private fun setupCountryCodePicker() {
        binding.countryCodePicker.apply {
            registerCarrierNumberEditText(binding.phoneInput)
            setPhoneNumberValidityChangeListener(::onPhoneValidityChanged)
        }
    }

    /**
     * Both OTP tap handlers run the same password flow, and handleOtpToggle decides the direction
     * later.
     */
    private fun onOtpDisableClick(v: View?) {
        verifyPasswordThen { password -> onPasswordInput(password) }
    }

    private fun onOtpEnableClick(v: View?) {
        verifyPasswordThen { password -> onPasswordInput(password) }
    }

    /**
     * Forwards the verified password to the view model.
     */
    private fun enableOtp(password: String) = viewModel.enableOtp(password)

    private fun disableOtp(password: String) = viewModel.disableOtp(password)

    private fun onPasswordInput(password: String) = handleOtpToggle(password)

    private fun onPhoneValidityChanged(validity: Boolean) {
        binding.submitButton.isEnabled = validity
    }

    /**
     * Navigates to the password dialog, then registers a result listener under the request key.
     * Registering again for the same key replaces the earlier listener, so only the latest lambda
     * runs. A result with no "data" string calls nothing.
     */
    private fun verifyPasswordThen(lambda: (String) -> Unit) {
        findNavController().navigate(
            SettingsPhoneNumberFragmentDirections.actionToVerifyPasswordDialog(
                title = getString(R.string.verify_password_title),
                description = getString(R.string.verify_password_description),
            ),
        )
        // The listener is bound to this fragment's lifecycle, so the result is delivered once the
        // fragment is at least STARTED again after the dialog closes.
        setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, result ->
            result.getString("data")?.let {
                lambda(it)
            }
        }
    }

    /**
     * Runs from a fragment result callback, so it first checks that the view still exists, because
     * binding needs it, and that the lifecycle is at least CREATED.
     */
    private fun handleOtpToggle(password: String) {
        if (view == null) {
            AppLogger.info("Fragment $this is null, skipping.")
            return
        }

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLogger.info("Fragment $this is not started, skipping.")
            return
        }

        when {
            // A checked toggle means OTP was last shown as on, so the tap turns it off; an
            // unchecked toggle leads to enableOtp.
            binding.toggle.isChecked -> disableOtp(password)
            else -> enableOtp(password)
        }
    }
}

/*
 * Shows and edits the phone number tied to the current account, and turns one-time-password login
 * on or off for it. When the view is created, the fragment wires up the country-code picker and
 * the continue button. observeViewModel then attaches observers to four view-model states and
 * requests the account settings, whose result fills the number field and the OTP switch. Enabling
 * OTP, disabling OTP and deleting the number each first open a password dialog, and the password
 * returned as a fragment result goes to the view model. Managed accounts see the number read-only,
 * with the delete, change and OTP controls hidden.
 */
package com.sysabex.yaaniemail.settings.fragments.phonenumber

import api.RestResponse
import resource.Resource
import logging.AppLogger
import resources.StringRes
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.isOnline
import com.sysabex.yaaniemail.extensions.makeReadOnly
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.settings.R
import com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsPhoneNumberChangeBinding
import com.sysabex.yaaniemail.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import model.AccountSettings
import dialogs.ProgressDialog
import android.os.Bundle
import android.view.View
import kotlin.LazyThreadSafetyMode

class SettingsPhoneNumberFragment :
    BaseFragment(layout = R.layout.fragment_settings_phone_number_change) {

    private val analyticsLogger: AnalyticsLogger by inject()
    private val settingsActivityViewModel: SettingsActivityViewModel by activityViewModel()

    /**
     * Last number written by updatePhoneNumberUi, from either the loaded settings or an update
     * response.
     */
    private var phoneNumber: String? = null
    private val binding: FragmentSettingsPhoneNumberChangeBinding by viewBinding(CreateMethod.BIND)
    private val resourcesHelper: ResourcesHelper by inject()

    /**
     * Blocking dialog for the settings fetch. It is tied to viewLifecycleOwner, so it must first
     * be touched while the view exists, which holds because only verifyPhoneObserver uses it.
     */
    private val progressDialog by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ProgressDialog(
            context = requireContext(),
            lifecycleOwner = viewLifecycleOwner,
            message = StringRes.PROGESS_PHONE_NUMBER
        )
    }
    private val settingsPhoneNumberViewModel: SettingsPhoneNumberViewModel by viewModel()
    /**
     * A second dialog, shared by the OTP enable, OTP disable and account update observers.
     */
    private val loadingDialog by lazy {
        ProgressDialog(requireContext(), StringRes.PROGESS_UPDATE)
    }

    /**
     * Turns an account update outcome into a user message, and only Updated changes the screen.
     * Idle is logged as an error and reported with the GSM number limit text.
     */
    private fun handleAccountUpdateResult(result: AccountUpdateResult) {
        when (result) {
            is AccountUpdateResult.Updated -> {
                onPhoneNumberUpdated(result.restResponse)
            }
            AccountUpdateResult.Idle -> {
                val message = "Account creation failed because of GSM number limit $result"
                AppLogger.error(ErrorLogException(message))
                showMessage(StringRes.GSM_NUMBER_LIMIT)
            }
            AccountUpdateResult.Failed -> {
                showMessage(StringRes.ERROR_PHONE_NUMBER_VALIDATION_FAILED)
            }
            AccountUpdateResult.Cancelled -> {
                showMessage(StringRes.VALIDATION_FAILED_BY_USER)
            }
        }
    }

    /**
     * The response message is shown as the new number. A null message becomes an empty string,
     * which takes updatePhoneNumberUi's blank branch and hides the number-dependent views.
     */
    private fun onPhoneNumberUpdated(restResponse: RestResponse) {
        showMessage(StringRes.PHONE_NUMBER_UPDATED)
        analyticsLogger.logEvent(AnalyticsEvent.MSISDN_CHANGED)
        updatePhoneNumberUi(restResponse.message.orEmpty())
    }

    /**
     * Error is folded into Failed, so a failed request and a Failed result show the same
     * validation message.
     */
    private fun updateObserver(): androidx.lifecycle.Observer<Resource<AccountUpdateResult>> {
        return androidx.lifecycle.Observer {
            when (it) {
                is Resource.Loading -> {
                    loadingDialog.show()
                }
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    handleAccountUpdateResult(result = it.data)
                }
                is Resource.Error -> {
                    loadingDialog.dismiss()
                    val result = AccountUpdateResult.Failed
                    handleAccountUpdateResult(result)
                }
            }
        }
    }

    /**
     * Enable and disable share one password flow. submitPassword picks the request from the
     * switch's current state, not from which click handler ran.
     */
    private fun onEnableOtpClick(view: View) {
        showPasswordDialog { password ->
            submitPassword(password)
        }
    }

    private fun onDeleteNumberClick(view: View) = showDeleteNumberDialog()

    private fun onDisableOtpClick(view: View) {
        showPasswordDialog { password ->
            submitPassword(password)
        }
    }

    /**
     * Success turns the switch off. Error puts it back on, because a disable request is only sent
     * while the switch is checked.
     */
    private fun disableOtpObserver(): Observer<Resource<Any>> {
        return Observer {
            when (it) {
                is Resource.Loading -> loadingDialog.show()
                is Resource.Success -> {
                    binding.switchView.isChecked = false
                    loadingDialog.dismiss()
                }
                is Resource.Error -> {
                    loadingDialog.dismiss()
                    binding.switchView.isChecked = true
                    showMessage(StringRes.WARNING_OTP_UPDATE_FAILED)
                    AppLogger.error(ErrorLogException("Disable OTP error"))
                }
            }
        }
    }

    /**
     * Mirror of disableOtpObserver. Success checks the switch, and error unchecks it and warns the
     * user.
     */
    private fun enableOtpObserver(): Observer<Resource<Any>> {
        return Observer {
            when (it) {
                is Resource.Loading -> loadingDialog.show()
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    binding.switchView.isChecked = true
                    AppLogger.info("OTP successfully enabled")
                }
                is Resource.Error -> {
                    loadingDialog.dismiss()
                    binding.switchView.isChecked = false
                    showMessage(StringRes.WARNING_OTP_UPDATE_FAILED)
                    AppLogger.error(ErrorLogException("Enable OTP error"))
                }
            }
        }
    }

    /**
     * Success fills both the number view and the OTP view from the same settings object. Error
     * shows a warning and then closes the screen by popping the back stack.
     */
    private fun verifyPhoneObserver(): Observer<Resource<AccountSettings>> {
        return Observer {
            when (it) {
                is Resource.Loading -> progressDialog.show()
                is Resource.Success -> {
                    progressDialog.dismiss()
                    val result = it.data
                    AppLogger.info("Settings received")
                    updatePhoneNumberUi(result.phoneNumber)
                    updateOtpView(
                        tfaSecurity = result.tfaSecurity,
                        phoneNumber = result.phoneNumber
                    )
                }
                is Resource.Error -> {
                    progressDialog.dismiss()
                    AppLogger.info("Settings receive error ${it.throwable}")
                    showMessage(StringRes.WARNING_UNABLE_TO_GET_CONTACT)
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Navigates to the password dialog and listens for its result under a fixed key. Registering a
     * listener for a key that already has one replaces the old listener, so only the latest
     * caller's callback runs. A result with no data string is ignored.
     */
    private fun showPasswordDialog(onValidateCallback: (password: String) -> Unit) {
        findNavController().navigate(
            CheckMsisdnMissingUseCase.actionToVerifyPassword(
                getString(StringRes.INCORRECT_PASSWORD),
                getString(StringRes.ERROR_INCORRECT_PASSWORD)
            )
        )
        setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("data")?.let { password -> onValidateCallback(password) }
        }
    }

    /**
     * The password can arrive after the view is gone. Both guards drop it so that binding is not
     * read without a view.
     */
    private fun submitPassword(accountPassword: String) {
        if (view == null) {
            AppLogger.info("Fragment $this is null, skipping.")
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLogger.info("Fragment $this is not started, skipping.")
            return
        }
        // A checked switch means OTP is currently on, so the request turns it off. For example,
        // tfaSecurity 1 leaves the switch checked, so a confirmed password calls disableOtp.
        if (binding.switchView.isChecked) {
            settingsPhoneNumberViewModel.disableOtp(accountPassword)
        } else {
            settingsPhoneNumberViewModel.enableOtp(accountPassword)
        }
    }

    /**
     * The positive button leads to the password check, and cancelling only closes the dialog.
     */
    private fun showDeleteNumberDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(StringRes.DELETE_PHONE_NUMBER_DIALOG_TITLE))
            .setMessage(getString(StringRes.DELETE_PHONE_NUMBER_DIALOG_MESSAGE))
            .setPositiveButton(getString(StringRes.DELETE)) { _, _ -> requestVerifyPassword() }
            .setNegativeButton(getString(StringRes.CANCEL), null)
            .show()
    }

    /**
     * The delete path sends the password to verifyPassword instead of to an OTP call.
     */
    private fun requestVerifyPassword() {
        showPasswordDialog { password ->
            settingsPhoneNumberViewModel.verifyPassword(password)
        }
    }

    /**
     * Hides the OTP group when the number is blank or invalid, or the account is managed.
     * Otherwise tfaSecurity sets the switch: 0 is off and tappable to enable, 1 is on and tappable
     * to disable, 2 is off and locked, 3 is on and locked. Any other value leaves the switch as it
     * was. Only 0 and 1 attach a click listener to the group.
     */
    private fun updateOtpView(tfaSecurity: Int, phoneNumber: String) = with(binding) {
        val view = otpSwitchAndHeaderGroup
        // isValidFullNumber reads the number that updatePhoneNumberUi has just written into the
        // picker, so that call must come first, as it does in verifyPhoneObserver.
        val isValid = phoneNumber.isNotBlank() && countryCodePicker.isValidFullNumber &&
            !AccountUtils.isManagedAccount(settingsActivityViewModel.currentAccount)
        if (!isValid) {
            AppLogger.info("${LogFormatter.format(phoneNumber)} is blank or not valid, hiding OTP view")
            view.hide()
            return@with
        }
        view.show()
        when (tfaSecurity) {
            0 -> {
                switchView.isChecked = false
                switchView.isEnabled = true
                view.setOnClickListener(::onEnableOtpClick)
            }
            1 -> {
                switchView.isChecked = true
                switchView.isEnabled = true
                view.setOnClickListener(::onDisableOtpClick)
            }
            2 -> {
                switchView.isChecked = false
                switchView.isEnabled = false
            }
            3 -> {
                switchView.isChecked = true
                switchView.isEnabled = false
            }
            else -> Unit
        }
    }

    /**
     * Writes the number into both the field and the picker, then shows or hides the
     * number-dependent views. A blank number or a managed account hides the delete button, the
     * two-factor header and the OTP group.
     */
    private fun updatePhoneNumberUi(number: String) = with(binding) {
        phoneNumber = number
        countryCodePicker.fullNumber = number
        val isValid = number.isNotBlank() && !AccountUtils.isManagedAccount(
            settingsActivityViewModel.currentAccount
        )
        if (!isValid) {
            deleteSavedPhoneNumber.hide()
            headerTwoFactor.hide()
            otpSwitchAndHeaderGroup.hide()
            return@with
        } else {
            // The delete button also needs canToggleOtp, while the header and the OTP group appear
            // for any non-blank number on an unmanaged account.
            if (settingsPhoneNumberViewModel.canToggleOtp())
                deleteSavedPhoneNumber.show()
            else
                deleteSavedPhoneNumber.hide()
            headerTwoFactor.show()
            otpSwitchAndHeaderGroup.show()
            deleteSavedPhoneNumber.setOnClickListener(::onDeleteNumberClick)
        }
    }

    /**
     * Runs once per view creation. For managed accounts, the delete and change buttons are hidden,
     * the picker no longer opens, and the number field becomes read-only.
     */
    private fun hideManagedAccountViews() {
        if (AccountUtils.isManagedAccount(settingsActivityViewModel.currentAccount)) {
            val viewsToHide = listOf(binding.deleteSavedPhoneNumber, binding.settingsChangePhoneNumberButton)
            viewsToHide.forEach { it.hide() }
            binding.countryCodePicker.setCcpClickable(false)
            binding.ccpPhoneNumber.makeReadOnly()
        }
    }

    /**
     * An offline tap shows a snackbar and stays on this screen. An online tap hides the keyboard
     * and passes the picker's full number to the verification screen.
     */
    private fun setupContinueButton() {
        binding.settingsChangePhoneNumberButton.setOnSafeClickListener {
            AppLogger.info("Continue button click")
            it.hideKeyboard()
            val context = requireContext()
            if (!context.isOnline()) {
                val message = resourcesHelper.getString(StringRes.ERROR_NO_CONNECTION)
                Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
                    .show()
                return@setOnSafeClickListener
            }
            val fullNumber = currentFullNumber()
            val action = CheckMsisdnMissingUseCase.actionToPhoneNumberVerification(fullNumber = fullNumber)
            findNavController().navigate(action)
        }
    }

    /**
     * Links the edit text to the picker so that fullNumber and validity follow what the user
     * types. The continue button is enabled only while the picker reports a valid number.
     */
    private fun setupCountryCodePicker() = with(binding) {
        countryCodePicker.registerCarrierNumberEditText(ccpPhoneNumber)
        countryCodePicker.setPhoneNumberValidityChangeListener {
            settingsChangePhoneNumberButton.isEnabled = it
        }
    }

    /**
     * All four observers are attached to the view lifecycle before the settings request is issued.
     */
    override fun observeViewModel() = with(settingsPhoneNumberViewModel) {
        otpEnableState.observe(viewLifecycleOwner, enableOtpObserver())
        otpDisableState.observe(viewLifecycleOwner, disableOtpObserver())
        phoneVerifyState.observe(viewLifecycleOwner, verifyPhoneObserver())
        updateState.observe(viewLifecycleOwner, updateObserver())

        requestPhoneVerification()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The switch ignores direct taps, so clicks reach the group listener set in updateOtpView.
        // The switch then changes only when an observer receives a result.
        binding.switchView.isClickable = false
        hideManagedAccountViews()
        setupCountryCodePicker()
        setupContinueButton()
    }

    private fun currentFullNumber() = binding.countryCodePicker.fullNumber

}

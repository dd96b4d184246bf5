/*
 * Runs the Mobile Connect number-change flow in a web view whose URL this fragment builds, then
 * finishes the change on the account. The phone number comes from navigation arguments and is put
 * into that URL. A successful Mobile Connect result opens a password-verification dialog. The
 * entered password, the number and the returned code then go to
 * SettingsPhoneNumberViewModel.updatePhoneNumber. The update's Loading, Success and Error states
 * drive a progress dialog, a message and analytics, and every outcome ends by navigating up.
 */
package com.sysabex.yaaniemail.settings.fragments.phonenumber

import android.os.Bundle
import android.view.View
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.SettingsPhoneNumberWebViewFragmentDirections
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.extensions.navigateWithArgs
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.model.MobileConnectAction
import com.sysabex.yaaniemail.model.MobileConnectData
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.network.MobileConnectUrlProvider
import com.sysabex.yaaniemail.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import dialogs.ProgressDialog
import logging.AppLogger
import resources.DestinationIds
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import resource.Resource

class SettingsPhoneNumberWebViewFragment : BaseFragment() {

    private val settingsPhoneNumberViewModel: SettingsPhoneNumberViewModel by viewModel()
    private val mobileConnectViewModel: MobileConnectViewModel by viewModel()
    private val analyticsLogger: AnalyticsLogger by inject()
    /**
     * Lazy, so the dialog is built on first use, when requireContext can supply an attached
     * context.
     */
    private val loadingDialog by lazy { ProgressDialog(requireContext(), R.string.gsm_write_loading) }

    /**
     * Set by readArguments and read by getWebViewUrl and onMobileConnectSuccess; reading it before
     * it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var fullPhoneNumber: String

    override fun getViewModel() = mobileConnectViewModel

    override fun getWebViewUrl(): String {
        return MobileConnectUrlProvider.buildUrl(fullPhoneNumber,
            MobileConnectAction.NUMBERCHANGE, getState())
    }

    override fun onCancel() {
        findNavController().navigateUp()
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read before calling super so that fullPhoneNumber is already set when the
        // base class's view setup runs.
        readArguments()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindObservers() {
        mobileConnectViewModel.resultLiveData.observe(viewLifecycleOwner) { handleMobileConnectResult(it) }
        settingsPhoneNumberViewModel.updateState.observe(viewLifecycleOwner, createUpdateObserver())
    }

    private fun readArguments() {
        // Missing arguments throw IllegalStateException instead of continuing without a number.
        val arguments = arguments
            ?: throw IllegalStateException("Cannot create ${SettingsPhoneNumberWebViewFragment::class.java.simpleName} without intent arguments")

        val navArgs = SettingsPhoneNumberWebViewFragmentArgs.fromBundle(arguments)
        fullPhoneNumber = navArgs.fullPhoneNumber
    }

    private fun handleMobileConnectResult(result: Resource<MobileConnectData>) {
        // Loading needs no action. An error shows a generic system message and leaves the screen.
        when (result) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                AppLogger.info("Handling mobile connect success, navigating to next fragment")
                onMobileConnectSuccess(result.data)
            }

            is Resource.Error -> {
                AppLogger.info("Handling mobile connect error.")
                showMessage(R.string.common_system_error)
                findNavController().navigateUp()
            }
        }
    }

    private fun createUpdateObserver(): Observer<Resource<AccountUpdateResult>> =
        Observer<Resource<AccountUpdateResult>> {
            when (it) {
                is Resource.Loading -> {
                    loadingDialog.show()
                }
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    // Only Updated counts as success. Cancelled, Failed and Idle responses go to
                    // the same handler that thrown errors use.
                    if (it.data is AccountUpdateResult.Updated) {
                        onMsisdnChanged()
                    } else {
                        handleAccountUpdateResult(it.data)
                    }
                }
                is Resource.Error -> {
                    loadingDialog.dismiss()
                    // A thrown error is mapped to Failed, so the user sees the failed-change
                    // message.
                    handleAccountUpdateResult(AccountUpdateResult.Failed)
                }
            }
        }

    private fun showPasswordDialog(action: (password: String) -> Unit) {
        findNavController().navigateWithArgs(
            DestinationIds.verifyPasswordDialog,
            SettingsPhoneNumberWebViewFragmentDirections.actionToVerifyPasswordDialog(getString(R.string.verification_password_dialog_title),
                getString(R.string.verification_password_dialog_content)),
        )

        // The dialog returns the password under the "data" key. If that value is absent, the
        // action is not invoked.
        setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, bundle ->
            val password = bundle.getString("data")
            password?.let { action.invoke(it) }
        }
    }

    private fun handleAccountUpdateResult(result: AccountUpdateResult) {
        when (result) {
            is AccountUpdateResult.Cancelled -> showMessage(R.string.phone_number_change_cancelled)

            is AccountUpdateResult.Failed -> showMessage(R.string.phone_number_change_failed)

            is AccountUpdateResult.Idle -> {
                // Idle is treated as the GSM number-limit case: it is logged as an error and the
                // limit message is shown.
                val exception = ErrorLogException("Account creation failed because of GSM number limit $result")
                AppLogger.error(exception)
                showMessage(R.string.limited_gsm_message)
            }

            is AccountUpdateResult.Updated -> {}
        }

        // Every result, including the empty Updated branch, ends by leaving this screen.
        findNavController().navigateUp()
    }

    private fun onMsisdnChanged() {
        showMessage(R.string.phone_number_change_succeeded)
        analyticsLogger.log(AnalyticsEvent.MSISDN_CHANGED)
        findNavController().navigateUp()
    }

    private fun onMobileConnectSuccess(mobileConnectData: MobileConnectData) {
        // Copied to a local before the lambda, which runs later when the dialog returns a
        // password.
        val phoneNumber = fullPhoneNumber
        // updatePhoneNumber needs a non-null code; the !! throws if Mobile Connect returned none.
        showPasswordDialog { passwordInput ->
            settingsPhoneNumberViewModel.updatePhoneNumber(phoneNumber, mobileConnectData.code!!, passwordInput)
        }
    }
}

/*
 * Runs the phone-number change flow inside a mobile connect web view. The number passed in the
 * arguments builds the authorize URL, and a successful mobile connect result opens a password
 * dialog. The password that comes back as a fragment result starts the view model's phone-number
 * change. That change reports Loading, Success and Failure states, which drive a progress dialog,
 * toasts and analytics. Every finished path pops this fragment off the back stack.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.model.MobileConnectAction
import com.sysabex.yaaniemail.model.MobileConnectData
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.network.MobileConnectHelper
import com.sysabex.yaaniemail.ui.base.BaseMobileConnectFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import dialogs.ProgressDialog
import network.Result

class SettingsPhoneNumberWebViewFragment : BaseMobileConnectFragment() {
  /**
   * Set only in readPhoneNumberArgument. Reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var fullPhoneNumber: String

  // Delegated properties
  private val settingsViewModel by viewModel<SettingsPhoneNumberViewModel>()
  private val loginViewModel by viewModel<MobileConnectViewModel>()
  private val analyticsLogger by inject<AnalyticsLogger>()
  /**
   * Created on first show, so it needs the fragment to be attached to a context at that point.
   */
  private val updatingAccountProgress by lazy { ProgressDialog(requireContext(), StringResources.updating_account) }

  override fun setViewModelObservers() {
    // On Success the mobile connect code moves on to password entry. On Failure the user sees a
    // toast and the fragment closes, and no number change is attempted.
    this.loginViewModel.getMobileConnectResult().observe(this.viewLifecycleOwner) { result ->
      when (result) {
        is Result.Loading -> Unit
        is Result.Success -> {
          AppLogger.logger.log("Handling mobile connect success, navigating to next fragment")
          handleNumberChange(result.data)
        }
        is Result.Failure -> {
          AppLogger.logger.log("Handling mobile connect error.")
          this.showLongToast(StringResources.mobile_connect_error)
          this.findNavController().popBackStack()
        }
      }
    }
    this.settingsViewModel.phoneNumberUpdateEvent.observe(this.viewLifecycleOwner, createUpdateResultObserver())
  }

  private fun createUpdateResultObserver() = Observer<Result<UpdatePhoneNumberResult>>{ result ->
    when (result) {
      is Result.Loading -> this.updatingAccountProgress.show()
      is Result.Success -> {
        this.updatingAccountProgress.dismiss()
        // Only Changed counts as success. Unchanged, Failure and Error all go through
        // handleUpdateError.
        if (result.data is UpdatePhoneNumberResult.Changed) onUpdateSuccess()
        else handleUpdateError(result.data)
      }
      is Result.Failure -> {
        this.updatingAccountProgress.dismiss()
        // A failed request is shown the same way as an UpdatePhoneNumberResult.Failure.
        handleUpdateError(UpdatePhoneNumberResult.Failure)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Runs before super.onViewCreated, so fullPhoneNumber is already set for any work the base
    // class does in that call.
    this.readPhoneNumberArgument()
    super.onViewCreated(view, savedInstanceState)
  }

  private fun readPhoneNumberArgument() {
    val args = this.arguments ?: throw IllegalStateException(
      "Cannot create ${SettingsPhoneNumberWebViewFragment::class.java.simpleName}" +
        " without intent arguments"
    )
    this.fullPhoneNumber = SettingsPhoneNumberWebViewFragmentArgs.fromBundle(args).fullNumber
  }

  // Opens the password dialog and runs the action with the password it returns.
  private fun afterPasswordInput(action: (password: String) -> Unit) {
    this.findNavController().navigateSafely(
      ViewIds.settingsPhoneNumberWebViewFragment,
      SettingsPhoneNumberWebViewFragmentDirections.actionToVerifyPasswordDialog(
        title = this.getString(StringResources.verify_password_title),
        description = this.getString(StringResources.verify_password_description)
      )
    )
    // The listener is registered right after navigating to the dialog. The action runs only if the
    // result bundle holds a "data" string. With no password, nothing happens and the fragment
    // stays open.
    setFragmentResultListener("VERIFY_PASSWORD_DIALOG_FRAGMENT_REQUEST_KEY") { _, bundle ->
      bundle.requestData?.let(action)
    }
  }

  private inline val Bundle.requestData get() = getString("data")

  /**
   * Asking to connect again just returns to the previous screen.
   */
  override fun onConnectRequested() {
    findNavController().popBackStack()
  }

  private fun handleNumberChange(mobileConnectData: MobileConnectData) {
    // The lambda runs later, when the dialog returns a password. The code from mobileConnectData
    // must not be null at that point.
    val phoneNumber = fullPhoneNumber
    afterPasswordInput { passwordInput ->
      settingsViewModel.changePhoneNumber(phoneNumber, mobileConnectData.code!!, passwordInput)
    }
  }

  private fun handleUpdateError(result: UpdatePhoneNumberResult) {
    when (result) {
      is UpdatePhoneNumberResult.Changed -> Unit // Required for exhaustive check.
      // Unchanged is also logged as a recorded exception before the limit toast is shown.
      UpdatePhoneNumberResult.Unchanged -> {
        recordNotChangedError(result)
        this.showLongToast(StringResources.gsm_number_limit_error)
      }
      UpdatePhoneNumberResult.Failure -> showLongToast(StringResources.phone_number_change_failed)
      UpdatePhoneNumberResult.Error -> showLongToast(StringResources.phone_number_change_error)
    }
    // Runs after every branch, so each error result closes this screen.
    this.findNavController().popBackStack()
  }

  private fun onUpdateSuccess() {
    this.showLongToast(StringResources.phone_number_changed)
    // The MSISDN_CHANGED event is logged only when the update result is Changed.
    this.analyticsLogger.logEvent(AnalyticsEvent.MSISDN_CHANGED)
    this.findNavController().popBackStack()
  }

  // region Helpers
  override fun getViewModel() = this.loginViewModel
  override fun getMobileConnectUrl(): String {
    // The URL combines the stored number, the NUMBERCHANGE action and the app configuration.
    return MobileConnectHelper.buildAuthorizeUrl(
      phoneNumber = this.fullPhoneNumber, action = MobileConnectAction.NUMBERCHANGE, appConfigs = this.appConfigRepository
    )
  }

  private fun recordNotChangedError(updateResult: UpdatePhoneNumberResult) {
    // The message includes the result's string form, so the recorded log shows which variant
    // arrived.
    val exception = ErrorLogException("Account creation failed because of GSM number limit $updateResult")
    AppLogger.logger.recordException(exception)
  }
  // endregion

  // region Overrides
  override fun shouldShowConnectButton() = false
  // endregion
}

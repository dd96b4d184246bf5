/*
 * Collects a phone number for Mobile Connect sign-in through a country-code picker tied to the
 * edit text, and enables the continue button only while the picker reports a valid number. The
 * last logged-in number from the activity-scoped view model prefills the picker. Pressing
 * continue, or Done or Enter on the keyboard with a valid number, saves or clears the remembered
 * number according to the checkbox. It then records the number on the view model, hides the
 * keyboard and navigates to the web view with the full number.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentFastLoginBinding
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LoginWithMobileConnectFragment :
    BaseBindingFragment(R.layout.fragment_fast_login) {

    /**
     * The view model is scoped to the activity, so values set here, like the number being logged
     * in, live beyond this fragment's view.
     */
    private val viewModel by activityViewModel<LoginViewModel>()
    private val binding: FragmentFastLoginBinding by viewBinding(CreateMethod.BIND)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setPhoneNumberInput()
    }

    private fun initViews() = with(binding) {
        // Tapping the label flips the checkbox, so the text works as part of the checkbox.
        tvRememberMyPhoneNumber.setOnClickListenerWith {
            checkBox.isChecked = !checkBox.isChecked
        }

        toolbarBinding.icon.setOnClickListenerWith { findNavController().popBackStack() }
        toolbarBinding.title.text = getString(R.string.title_fast_login)
    }

    private fun loginWithMobileConnect(phoneNumber: String) {
        // The coroutine is tied to the view lifecycle and is cancelled if the view is destroyed
        // before navigation runs.
        viewLifecycleOwner.lifecycleScope.launch {
            AppLogger.log("Trying to authenticate $phoneNumber with Mobile Connect")

            // A checked box saves this number for prefilling next time, and an unchecked box
            // clears the stored account instead.
            if (binding.checkBox.isChecked) {
                AppLogger.log("Saving last logged-in number $phoneNumber")

                viewModel.storePhoneNumber(phoneNumber)
            } else {
                AppLogger.log("Removing last logged-in number")

                viewModel.clearStoredAccount()
            }

            viewModel.currentlyLoggingInPhoneNumber = phoneNumber

            hideCountryCodePicker()

            findNavController().navigate(
                LoginWithMobileConnectFragmentDirections
                    .actionToMobileConnectWebView(
                        fullNumber = phoneNumber,
                    )
            )
        }
    }

    private fun setPhoneNumberInput() = with(binding) {
        val countryCodePicker = countryCodePicker
        // After registering, the picker reads the digits from editText, so fullNumber and validity
        // combine the chosen country code with the typed number.
        countryCodePicker.registerCarrierNumberEditText(editText)
        countryCodePicker.setPhoneNumberValidityChangeListener { isValidNumber ->
            fastLoginContinueButton.isEnabled = isValidNumber
        }

        // Each emission overwrites what the picker holds, so a remembered number replaces any
        // digits already shown.
        viewModel.lastLoggedInPhoneNumber.observe(viewLifecycleOwner) { phoneNumber ->
            countryCodePicker.fullNumber = phoneNumber
        }
        fastLoginContinueButton.setOnClickListenerWith {
            loginWithMobileConnect(countryCodePicker.fullNumber)
        }
        // Handles both the IME Done action and a hardware Enter key-down, and consumes the event
        // only when a valid number starts login; otherwise it returns false so default handling
        // runs.
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                if (countryCodePicker.isValidFullNumber) {
                    loginWithMobileConnect(countryCodePicker.fullNumber)
                    return@setOnEditorActionListener true
                }
            }

            return@setOnEditorActionListener false
        }
    }

    /**
     * Only calls hideKeyboard on the picker view and does not change the picker's visibility.
     */
    private fun hideCountryCodePicker() = with(binding.countryCodePicker) {
        hideKeyboard()
    }
}

/*
 * Collects a phone number for Mobile Connect sign-in using the country-code picker c, with d
 * registered as its carrier-number input. The picker's validity callback enables e, and a number
 * stored in the activity-scoped LoginViewModel prefills the picker. Both a click on e and the
 * editor action lead to loginWithMobileConnect. That method saves or clears the remembered number
 * depending on b's checked state, stores the number in the view model, hides the keyboard and
 * navigates on with the number as an argument.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hbb20.CountryCodePicker
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.makeVisible
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.login.databinding.FragmentFastLoginBinding
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.launch
import resources.LayoutRes
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import resources.StringRes

class LoginWithMobileConnectFragment : BaseFragment(LayoutRes.fragment_fast_login) {

    /**
     * Scoped to the hosting activity, so other fragments of that activity using activityViewModel
     * get this same instance.
     */
    private val viewModel by activityViewModel<LoginViewModel>()
    private val binding: FragmentFastLoginBinding by viewBinding(CreateMethod.BIND)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupPhoneInput()
    }

    private fun bindViews() {
        binding.h.makeVisible()
        // Tapping h flips b's checked state, which loginWithMobileConnect reads only at submit
        // time.
        binding.h.onClick { toggleRememberNumber(it) }

        binding.g.c.makeVisible()
        binding.g.c.onClick { navigateBack(it) }
        binding.g.b.setText(getString(StringRes.fast_login_title))
    }

    private fun toggleRememberNumber(view: View) {
        binding.b.isChecked = !binding.b.isChecked
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun loginWithMobileConnect(phoneNumber: String) {
        // Tied to the view lifecycle, so the coroutine is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            AppLogger.d("Trying to authenticate ${LogFormatter.mask(phoneNumber)} with Mobile Connect")
            // Unchecked means any previously saved number is removed, not just left unchanged.
            if (binding.b.isChecked) {
                AppLogger.d("Saving last logged-in number ${LogFormatter.mask(phoneNumber)}")
                viewModel.saveLastLoggedInNumber(phoneNumber)
            } else {
                AppLogger.d("Removing last logged-in number")
                viewModel.removeLastLoggedInNumber()
            }
            // The number is stored in the view model and also passed as the navigation argument.
            viewModel.setPhoneNumber(phoneNumber)
            hideCountryCodeKeyboard()
            findNavController().navigate(LoginWithMobileConnectFragmentDirections.actionContinueWithPhoneNumber(phoneNumber))
        }
    }

    private fun setupPhoneInput() {
        val countryCodePicker = binding.c
        countryCodePicker.registerCarrierNumberEditText(binding.d)
        // e's enabled state follows the picker's validity result, so it is disabled until the
        // picker reports a valid number.
        countryCodePicker.setPhoneNumberValidityChangeListener { updateContinueButton(it) }
        // Each emission overwrites the picker's full number, replacing whatever was typed.
        viewModel.getLastLoggedInPhoneNumber().observe(viewLifecycleOwner) {
            applyFullNumber(countryCodePicker, it)
        }
        binding.e.onClick { onContinueClicked(it) }
        binding.d.setOnEditorActionListener { _, actionId, event ->
            onEditorAction(actionId, event)
        }
        binding.d.makeVisible()
    }

    private fun updateContinueButton(enabled: Boolean) {
        binding.e.isEnabled = enabled
    }

    private fun applyFullNumber(picker: CountryCodePicker, s: String) {
        picker.fullNumber = s
    }

    private fun onContinueClicked(view: View) {
        // fullNumber is read when the click happens and combines the selected country code with
        // the typed digits.
        loginWithMobileConnect(binding.c.fullNumber)
    }

    // Submits on the IME "done" action or a hardware Enter key press, only if the number is valid
    private fun onEditorAction(actionId: Int, event: KeyEvent?): Boolean {
        // Requiring ACTION_DOWN means one key press submits once rather than on both down and up;
        // event is null for soft-keyboard actions.
        val isEnter = event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
        // Returning false lets other editor actions fall through to default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE && !isEnter) return false
        return if (binding.c.w()) {
            loginWithMobileConnect(binding.c.fullNumber)
            true
        } else {
            false
        }
    }

    private fun hideCountryCodeKeyboard() {
        binding.c.hideKeyboard()
    }
}

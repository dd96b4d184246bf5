/*
 * Shows the confirmation screen after a password change, with the up button hidden and a fixed
 * title. Both the on-screen button and the system back press navigate to the login destination
 * instead of returning to earlier screens.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.sysabex.yaaniemail.extensions.click
import com.sysabex.yaaniemail.extensions.invisible
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordSuccessfullBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment

import loginresources.LoginLayouts

import resources.Strings

class ForgotPasswordChangedSuccessfulFragment : BaseFragment(LoginLayouts.fragmentForgotPasswordSuccessfull) {

    private val binding by viewBinding<FragmentForgotPasswordSuccessfullBinding>()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        binding.toolbar.upButton.invisible()
        binding.toolbar.titleText.text = getString(Strings.passwordChangedTitle)
        // Using this fragment as the lifecycle owner keeps the override active only while the
        // fragment is started. It replaces the default back-stack pop, so back goes to login.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateToLogin()
        }
        binding.goToLoginButton.click {
            navigateToLogin()
        }
    }

    private fun navigateToLogin() {
        findNavController().navigate(
            ForgotPasswordChangedSuccessfulFragmentDirections.actionToLogin()
        )
    }
}

/*
 * Shows the screen that confirms a password change. bindViews hides both toolbar icons, sets the
 * toolbar title, and sends both the system back press and the button to the same login navigation,
 * so the user cannot go back into the reset flow.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordSuccessfullBinding
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment

class ForgotPasswordChangedSuccessfulFragment : BaseBindingFragment(LayoutIds.fragment_forgot_password_successfull) {
    private val binding: FragmentForgotPasswordSuccessfullBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, bundle: Bundle?) {
        super.bindViews(view, bundle)
        with(binding.toolbarBinding) {
            icon.gone()
            iconWord.gone()
            title.text = getString(StringResources.forgot_password_success_title)
        }

        // Pressing back also leads to the login screen
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // The callback is registered with the fragment as its lifecycle owner, so it only
            // takes over back presses while this fragment is started and is removed when it is
            // destroyed.
            navigateToLogin()
        }

        binding.button.setOnClickListenerWith {
            navigateToLogin()
        }
    }

    /**
     * Shared by the back callback and the button so that both exits take the same generated
     * navigation action.
     */
    private fun navigateToLogin() {
        findNavController().navigate(ForgotPasswordChangedSuccessfulDirections.actionToLoginWithUsername())
    }
}

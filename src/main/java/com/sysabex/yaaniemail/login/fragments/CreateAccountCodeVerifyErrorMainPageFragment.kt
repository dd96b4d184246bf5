/*
 * Shows a verification error screen whose texts follow the verify type from the navigation
 * arguments, and whose single button and back press both leave the flow. When the shared login
 * view model reports that another account can be added, both go through that view model's
 * navigateToMainPage; otherwise both navigate with the toMainPage direction. Back handling is
 * registered during bindViews against the view lifecycle owner.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.login.databinding.FragmentCreateAccountErrorVerifyGoToMainPageBinding
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import loginresources.Layouts
import resources.Strings

class CreateAccountCodeVerifyErrorMainPageFragment :
    BaseLoginFragment(Layouts.fragment_create_account_error_verify_go_to_main_page) {

    /**
     * Despite its name, holds the navigation arguments, read lazily from the fragment's arguments;
     * only verifyType is used.
     */
    private val viewModel: CreateAccountCodeVerifyArgs by navArgs()
    /**
     * Binds to the view already created from the layout passed to the base class instead of
     * inflating a new one.
     */
    private val binding: FragmentCreateAccountErrorVerifyGoToMainPageBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

        val state = loginViewModel.accountProvideState
        showErrorsForType()
        // Button and back press lead the same way, depending on whether another account may be added
        when (state) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text = getString(Strings.verify_error_add_account_button)
                binding.button.setOnClick { returnToMainPage() }
                // Tied to this fragment's view lifecycle, so it is dropped when the view owner leaves
                // and back press no longer navigates.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    returnToMainPage()
                }
            }
            else -> {
                binding.button.text = getString(Strings.verify_error_main_page_button)
                binding.button.setOnClick {
                    findNavController().navigate(CreateAccountCodeVerifyDirections.toMainPage())
                }
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    findNavController().navigate(CreateAccountCodeVerifyDirections.toMainPage())
                }
            }
        }
        // Shown in both cases; no click handler for it is set in this class.
        binding.toolbar.upButton.setVisible()
    }

    /**
     * Delegates to the shared login view model rather than this fragment's NavController.
     */
    private fun returnToMainPage() {
        loginViewModel.navigateToMainPage()
    }

    private fun showErrorsForType() {
        when (viewModel.verifyType) {
            VerifyType.EMAIL -> showEmailErrors()
            VerifyType.MSISDN -> showMsisdnErrors()
        }
    }
    /**
     * The toolbar and the body title both use the same title string.
     */
    private fun showEmailErrors() {
        binding.toolbar.toolbarTitle.text = getString(Strings.email_verify_error_title)
        binding.title.text = getString(Strings.email_verify_error_title)
        binding.description.text = getString(Strings.email_verify_error_message)
    }
    private fun showMsisdnErrors() {

        binding.toolbar.toolbarTitle.text = getString(Strings.msisdn_verify_error_title)
        binding.title.text = getString(Strings.msisdn_verify_error_title)
        binding.description.text = getString(Strings.msisdn_verify_error_message)

    }
}

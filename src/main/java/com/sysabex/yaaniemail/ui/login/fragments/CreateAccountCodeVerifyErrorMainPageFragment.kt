/*
 * Shows the screen reached when code verification ends, with texts chosen by the verification type
 * passed in the navigation arguments. The button label and action depend on the account state read
 * from the activity view model. When another account can be added, both the button and system back
 * return to the start of the navigation graph. In every other state, both go to the second
 * destination instead.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountErrorVerifyGoToMainPageBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.ui.login.enums.VerifyType

class CreateAccountCodeVerifyErrorMainPageFragment :
    BaseLoginFragment(R.layout.fragment_create_account_error_verify_go_to_main_page) {

    /**
     * Supplies verifyType, which picks between the email and phone texts.
     */
    private val navArgs: CreateAccountCodeVerifyErrorMainPageFragmentArgs by navArgs()

    private val binding by viewBinding<FragmentCreateAccountErrorVerifyGoToMainPageBinding>()

    /**
     * Passing false keeps the start destination itself on the stack, so it becomes the visible
     * screen rather than being popped too.
     */
    private fun navigateBack() {
        // Back to the first login screen, where another account can be added.
        findNavController().popBackStack(findNavController().graph.startDestinationId, false)
    }

    /**
     * The toolbar and the first text view share the same title string. Any other VerifyType value
     * leaves the layout's default texts untouched.
     */
    private fun getDataAndSetLables() {
        when (navArgs.verifyType) {
            VerifyType.EMAIL -> {
                binding.toolbar.title.text = getString(R.string.verify_email_title)
                binding.firstTextView.text = getString(R.string.verify_email_title)
                binding.secondTextView.text = getString(R.string.verify_email_description)
            }
            VerifyType.MSISDN -> {
                binding.toolbar.title.text = getString(R.string.verify_msisdn_title)
                binding.firstTextView.text = getString(R.string.verify_msisdn_title)
                binding.secondTextView.text = getString(R.string.verify_msisdn_description)
            }
            else -> {}
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // The state is read once per view creation, so the button action stays fixed until the
        // view is recreated.
        val accountProvideState = activityViewModel.getAccountProvideState()
        getDataAndSetLables()
        // Only CanAddNewAccount leads back to the graph start; every other state falls to the
        // main-page branch.
        when (accountProvideState) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text =
                    getString(R.string.add_new_account_button)
                binding.button.setOnClickListenerWith {
                    navigateBack()
                }
                // The callback is tied to this fragment's view lifecycle, so system back does the same
                // as the button instead of returning to the code entry screen.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    navigateBack()
                }
            }
            else -> {
                binding.button.text =
                    getString(R.string.go_to_main_page_button)
                binding.button.setOnClickListenerWith {
                    findNavController().navigate(SecondActionDirections.actionToSecondDestination())
                }
                // The system back callback repeats the button's navigation so both exits behave
                // alike.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    findNavController().navigate(SecondActionDirections.actionToSecondDestination())
                }
            }
        }

        // Shown in both branches.
        binding.toolbar.icon.setVisible()
    }
}

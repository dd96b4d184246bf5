/*
 * Lets the user enter a contact address so that a password recovery email is sent for the customer
 * id from the navigation arguments. Each edit of the address field re-checks the address and sets
 * whether the send button is enabled. Pressing send stores the address in sentAddress and asks the
 * view model to send the email. handleState renders the view model's recoveryEmailResult: it shows
 * a loader while loading, navigates on success with the stored address, and shows a toast for no
 * connectivity, failure or error.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.getText
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.toast
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordContactUsBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import java.lang.ref.WeakReference
import layouts.R
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import models.RecoveryEmailResult
import resource.Resource
import strings.R as StringsR

class ForgotPasswordContactUsFragment : BaseFragment(R.layout.fragment_forgot_password_contact_us){

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to BaseFragment,
     * rather than inflating a new one.
     */
    private val binding by viewBinding<FragmentForgotPasswordContactUsBinding>(CreateMethod.BIND)

    private val viewModel by viewModel<ForgotPasswordViewModel>()

    private val args: ForgotPasswordContactUsFragmentArgs by navArgs()

    /**
     * Holds the address captured when send was pressed. It stays null until the first send, and
     * the success branch then falls back to the field's current text.
     */
    private var sentAddress: String? = null

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        binding.header.text.text = getString(StringsR.string.title_forgot_password)

        binding.header.upButton.onClick { onUpClicked(it) }

        binding.contactMail.editText?.let { editText ->
            val reference = WeakReference(this)
            // Enables the send button only while the entered address is valid and the view is still alive
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The listener reads the fragment through the weak reference, and a cleared
                    // reference ends the callback without touching the button.
                    val fragment: Fragment = reference.get() ?: return
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return
                    }
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // The validator runs on the whole current text, so each edit re-evaluates
                        // it from scratch rather than building on the previous state.
                        binding.sendButton.isEnabled = EmailValidator.isValidEmail(s.toString())
                        return
                    }
                    AppLogger.log("Fragment $fragment is not started, skipping.")
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        binding.sendButton.onClick { onSendClicked(it) }
    }

    override fun observeViewModel() = with(viewModel) {
        recoveryEmailResult.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun onUpClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun onSendClicked(view: View) {
        val address = binding.contactMail.getText()
        sentAddress = address
        // sentAddress is set before the request starts so the result handler reads the address
        // that was actually sent.
        viewModel.sendRecoveryEmail(address, args.customerId)
    }

    /**
     * Render the view state to the screen
     */
    private fun handleState(state: Resource<*>) = when (state) {
        is Resource.Loading -> showLoading()

        is Resource.Success -> {
            // The Success payload is treated as a RecoveryEmailResult, and this inner when chooses
            // between navigating and one of two toasts.
            when (state.data as RecoveryEmailResult) {

                is RecoveryEmailResult.Success -> {
                    // Passes the address that was sent, even if the field was edited
                    // while the request ran.
                    findNavController().navigate(
                        ForgotPasswordContactUsFragmentDirections.actionForgotPassword2ToEmailPassword(sentAddress ?: binding.contactMail.getText())
                    )
                }
                RecoveryEmailResult.NoConnectivity -> {
                    toast(StringsR.string.no_network_warning)
                }
                RecoveryEmailResult.Failure -> {
                    toast(StringsR.string.generic_error_message_ex)
                }
            }

            // This runs after every RecoveryEmailResult case, including after navigation has been
            // started.
            hideLoading()
        }

        is Resource.Error -> {
            // A Resource.Error shows the same message as RecoveryEmailResult.Failure.
            toast(StringsR.string.generic_error_message_ex)
            hideLoading()
        }
    }
}

/*
 * Lets a user send a contact request about an account they cannot recover. The send button stores
 * the typed address in sentEmail and then asks the view model to mail it, together with the
 * address to recover taken from the navigation arguments. setViewModelObservers turns each
 * contactUsEvent into a loading indicator, an error toast, or navigation to the request-submitted
 * screen. A text watcher holds the fragment through a weak reference and enables the send button
 * only while the typed text passes EmailValidator.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordContactUsBinding
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import network.Result
import app.result.CalendarState
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class ForgotPasswordContactUsFragment : BaseLoginFragment(LayoutIds.fragment_forgot_password_contact_us) {
    private val binding: FragmentForgotPasswordContactUsBinding by viewBinding(CreateMethod.BIND)

    private val viewModel: ForgotPasswordViewModel by viewModel()
    /**
     * The subject argument is passed on as emailToRecover, separate from the reply address the
     * user types.
     */
    private val navArgs: ForgotPasswordContactUsFragmentArgs by navArgs()

    /**
     * Stays null until the first send and is overwritten on each later send, so it always holds
     * the last address submitted.
     */
    private var sentEmail: String? = null

    override fun bindViews(view: View, bundle: Bundle?) {
        super.bindViews(view, bundle)

        binding.toolbarBinding.title.text = getString(StringResources.contact_us_title)
        binding.toolbarBinding.icon.setOnClickListenerWith {
            findNavController().navigateUp()
        }

        // If the layout has no edit text, no watcher is attached and the button's enabled state is
        // never updated.
        binding.emailLayout.editText?.addTextChangedListener(EmailTextWatcher(WeakReference(this)))

        binding.sendButton.setOnClickListenerWith {
            val email = binding.emailLayout.getTextOrEmpty()
            // This is set before the request starts, so the success branch can read it even if the
            // field changes while the request runs.
            sentEmail = email
            viewModel.sendContactUsMail(
                email = email,
                emailToRecover = navArgs.subject
            )
        }
    }

    override fun setViewModelObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is only touched while a view exists.
        viewModel.contactUsEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Failure -> {
                    showLongToast(StringResources.generic_error)
                    hideLoading()
                }

                is Result.Loading -> {
                    showLoading()
                }

                is Result.Success -> {
                    // On success, CalendarState.Loading leads to the submitted screen, Failure
                    // shows the generic error, and Idle shows the contact-us error.
                    when (result.data) {
                        is CalendarState.Loading -> {
                            // The address is the one the request was sent with, even if the field
                            // was edited while it ran.
                            val email = sentEmail ?: binding.emailLayout.getTextOrEmpty()
                            findNavController().navigate(ForgotPasswordContactUsFragmentDirections.actionToRequestSubmitted(email))
                        }
                        CalendarState.Failure -> {
                            showLongToast(StringResources.generic_error)
                        }
                        CalendarState.Idle -> {
                            showLongToast(StringResources.contact_us_error)
                        }
                    }
                    // This runs after every inner branch, including right after navigating away.
                    hideLoading()
                }
            }
        }
    }

    // Enables the send button only while the entered address is a valid e-mail
    private class EmailTextWatcher(private var fragmentReference: WeakReference<ForgotPasswordContactUsFragment>) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Not used
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Not used
        }

        override fun afterTextChanged(s: Editable?) {
            // After the fragment has been collected, get() returns null and the edit is ignored.
            fragmentReference.get()
                ?.apply {
                    // Binding needs a live view. The return leaves afterTextChanged entirely,
                    // because apply's lambda is inlined.
                    if (this.view == null) {
                        AppLogger.log("Fragment $this is null, skipping.")
                        return
                    }
                    // Below CREATED, the button is left as it was and only a log line is written.
                    if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // The whole text is checked again after every edit, so typing or deleting
                        // one character can switch the button on or off.
                        binding
                            .sendButton.isEnabled = EmailValidator.isValid(s.toString())
                    } else {
                        AppLogger.log("Fragment $this is not started, skipping.")
                    }
                }
        }
    }
}

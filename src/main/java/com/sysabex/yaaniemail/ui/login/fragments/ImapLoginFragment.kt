/*
 * Drives an IMAP sign-in screen. The service type from the navigation arguments fills the titles
 * and the server hint. A button press sends the typed email and password to the view model. Live
 * data from the view model then enables the button, switches it between a progress state and its
 * label, and shows a field error or toast or opens the configuration screen. Both observers are
 * tied to the view lifecycle.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentImapLoginBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapLoginViewModel
import network.Result
import logging.Logger
import app.ui.model.LoginEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImapLoginFragment : BaseBindingFragment(R.layout.fragment_imap_login) {
    /**
     * Binds to the already inflated layout (CreateMethod.BIND), since the layout resource is given
     * to the base class.
     */
    private val binding: FragmentImapLoginBinding by viewBinding<FragmentImapLoginBinding>(CreateMethod.BIND)

    companion object

    private val viewModel by viewModel<ImapLoginViewModel>()
    /**
     * Supplies imapServiceType, which is passed to the login, validation and navigation calls
     * alike.
     */
    private val args by navArgs<ImapLoginFragmentArgs>()

    override fun bindViews(view: View, savedInstanceState: Bundle?) = with(binding) {
        toolbarBinding.title.text =
            getString(R.string.login_imap_type_title, args.imapServiceType.title)
        titleText.text = getString(R.string.login_imap_type_desc, args.imapServiceType.title)
        serverLayout.hint = getString(R.string.login_imap_server_input_hint, args.imapServiceType.domain)
        toolbarBinding.icon.setOnClickListenerWith { findNavController().navigateUp() }
        // The fields are read at press time, so the request uses the current text even if it
        // changed after the last validation.
        button.setOnClickListenerWith {
            viewModel.startLogin(
                password = passwordInput.editableText.toString(),
                username = "${emailInput.editableText}",
                imapServiceType = args.imapServiceType
            )
        }
        linkText.setOnClickListenerWith {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.example/assets/imapmobile"))
            startActivity(intent)
        }
        // The latest validation result decides whether the button is enabled until a login starts.
        viewModel.isInputValid.observe(viewLifecycleOwner) { isValid -> binding.button.isEnabled = isValid }
        viewModel.loginResult.observe(viewLifecycleOwner, {
           // Null emissions are ignored. Loading shows progress, and Success and Failure both
           // restore the button.
           it?.let { fireEvent ->
               when(fireEvent){
                   is Result.Loading<*> ->{
                       showLoginButtonProgress()
                   }
                   is Result.Success -> {
                       Logger.log("Login result is " + fireEvent.data::class.java.simpleName)
                       restoreLoginButton()
                       // Failed or retry events mark the password field and a reset event marks
                       // the server field. The other events show a toast or do nothing.
                       when(fireEvent.data){
                           is LoginEvent.LoginEventFailed, LoginEvent.LoginEventRetry -> binding.passwordLayout.error =  getString(R.string.login_account_imap_error)
                           is LoginEvent.LoginEventReset -> binding.serverLayout.error = getString(R.string.login_account_imap_server_error)
                           is LoginEvent.LoginEventSucceeded -> showLongToast(getString(R.string.login_account_successfully))
                           is LoginEvent.LoginEventClearError -> showLongToast(getString(R.string.login_account_failed))
                           else -> {}
                       }
                    }
                   is Result.Failure -> {
                       // On a failure the user is sent to manual configuration, carrying the same
                       // service type.
                       findNavController().navigate(
                           AddImapAccountFragmentDirections.toImapConfiguration(args.imapServiceType)
                       )
                       restoreLoginButton()
                   }
               }
           }
        })

        // Editing either field clears the errors and re-validates the input
        arrayOf(passwordInput, emailInput).forEach {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    binding.serverLayout.clearError()
                    binding.passwordLayout.clearError()
                    // Runs after the errors are cleared, so validation sees the current text of
                    // both fields.
                    validateInput()
                }
            })
        }
    }

    private fun restoreLoginButton() = with(binding) {
        stopLoading()
        button.hideProgress(R.string.login_btn)
        // Re-enabled whatever the input state, until the next text change re-validates.
        button.isEnabled = true
    }

    private fun showLoginButtonProgress() = with(binding) {
        startLoading()
        button.showProgress {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }
        // Blocks a second login request while one is running.
        button.isEnabled = false
    }

    /**
     * Sends the same inputs as the login call.
     */
    private fun validateInput() {
        viewModel.validateInput(
            password = binding.passwordInput.editableText.toString(),
            username = "${binding.emailInput.editableText}",
            imapServiceType = args.imapServiceType,
        )
    }
}

package com.sysabex.yaaniemail.ui.login.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.types.ConnectionType
import com.sysabex.yaaniemail.databinding.FragmentImapConfigurationLoginBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.doAfterTextChanged
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.getTextString
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapAccountSetupViewModel
import app.ui.model.EmailErrorState
import app.ui.model.ErrorMessageState
import app.ui.model.FieldErrorState
import app.ui.model.LoginEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import network.Result

class ImapConfigurationLoginFragment : BaseBindingFragment(LayoutIds.fragment_imap_configuration_login) {
    private val binding: FragmentImapConfigurationLoginBinding by viewBinding(CreateMethod.BIND)

    internal val viewModel: ImapAccountSetupViewModel by viewModel()

    private val navArgs: ImapConfigurationLoginFragmentArgs by navArgs()

    /**
     * Views are bound before observers are set up, so every field and its layout exist when the
     * first state arrives.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupHelpText()
        setupDropdowns()
        setupLoginButton()
        setupTextWatchers()
    }

    override fun setViewModelObservers() {
        setupEmailErrorObservers()
        setupLoginResultObserver()
    }

    /**
     * The title includes the name of the service type passed in the navigation arguments.
     */
    private fun setupToolbar() {
        binding.toolbarBinding.tvTitle.text =
            getString(StringResources.imap_configuration_title, navArgs.imapServiceType.title)
        binding.toolbarBinding.upButton.setOnClickListenerWith { findNavController().navigateUp() }
    }

    private fun setupHelpText() {
        binding.tvFaqLink.setOnClickListenerWith {
            val intent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://mail.webmail.example/assets/imapmobile"),
                )
            startActivity(intent)
        }
    }

    private fun setupDropdowns() {
        // Both dropdowns list the titles of every ConnectionType, so the text sent as
        // incomingEncryption or outgoingEncryption is one of those titles.
        binding.etIncomingServerConnectionType.setAdapter(
            ArrayAdapter(
                requireContext(),
                f.g_2.t,
                ConnectionType.values().map { it.title },
            ),
        )
        binding.etOutgoingServerConnectionType.setAdapter(
            ArrayAdapter(
                requireContext(),
                f.g_2.t,
                ConnectionType.values().map { it.title },
            ),
        )
        // TYPE_NULL keeps the soft keyboard from opening on the connection type fields, so their
        // text only comes from the dropdown list.
        binding.etIncomingServerConnectionType.inputType = InputType.TYPE_NULL
        binding.etOutgoingServerConnectionType.inputType = InputType.TYPE_NULL
    }

    private fun setupLoginButton() {
        // The account is saved only when the form is valid and the username is not accepted for
        // the selected service type. A username the service accepts goes to the username login
        // screen instead.
        binding.btnLogin.setOnClickListenerWith {
            // This check reads the current text of every field except the display name. The
            // display name is never required, though saveAccountDetails still sends it.
            if (hasCompleteSettings()) {
                if (viewModel.isValidUsernameForService(
                        binding.etIncomingServerUsername.getTextString(),
                        navArgs.imapServiceType,
                    )
                ) {
                    // The snackbar is attached to the fragment's view before navigating, so the
                    // user sees why the screen changed.
                    Snackbar.make(
                        requireView(),
                        getString(StringResources.redirect_to_login_message),
                        Snackbar.LENGTH_SHORT,
                    ).show()
                    navigateToEmailLogin()
                } else {
                    saveAccountDetails()
                }
            } else {
                // An invalid form runs every validator instead of stopping at the first failure,
                // so all bad fields show their errors together.
                validateAllFields()
            }
        }
    }

    private fun setupTextWatchers() {
        // The lifecycle is read once and shared by all ten watchers below.
        val lifecycle = lifecycle
        val textInputLayouts =
            listOf(
                binding.tilIncomingServerUsername,
                binding.tilIncomingServerPassword,
                binding.tilIncomingServerHost,
                binding.tilIncomingServerPort,
                binding.tilIncomingServerConnectionType,
                binding.tilOutgoingServerUsername,
                binding.tilOutgoingServerPassword,
                binding.tilOutgoingServerHost,
                binding.tilOutgoingServerPort,
                binding.tilOutgoingServerConnectionType,
            )

        // Each layout gets its own debounced watcher tied to the fragment lifecycle. A change is
        // validated only after 1000 ms without further typing, and watchers stop with the
        // lifecycle.
        textInputLayouts.forEach { textInputLayout ->
            // Validates the field after the user stops typing for a second
            textInputLayout.editText?.doAfterTextChanged(lifecycle, 1000L) { text ->
                text?.let {
                    // The layout captured for this watcher picks the validator, so each field only
                    // ever updates its own error state.
                    when (textInputLayout) {
                        binding.tilIncomingServerUsername -> viewModel.validateIncomingUsername(it.toString())
                        binding.tilIncomingServerPassword -> viewModel.validateIncomingPassword(it.toString())
                        binding.tilIncomingServerHost -> viewModel.validateIncomingHost(it.toString())
                        binding.tilIncomingServerPort -> viewModel.validateIncomingPort(it.toString())
                        binding.tilIncomingServerConnectionType -> viewModel.validateIncomingConnectionType(it.toString())
                        binding.tilOutgoingServerUsername -> viewModel.validateOutgoingUsername(it.toString())
                        binding.tilOutgoingServerPassword -> viewModel.validateOutgoingPassword(it.toString())
                        binding.tilOutgoingServerHost -> viewModel.validateOutgoingHost(it.toString())
                        binding.tilOutgoingServerPort -> viewModel.validateOutgoingPort(it.toString())
                        binding.tilOutgoingServerConnectionType -> viewModel.validateOutgoingConnectionType(it.toString())
                    }
                }
            }
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
     * never touch a stale binding.
     */
    private fun setupEmailErrorObservers() {
        // An invalid username error is formatted with an example address argument, while a blank
        // username error uses its message as is.
        viewModel.incomingUsernameState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ErrorMessageState.ErrorCleared -> binding.tilIncomingServerUsername.clearError()
                is ErrorMessageState.ErrorBlank -> binding.tilIncomingServerUsername.error = getString(state.messageId)
                is ErrorMessageState.ErrorInvalid -> binding.tilIncomingServerUsername.error =
                    getString(state.messageId, getString(StringResources.email_format_argument))
            }
        }

        viewModel.incomingPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is EmailErrorState.EmailErrorCleared -> binding.tilIncomingServerPassword.clearError()
                is EmailErrorState.EmailBlankError -> binding.tilIncomingServerPassword.error = getString(state.messageId)
            }
        }

        // Host, port and connection type fields only have a blank error, and they share one
        // generic message.
        viewModel.incomingHostState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilIncomingServerHost.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilIncomingServerHost.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.incomingPortState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilIncomingServerPort.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilIncomingServerPort.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.incomingConnectionTypeState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilIncomingServerConnectionType.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilIncomingServerConnectionType.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.outgoingUsernameState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ErrorMessageState.ErrorCleared -> binding.tilOutgoingServerUsername.clearError()
                is ErrorMessageState.ErrorBlank ->
                    binding.tilOutgoingServerUsername.error =
                        getString(state.messageId)
                is ErrorMessageState.ErrorInvalid -> binding.tilOutgoingServerUsername.error =
                    getString(state.messageId, getString(StringResources.email_format_argument))
            }
        }

        viewModel.outgoingPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is EmailErrorState.EmailErrorCleared -> binding.tilOutgoingServerPassword.clearError()
                is EmailErrorState.EmailBlankError -> binding.tilOutgoingServerPassword.error = getString(state.messageId)
            }
        }

        viewModel.outgoingHostState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilOutgoingServerHost.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilOutgoingServerHost.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.outgoingPortState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilOutgoingServerPort.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilOutgoingServerPort.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.outgoingConnectionTypeState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.tilOutgoingServerConnectionType.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.tilOutgoingServerConnectionType.error =
                        getString(StringResources.field_error)
            }
        }
    }

    /**
     * A Loading result disables the button until a Success or Failure arrives. Each outcome
     * re-enables it exactly once.
     */
    private fun setupLoginResultObserver() {
        viewModel.loginResult.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Loading -> startLoginProgress()
                is Result.Success -> {
                    Timber.d("Login result is ${it.data::class.java.simpleName}")
                    // Progress stops before the event is handled, so the button is usable again
                    // whatever error is shown below.
                    stopLoginProgress()
                    // Each login event is shown either on one field or as a toast. Any other event
                    // type only ends the progress state.
                    when (it.data) {
                        is LoginEvent.LoginEventFailed ->
                            binding.tilIncomingServerPassword.error =
                                getString(StringResources.login_password_error)

                        is LoginEvent.LoginEventRetry ->
                            binding.tilOutgoingServerPassword.error =
                                getString(StringResources.login_password_error)

                        is LoginEvent.LoginEventReset ->
                            binding.tilIncomingServerUsername.error =
                                getString(StringResources.login_username_error)

                        is LoginEvent.LoginEventSucceeded ->
                            showLongToast(
                                getString(StringResources.generic_error_message),
                            )

                        is LoginEvent.LoginEventClearError -> showLongToast(
                            getString(StringResources.login_failed_message),
                        )

                        else -> {}
                    }
                }
                is Result.Failure -> {
                    // A failed result shows a generic toast with no field error, since it carries
                    // no login event.
                    showLongToast(
                        getString(StringResources.generic_error_message),
                    )
                    stopLoginProgress()
                }
            }
        }
    }

    /**
     * The button is disabled while loading so repeated taps cannot start a second login.
     */
    private fun startLoginProgress() {
        showLoading()
        binding.apply {
            btnLogin.showProgress { progressColor = Color.WHITE }
            btnLogin.isEnabled = false
        }
    }

    private fun stopLoginProgress() {
        hideLoading()
        binding.apply {
            // The button label is restored from a resource because the progress indicator replaced
            // the button text.
            btnLogin.hideProgress(StringResources.login_button_text)
            btnLogin.isEnabled = true
        }
    }

    /**
     * Validity is decided by the view model from the raw field text, with no trimming or parsing
     * here.
     */
    private fun hasCompleteSettings(): Boolean =
        with(binding) {
            viewModel.isFormValid(
                incomingHost = etIncomingServerHost.getTextString(),
                incomingPort = etIncomingServerPort.getTextString(),
                incomingUsername = etIncomingServerUsername.getTextString(),
                incomingPassword = etIncomingServerPassword.getTextString(),
                incomingEncryption = etIncomingServerConnectionType.getTextString(),
                outgoingHost = etOutgoingServerHost.getTextString(),
                outgoingPort = etOutgoingServerPort.getTextString(),
                outgoingUsername = etOutgoingServerUsername.getTextString(),
                outgoingPassword = etOutgoingServerPassword.getTextString(),
                outgoingEncryption = etOutgoingServerConnectionType.getTextString(),
            )
        }

    /**
     * Only the incoming username is passed on, so the next screen starts with the address already
     * filled in.
     */
    private fun navigateToEmailLogin() {
        findNavController().navigate(
            ImapConfigurationFragmentDirections.factory.toLoginWithUsername(
                binding.etIncomingServerUsername.getTextString(),
            ),
        )
    }

    /**
     * Ports are passed as strings. Converting them and mapping the connection type title are left
     * to the view model.
     */
    private fun saveAccountDetails() {
        viewModel.saveAccount(
            incomingHost = binding.etIncomingServerHost.getTextString(),
            incomingPort = binding.etIncomingServerPort.getTextString(),
            incomingUsername = binding.etIncomingServerUsername.getTextString(),
            incomingPassword = binding.etIncomingServerPassword.getTextString(),
            incomingEncryption = binding.etIncomingServerConnectionType.getTextString(),
            outgoingHost = binding.etOutgoingServerHost.getTextString(),
            outgoingPort = binding.etOutgoingServerPort.getTextString(),
            outgoingUsername = binding.etOutgoingServerUsername.getTextString(),
            outgoingPassword = binding.etOutgoingServerPassword.getTextString(),
            outgoingEncryption = binding.etOutgoingServerConnectionType.getTextString(),
            senderName = binding.etDisplayName.getTextString(),
        )
    }

    /**
     * Text is read through the layouts with an empty-string fallback, so a missing editText still
     * validates as blank.
     */
    private fun validateAllFields() {
        with(viewModel) {
            validateIncomingUsername(binding.tilIncomingServerUsername.getTextOrEmpty())
            validateIncomingPassword(binding.tilIncomingServerPassword.getTextOrEmpty())
            validateIncomingHost(binding.tilIncomingServerHost.getTextOrEmpty())
            validateIncomingPort(binding.tilIncomingServerPort.getTextOrEmpty())
            validateIncomingConnectionType(binding.tilIncomingServerConnectionType.getTextOrEmpty())
            validateOutgoingUsername(binding.tilOutgoingServerUsername.getTextOrEmpty())
            validateOutgoingPassword(binding.tilOutgoingServerPassword.getTextOrEmpty())
            validateOutgoingHost(binding.tilOutgoingServerHost.getTextOrEmpty())
            validateOutgoingPort(binding.tilOutgoingServerPort.getTextOrEmpty())
            validateOutgoingConnectionType(binding.tilOutgoingServerConnectionType.getTextOrEmpty())
        }
    }
}

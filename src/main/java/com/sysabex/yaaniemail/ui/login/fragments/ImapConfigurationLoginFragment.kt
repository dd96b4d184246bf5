/*
 * Collects incoming and outgoing mail server settings, checks each field, and then either
 * redirects to the username login screen or asks the view model to save the account. bindViews
 * wires up the toolbar, the help link, the connection-type dropdowns, the login button and the
 * debounced text watchers. setViewModelObservers subscribes to the per-field error streams and to
 * the login result. Validation runs in one direction: typing or a button press calls a view model
 * validate method, and the matching state stream then sets or clears that field's TextInputLayout
 * error. The login result observer switches the button in and out of its progress state and turns
 * each LoginEvent into a field error or a toast.
 */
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

/**
 * The layout id goes to BaseBindingFragment, and the binding delegate uses CreateMethod.BIND, so
 * it binds to that already inflated view instead of inflating its own.
 */
class ImapConfigurationLoginFragment : BaseBindingFragment(LayoutIds.fragment_imap_configuration_login) {
    /**
     * Valid only while the fragment's view exists, which is why every listener and observer below
     * is tied to viewLifecycleOwner rather than the fragment itself.
     */
    private val binding: FragmentImapConfigurationLoginBinding by viewBinding(CreateMethod.BIND)

    /**
     * Koin resolves this lazily on first access as a view model owned by this fragment, so its
     * state streams outlive view recreation.
     */
    internal val viewModel: ImapAccountSetupViewModel by viewModel()

    /**
     * Carries imapServiceType, which sets the toolbar title and decides whether the login button
     * redirects or saves.
     */
    private val navArgs: ImapConfigurationLoginFragmentArgs by navArgs()

    /**
     * Text watchers read viewLifecycleOwner, so this setup must run once the view exists, not in
     * onCreate.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupHelpText()
        setupDropdowns()
        setupLoginButton()
        setupTextWatchers()
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed and
     * is registered again when the view is recreated.
     */
    override fun setViewModelObservers() {
        setupEmailErrorObservers()
        setupLoginResultObserver()
    }

    private fun setupToolbar() {
        // The title string is formatted with the service type's title as its argument.
        binding.toolbarBinding.title.text =
            getString(StringResources.imap_configuration_title, navArgs.imapServiceType.title)
        // Moves up the navigation graph to the previous destination instead of finishing the
        // activity.
        binding.toolbarBinding.icon.setOnClickListenerWith { findNavController().navigateUp() }
    }

    private fun setupHelpText() {
        // Opens the help page by handing the URI to whichever app handles ACTION_VIEW.
        binding.helpText2.setOnClickListenerWith {
            val intent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://mail.webmail.example/assets/imapmobile"),
                )
            startActivity(intent)
        }
    }

    private fun setupDropdowns() {
        // Both dropdowns list the titles of all ConnectionType values in declaration order, and
        // the selected title is later read back as plain text, so the title itself is the value
        // that gets validated and saved.
        binding.incomingTypeDropdown.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                ConnectionType.values().map { it.title },
            ),
        )
        binding.outgoingTypeDropdown.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                ConnectionType.values().map { it.title },
            ),
        )
        // TYPE_NULL suppresses the soft keyboard on both dropdowns, so a connection type is picked
        // from the list rather than typed.
        binding.incomingTypeDropdown.inputType = InputType.TYPE_NULL
        binding.outgoingTypeDropdown.inputType = InputType.TYPE_NULL
    }

    private fun setupLoginButton() {
        // If the form is incomplete, every field is validated so all errors show at once.
        // Otherwise, a username the view model accepts for this service type triggers a redirect
        // to username login, and any other username saves the full account.
        binding.button.setOnClickListenerWith {
            if (hasCompleteSettings()) {
                if (viewModel.isValidUsernameForService(
                        binding.usernameInput.getTextString(),
                        navArgs.imapServiceType,
                    )
                ) {
                    // The snackbar is shown on the current view just before navigating away.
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
                validateAllFields()
            }
        }
    }

    private fun setupTextWatchers() {
        // The view lifecycle is read once and shared by all ten watchers below.
        val lifecycle = viewLifecycleOwner.lifecycle
        val textInputLayouts =
            listOf(
                binding.usernameLayout,
                binding.passwordLayout,
                binding.hostLayout,
                binding.portLayout,
                binding.sslLayout,
                binding.outgoingUsernameLayout,
                binding.outgoingPasswordLayout,
                binding.outgoingHostLayout,
                binding.outgoingPortLayout,
                binding.outgoingTimeoutLayout,
            )

        // Each layout gets its own debounced watcher tied to the view lifecycle. A change is
        // validated only after 1000 ms without further typing, and watchers stop with the
        // view.
        textInputLayouts.forEach { textInputLayout ->
            // Validates the field after the user stops typing for a second
            textInputLayout.editText?.doAfterTextChanged(lifecycle, 1000L) { text ->
                text?.let {
                    // The layout is matched by equality against each binding property, and the
                    // trimmed-down text is passed to the view model. Error messages appear only
                    // later, through the observers in setupEmailErrorObservers.
                    when (textInputLayout) {
                        binding.usernameLayout -> viewModel.validateIncomingUsername(it.toString())
                        binding.passwordLayout -> viewModel.validateIncomingPassword(it.toString())
                        binding.hostLayout -> viewModel.validateIncomingHost(it.toString())
                        binding.portLayout -> viewModel.validateIncomingPort(it.toString())
                        binding.sslLayout -> viewModel.validateIncomingConnectionType(it.toString())
                        binding.outgoingUsernameLayout -> viewModel.validateOutgoingUsername(it.toString())
                        binding.outgoingPasswordLayout -> viewModel.validateOutgoingPassword(it.toString())
                        binding.outgoingHostLayout -> viewModel.validateOutgoingHost(it.toString())
                        binding.outgoingPortLayout -> viewModel.validateOutgoingPort(it.toString())
                        binding.outgoingTimeoutLayout -> viewModel.validateOutgoingConnectionType(it.toString())
                    }
                }
            }
        }
    }

    /**
     * The incoming username and password use EmailErrorState and show the message id carried by
     * the state. Host, port and both connection types use FieldErrorState with the fixed
     * field_error string. The outgoing username and password use FieldErrorState but take their
     * message from the state.
     */
    private fun setupEmailErrorObservers() {
        viewModel.getIncomingUsernameState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is EmailErrorState.EmailErrorCleared -> binding.usernameLayout.clearError()
                is EmailErrorState.EmailBlankError -> binding.usernameLayout.error = getString(state.messageId)
            }
        }

        viewModel.getIncomingPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is EmailErrorState.EmailErrorCleared -> binding.passwordLayout.clearError()
                is EmailErrorState.EmailBlankError -> binding.passwordLayout.error = getString(state.messageId)
            }
        }

        viewModel.getIncomingHostState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.hostLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.hostLayout.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.getIncomingPortState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.portLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.portLayout.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.getIncomingConnectionTypeState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.sslLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.sslLayout.error =
                        getString(StringResources.field_error)
            }
        }

        // Unlike the outgoing host and port, the message here comes from state.messageId, so the
        // view model chooses the wording.
        viewModel.getOutgoingUsernameState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.outgoingUsernameLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.outgoingUsernameLayout.error =
                        getString(state.messageId)
            }
        }

        viewModel.getOutgoingPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.outgoingPasswordLayout.clearError()
                is FieldErrorState.FieldBlankError -> binding.outgoingPasswordLayout.error = getString(state.messageId)
            }
        }

        viewModel.getOutgoingHostState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.outgoingHostLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.outgoingHostLayout.error =
                        getString(StringResources.field_error)
            }
        }

        viewModel.getOutgoingPortState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.outgoingPortLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.outgoingPortLayout.error =
                        getString(StringResources.field_error)
            }
        }

        // The outgoing connection-type state is shown on outgoingTimeoutLayout, which is the same
        // layout whose text feeds validateOutgoingConnectionType.
        viewModel.getOutgoingConnectionTypeState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FieldErrorState.FieldErrorCleared -> binding.outgoingTimeoutLayout.clearError()
                is FieldErrorState.FieldBlankError ->
                    binding.outgoingTimeoutLayout.error =
                        getString(StringResources.field_error)
            }
        }
    }

    private fun setupLoginResultObserver() {
        // Loading starts the button progress. Success stops it, then maps the event. Failure shows
        // a generic toast, then stops it. Every path except Loading leaves the button enabled
        // again.
        viewModel.loginResult.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Loading -> startLoginProgress()
                is Result.Success -> {
                    // Only the event's class name is logged, never its contents or the typed
                    // credentials.
                    Timber.d("Login result is ${it.data::class.java.simpleName}")
                    stopLoginProgress()
                    // LoginEventFailed marks the incoming password, LoginEventRetry marks the
                    // outgoing password, LoginEventReset marks the username, and the other two
                    // named events show toasts. Any other event only stops the progress.
                    when (it.data) {
                        is LoginEvent.LoginEventFailed ->
                            binding.passwordLayout.error =
                                getString(StringResources.login_password_error)

                        is LoginEvent.LoginEventRetry ->
                            binding.outgoingPasswordLayout.error =
                                getString(StringResources.login_password_error)

                        is LoginEvent.LoginEventReset ->
                            binding.usernameLayout.error =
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
                    // The toast is shown before the progress stops, so the message appears even if
                    // stopping the progress affects other views.
                    showLongToast(
                        getString(StringResources.generic_error_message),
                    )
                    stopLoginProgress()
                }
            }
        }
    }

    private fun startLoginProgress() {
        // startLoading belongs to the base fragment. Disabling the button as well blocks a second
        // tap from starting another save while one is in flight.
        startLoading()
        binding.apply {
            button.showProgress { progressColor = Color.WHITE }
            button.isEnabled = false
        }
    }

    private fun stopLoginProgress() {
        stopLoading()
        binding.apply {
            // hideProgress puts the button's text back from the login_button_text resource, and
            // the button is then re-enabled.
            button.hideProgress(StringResources.login_button_text)
            button.isEnabled = true
        }
    }

    private fun hasCompleteSettings(): Boolean =
        with(binding) {
            // Reads the current text of all ten inputs each time it is called. Whether the form
            // counts as complete is decided entirely by isFormValid in the view model.
            viewModel.isFormValid(
                incomingServerHost = hostInput.getTextString(),
                incomingServerPort = portInput.getTextString(),
                incomingServerUsername = usernameInput.getTextString(),
                incomingServerPassword = passwordInput.getTextString(),
                incomingServerConnectionType = incomingTypeDropdown.getTextString(),
                outgoingServerHost = outgoingHostInput.getTextString(),
                outgoingServerPort = outgoingPortInput.getTextString(),
                outgoingServerUsername = outgoingUsernameInput.getTextString(),
                outgoingServerPassword = outgoingPasswordInput.getTextString(),
                outgoingServerConnectionType = outgoingTypeDropdown.getTextString(),
            )
        }

    private fun navigateToEmailLogin() {
        // Passes the typed incoming username on to the login destination so it does not need to be
        // entered again.
        findNavController().navigate(
            ImapConfigurationFragmentDirections.toLoginWithUsername(
                binding.usernameInput.getTextString(),
            ),
        )
    }

    private fun saveAccountDetails() {
        // Sends all ten field values straight from the inputs, the same set that
        // hasCompleteSettings just checked. Any return value of saveAccount is not used here.
        viewModel.saveAccount(
            incomingServerHost = binding.hostInput.getTextString(),
            incomingServerPort = binding.portInput.getTextString(),
            incomingServerUsername = binding.usernameInput.getTextString(),
            incomingServerPassword = binding.passwordInput.getTextString(),
            incomingServerConnectionType = binding.incomingTypeDropdown.getTextString(),
            outgoingServerHost = binding.outgoingHostInput.getTextString(),
            outgoingServerPort = binding.outgoingPortInput.getTextString(),
            outgoingServerUsername = binding.outgoingUsernameInput.getTextString(),
            outgoingServerPassword = binding.outgoingPasswordInput.getTextString(),
            outgoingServerConnectionType = binding.outgoingTypeDropdown.getTextString(),
            displayName = "",
        )
    }

    private fun validateAllFields() {
        with(viewModel) {
            // Text is read from the layouts with getTextOrEmpty, which differs from the watchers:
            // those skip null text and wait 1000 ms, whereas this checks every field at once,
            // including untouched empty ones.
            validateIncomingUsername(binding.usernameLayout.getTextOrEmpty())
            validateIncomingPassword(binding.passwordLayout.getTextOrEmpty())
            validateIncomingHost(binding.hostLayout.getTextOrEmpty())
            validateIncomingPort(binding.portLayout.getTextOrEmpty())
            validateIncomingConnectionType(binding.sslLayout.getTextOrEmpty())
            validateOutgoingUsername(binding.outgoingUsernameLayout.getTextOrEmpty())
            validateOutgoingPassword(binding.outgoingPasswordLayout.getTextOrEmpty())
            validateOutgoingHost(binding.outgoingHostLayout.getTextOrEmpty())
            validateOutgoingPort(binding.outgoingPortLayout.getTextOrEmpty())
            validateOutgoingConnectionType(binding.outgoingTimeoutLayout.getTextOrEmpty())
        }
    }
}

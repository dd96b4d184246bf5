/*
 * Takes an email address or a bare username, checks it as the user types, and passes the
 * lowercased address to LoginViewModel. The view model's loginTypeEvent then picks the next step:
 * an SSO page in a custom tab or web view, or the password screen. endpointLoadingEvent switches
 * the Next button between a spinner and its normal state. loginRequestEvent results become toasts,
 * snackbars, an input error or a back-stack pop. The destination listener is added in onResume and
 * removed in onPause, so it only runs while the fragment is resumed, and the toolbar up button's
 * behaviour depends on the activity's launch type and account state.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentRegularLoginBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.textOrEmpty
import com.sysabex.yaaniemail.extensions.underlineAll
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.network.SsoConnectHelper
import com.sysabex.yaaniemail.ui.login.customtabs.CustomTabActivityHelper
import com.sysabex.yaaniemail.ui.login.customtabs.CustomTabLauncher
import com.sysabex.yaaniemail.ui.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network.api.Result2
import app.result.LoginState
import java.lang.ref.WeakReference
import java.util.Locale

class LoginWithUsernameFragment : BaseLoginFragment(R.layout.fragment_regular_login) {

    private val loginViewModel: LoginViewModel by viewModel()

    private val environmentManager: EnvironmentManager by inject()

    private val appConfigRepository: AppConfigRepository by inject()

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to
     * BaseLoginFragment's constructor, so the binding is only usable while that view exists.
     */
    private val binding: FragmentRegularLoginBinding by viewBinding(CreateMethod.BIND)

    private val userBehaviorManager: UserBehaviorManager by inject()

    /**
     * The optional email argument only pre-fills the field in bindViews when it is non-empty.
     */
    private val args by navArgs<LoginWithUsernameFragmentArgs>()

    /**
     * Revalidates the field after each edit. It keeps the fragment behind a WeakReference and
     * checks the view and lifecycle before touching binding or the view model.
     */
    inner class EmailTextWatcher(
        ref_: WeakReference<Fragment>
    ) : TextWatcher {

        private val ref = ref_

        override fun afterTextChanged(s: Editable?) {
            // If the reference has been cleared, the edit is ignored silently.
            val senderFragment = ref.get()
            if (senderFragment != null) {
                if (senderFragment.view == null) {
                    AppLogger.debug("Fragment $senderFragment is null, skipping.")
                } else if (!senderFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.debug("Fragment $senderFragment is not started, skipping.")
                } else {
                    // Any error left by an Idle login state is removed as soon as the user edits
                    // the field.
                    binding.regularLoginEmailInput.clearError()
                    // Validity is judged on emailOf, so typing "alice" is checked as "alice@" plus
                    // the selected domain, not as the bare text.
                    val isEmailValid = EmailValidator.isValidEmail(emailOf)
                    // Stored so updateNextButton can restore the button's enabled state after a
                    // load finishes.
                    loginViewModel.setEmailValid(isEmailValid)
                    binding.btnRegularLoginNext.isEnabled = isEmailValid
                }
            }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
        }
    }

    /**
     * Clears the email input when another destination is shown.
     */
    private val navigationChangeListener by lazy {
        // Fires on every destination change while registered. Leaving for any other destination
        // empties the field, so coming back shows an empty input.
        NavController.OnDestinationChangedListener { _, destination, _ ->
            val senderFragment = this
            if (senderFragment.view == null) {
                AppLogger.debug("Fragment $senderFragment is null, skipping.")
            } else if (!senderFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AppLogger.debug("Fragment $senderFragment is not started, skipping.")
            } else {
                // Only the fragment's own destination keeps the text.
                if (destination.id != R.id.loginWithUsernameFragment) {
                    binding.regularLoginEmailInput.clearText()
                }
            }
        }
    }

    /**
     * setText runs before setClickListeners attaches EmailTextWatcher, so a pre-filled address
     * does not pass through the watcher.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        binding.appToolbar.toolbarTitle.text = getString(R.string.login_title)
        if (args.email.isNotNullOrEmpty) {
            binding.regularLoginEmailEditText.setText(args.email)
        }
        // This can finish the activity straight away when the account limit is reached.
        setCreateAccountGroup()
        setClickListeners()
    }

    override fun setViewModelObservers() {
        // True shows a spinner and disables Next; false restores the button through
        // updateNextButton.
        loginViewModel.endpointLoadingEvent.observe(viewLifecycleOwner) { isLoading: Boolean ->
            if (isLoading) {
                showNextButtonProgress()
            } else {
                updateNextButton()
            }
        }
        // BUSINESS and INDIVIDUAL take the same route, passing the type along. emailOf is read
        // from the field again at this moment, so it includes any appended domain.
        loginViewModel.loginTypeEvent.observe(viewLifecycleOwner) { loginType: LoginType ->
            when (loginType) {

                LoginType.SSO -> {
                    openLoginUri()
                }
                LoginType.BUSINESS -> {
                    findNavController().navigate(
                        LoginWithUsernameFragmentDirections.actionToLoginPassword(emailOf, loginType),
                    )
                }
                LoginType.INDIVIDUAL -> {
                    findNavController().navigate(
                        LoginWithUsernameFragmentDirections.actionToLoginPassword(emailOf, loginType)
                    )
                }

                else -> {
                    // NO - OP
                }
            }
        }
        // Loading is ignored here because endpointLoadingEvent already drives the spinner.
        loginViewModel.loginRequestEvent.observe(viewLifecycleOwner) { result: Result2<LoginState> ->
            when (result) {
                is Result2.Loading -> {
                }
                is Result2.Success -> showStateMessage(uiState = result.data)
                is Result2.Failure -> {
                    // The button is restored before the message so the user can retry.
                    updateNextButton()
                    // Only NoConnectivityException becomes Suspended (the no-internet toast).
                    // Every other throwable becomes Failure, which showStateMessage handles in its
                    // else branch by popping the back stack.
                    val uiState = when (result.throwable) {
                        is NoConnectivityException -> {
                            LoginState.Suspended
                        }
                        else -> LoginState.Failure
                    }
                    showStateMessage(uiState)
                }
            }
        }
    }

    /**
     * Paired with onResume so the lazily built listener is never registered twice.
     */
    override fun onPause() {
        super.onPause()
        findNavController().removeOnDestinationChangedListener(navigationChangeListener)
    }

    override fun onResume() {
        super.onResume()
        findNavController().addOnDestinationChangedListener(navigationChangeListener)
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, including a return from the background, not only on first
        // creation.
        loginViewModel.onLoginScreenStarted()
    }

    /**
     * Clears the loading state begun by showNextButtonProgress. The enabled flag comes from the
     * validity the watcher last stored in the view model.
     */
    private fun updateNextButton() {
        hideLoading()
        binding.btnRegularLoginNext.apply {
            hideProgress(R.string.next)
            isEnabled = loginViewModel.isEmailValid()
        }
    }

    private fun setClickListeners() {
        binding.appToolbar.upButton.setOnClickListenerWith {
            handleBackPress()
        }
        binding.btnRegularLoginNext.setOnClickListenerWith {
            submitEmail()
        }
        // If the input layout has no EditText, neither the watcher nor the keyboard action is
        // attached.
        binding.regularLoginEmailInput.editText?.run {
            addTextChangedListener(EmailTextWatcher(WeakReference(this@LoginWithUsernameFragment)))
            setOnEditorActionListener { _, actionId, event ->
                // If user clicks IME_ACTION_DONE or hits the ENTER button with a hardware
                // keyboard, try to continue
                if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) && isEmailValid()) {
                    submitEmail()
                    // Returning true consumes the action so the keyboard does not also run its
                    // default Done behaviour.
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Chooses the sign-up link state from the activity-wide account state. Here ReachedToLimit
     * closes the whole login activity, not just this screen.
     */
    private fun setCreateAccountGroup() {
        when (activityViewModel.getAccountProvideState()) {
            com.sysabex.yaaniemail.services.account.AccountProvideState.NoAccountAddedYet -> {
                binding.switchToSignupFlowGroup.setInvisible()
            }
            // Both states allow another account, so both show the underlined create-account link.
            com.sysabex.yaaniemail.services.account.AccountProvideState.CanAddNewAccount,
            com.sysabex.yaaniemail.services.account.AccountProvideState.CanAddMultipleSsoAccount,
            -> {
                binding.switchToSignupFlowGroup.showWithFade()
                binding.createNewAccountText.apply {
                    underlineAll()
                    setOnClickListenerWith {
                        // The view model is told first, then the sign-up destination is opened
                        // without arguments.
                        loginViewModel.onCreateAccountClicked()
                        findNavController().navigate(
                            LoginWithUsernameFragmentDirections.actionWithoutArgs()
                        )
                    }
                }
            }
            com.sysabex.yaaniemail.services.account.AccountProvideState.ReachedToLimit -> {
                showLongToast(R.string.account_limit_reached)
                activity?.finish()
            }
            else -> {
                // NO - OP
            }
        }
    }

    /**
     * Disabling the button stops a second submit while the endpoint lookup is running.
     */
    private fun showNextButtonProgress() {
        showLoading()
        binding.btnRegularLoginNext.apply {
            showProgress {
                buttonTextRes = R.string.next
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    /**
     * True for a bare username whenever the username plus the selected domain passes the
     * validator.
     */
    private fun isEmailValid() = EmailValidator.isValidEmail(emailOf)

    /**
     * Runs no validity check itself. Its callers are the Next button, enabled only for a valid
     * address, and the editor action, which checks isEmailValid first.
     */
    private fun submitEmail() {
        // The address is lowercased with locale-independent rules before it reaches the view model, so
        // the email passed to the account-login screen is built separately from this value and
        // keeps the typed case.
        loginViewModel.onEmailEntered(emailOf.lowercase(Locale.ROOT))
    }

    // Appends the environment's domain when the user typed only a username
    private val emailOf: String
        get() {
            val text = binding.regularLoginEmailInput.textOrEmpty()
            return if (!text.contains("@")) text + "@" + environmentManager.selectedDomain else text
        }

    /**
     * The URI is rebuilt on each read from the current field text, the configuration, the theme
     * and the environment; requireContext makes this fail if the fragment is detached.
     */
    private val buildLoginUri: Uri
        get() {

            return SsoConnectHelper.buildConnectUri(
                emailOf,
                appConfigRepository,
                userBehaviorManager.theme,
                environmentManager,
                requireContext()
            )
        }

    private fun openLoginUri() {
        // With the fallback on, the URI goes as an argument to an in-app web view destination;
        // otherwise a custom tab is opened from the host activity.
        if (CustomTabActivityHelper.isFallbackEnabled()) {
            findNavController().navigate(
                LoginWithUsernameFragmentDirections.actionToSsoWebViewFallback(buildLoginUri)
            )
        } else {
            CustomTabLauncher(
                requireActivity(),
                buildLoginUri,
            ).openUrl()
        }
    }

    /**
     * Handles only the toolbar up button. For deep-link and SSO launches it ends the activity,
     * because those flows entered here directly.
     */
    private fun handleBackPress() {
        val launchType = activityViewModel.getLoginActivityLaunchType()
        val accountState = activityViewModel.getAccountProvideState()
        AppLogger.debug(
            "Handling back button for LoginLaunchType of $launchType AccountProvideState of $accountState",
        )
        when (launchType) {
            LoginActivityLaunchType.RegularIntent -> {
                // The three states that can still add an account all just return to the previous
                // destination.
                when (accountState) {
                    com.sysabex.yaaniemail.services.account.AccountProvideState.NoAccountAddedYet -> {
                        // Continue to Welcome Screen
                        AppLogger.debug("Navigating to welcome fragment")
                        findNavController().popBackStack()
                    }
                    com.sysabex.yaaniemail.services.account.AccountProvideState.CanAddNewAccount -> {
                        findNavController().popBackStack()
                    }
                    com.sysabex.yaaniemail.services.account.AccountProvideState.CanAddMultipleSsoAccount -> {
                        findNavController().popBackStack()
                    }
                    // Reaching the limit ends the activity rather than popping back, matching
                    // setCreateAccountGroup.
                    com.sysabex.yaaniemail.services.account.AccountProvideState.ReachedToLimit -> {
                        // Already reached to account limit, cannot add more.
                        AppLogger.warn(
                            "Already reached to account limit, cannot add more.",
                        )
                        showLongToast(R.string.account_limit_reached)
                        activity?.finish()
                    }
                    else -> {
                        // NO - OP
                    }
                }
            }
            LoginActivityLaunchType.DeepLinkIntentLogin -> {
                AppLogger.debug("Handling deep link intent back button, finishing the activity")
                activity?.finish()
            }
            // The three unsupported deep-link kinds show the same toast before closing.
            LoginActivityLaunchType.DeepLinkIntentRegister -> {
                AppLogger.warn(
                    "DeepLinkIntentRegister cannot be performed in login screen",
                )
                showLongToast(R.string.unsupported_login_action)
                activity?.finish()
            }
            LoginActivityLaunchType.DeepLinkForgotPassword -> {
                AppLogger.warn(
                    "DeepLinkIntentForgotPass cannot be performed in login screen",
                )
                showLongToast(R.string.unsupported_login_action)
                activity?.finish()
            }
            LoginActivityLaunchType.SSO -> {
                AppLogger.warn("DeepLinkIntentSso cannot be performed in login screen")
                showLongToast(R.string.unsupported_login_action)
                activity?.finish()
            }
            else -> {
                // NO - OP
            }
        }
    }

    /**
     * Idle sets an input error, which the watcher clears on the next keystroke. Deleted and
     * Pending show short snackbars and stay on this screen. Every other state, including the
     * Failure built for non-connectivity errors, pops the back stack.
     */
    private fun showStateMessage(uiState: LoginState) {
        when (uiState) {
            LoginState.Suspended -> {
                showLongToast(R.string.no_internet_connection)
            }
            LoginState.Idle -> {
                binding.regularLoginEmailInput.error = getString(R.string.invalid_email_error)
            }
            LoginState.Deleted -> {
                val snackBar =
                    Snackbar.make(requireView(), getString(R.string.account_deleted_message), Snackbar.LENGTH_SHORT)
                snackBar.show()
            }
            LoginState.Pending -> {
                val snackBar =
                    Snackbar.make(requireView(), getString(R.string.account_pending_message), Snackbar.LENGTH_SHORT)
                snackBar.show()

            }
            else -> {
                findNavController().popBackStack()
            }
        }
    }
}

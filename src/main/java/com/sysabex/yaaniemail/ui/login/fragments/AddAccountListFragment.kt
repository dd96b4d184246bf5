/*
 * Lists the kinds of account a user can add and routes each choice: the service's own login goes
 * to the username screen, IMAP providers go to their setup screens, and Gmail goes to Google
 * sign-in. The Google sign-in activity result is handed to ImapLoginViewModel. The fragment
 * observes that view model's loginResult to show or dismiss a progress dialog, show toasts,
 * relaunch sign-in, or fall back to IMAP configuration on failure. The result launcher is
 * registered when the fragment is built, before any click can launch it.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentAddAccountListBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.adapters.AddAccountListAdapter
import com.sysabex.yaaniemail.ui.login.enums.EmailServiceType
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapLoginViewModel
import com.sysabex.yaaniemail.widgets.AccountListDividerDecoration
import dialogs.ProgressDialog
import logging.AppLogger
import app.ui.model.LoginEvent
import network.Result
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddAccountListFragment : BaseBindingFragment(R.layout.fragment_add_account_list) {

    private val binding by viewBinding<FragmentAddAccountListBinding>(CreateMethod.BIND)
    private val viewModel by viewModel<ImapLoginViewModel>()
    /**
     * Built on first use, because requireContext throws before the fragment is attached. The same
     * dialog is reused for every Loading and dismissed by each later result.
     */
    private val loginProgress by lazy { ProgressDialog(requireContext(), R.string.login_progress) }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Launching it later from a click or an observer is then allowed.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> = registerSignInLauncher()

    private fun registerSignInLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSignInResult(result)
        }

    private fun onSignInResult(result: ActivityResult) {
        // A cancelled or failed sign-in activity returns another code and is dropped here, so the
        // view model is called only for RESULT_OK.
        if (result.resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            viewModel.onGoogleSignInComplete(task)
        }
    }

    /**
     * Builds the options from the optional username, makes a client and starts its sign-in intent;
     * the outcome comes back through onSignInResult.
     */
    private fun launchGoogleSignIn(username: String? = null) {
        val signInOptions = GmailSignInOptionsFactory.createSignInOptions(username)
        val client: GoogleSignInClient = GoogleSignIn.getClient(requireContext(), signInOptions)
        signInLauncher.launch(client.signInIntent)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

        binding.toolbarBinding.title.text = getString(R.string.add_account)
        binding.toolbarBinding.icon.setOnClickListenerWith {
            // Leave the activity when the nav controller cannot go back
            if (findNavController().popBackStack().not()) {
                activity?.finish()
            }
        }
        binding.footerTextView.setOnClickListenerWith {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://mail.webmail.example/assets/imapmobile")
                )
            )
        }

        binding.recyclerView.apply {
            // The adapter gets the Play services flag from the view model and two click callbacks,
            // one for each enum of rows.
            adapter =
                AddAccountListAdapter(viewModel.isGooglePlayServicesAvailable, emailServiceTypeListener = {
                    when (it) {
                        EmailServiceType.YAANI -> {
                            // YAANI rows go to the username login screen with no arguments.
                            findNavController().navigate(
                                AddAccountListFragmentDirections.actionToLoginWithUsernameFragment()
                            )
                        }
                        EmailServiceType.IMAP -> {
                        }
                    }
                }, imapServiceTypeListener = {
                    when (it) {
                        // OTHER goes to the configuration screen with OTHER as its argument, GMAIL
                        // skips navigation and starts Google sign-in, and every other provider
                        // goes to the add-account screen with its own type.
                        ImapServiceType.OTHER -> {
                            findNavController().navigate(
                                AddAccountListFragmentDirections.actionToImapConfigurationFragment(
                                    ImapServiceType.OTHER
                                )
                            )
                        }
                        ImapServiceType.GMAIL -> {
                            launchGoogleSignIn()
                        }
                        else -> {
                            findNavController().navigate(
                                AddAccountListFragmentDirections.actionToAddImapAccountFragment(it)
                            )
                        }
                    }
                })
            addItemDecoration(
                AccountListDividerDecoration(
                    R.drawable.list_divider
                )
            )
        }
    }

    override fun setViewModelObservers() {
        with(viewModel) {
            // Observed with viewLifecycleOwner so the observer is removed when the view is
            // destroyed and added again for the next view, rather than stacked.
            loginResult.observe(viewLifecycleOwner) {
                when (it) {
                    is Result.Loading -> {
                        // Shows the same lazy dialog each time; the Success and Failure branches
                        // dismiss it.
                        loginProgress.show()
                    }

                    is Result.Success -> {
                        val loginEvent = it.data
                        AppLogger.d("Login result is ${loginEvent.javaClass.simpleName}")
                        // Dismissed before the event is examined, so the dialog closes for every
                        // event kind, including those with empty branches.
                        loginProgress.dismiss()
                        when (loginEvent) {
                            is LoginEvent.LoginEventStarted -> {
                                // Started opens Google sign-in with no username.
                                launchGoogleSignIn()
                            }

                            is LoginEvent.LoginEventCancelled -> {
                                showLongToast(R.string.login_cancelled)
                            }

                            is LoginEvent.LoginWithGmailUsername -> {
                                // Relaunches sign-in, passing the event's username to the options
                                // factory.
                                launchGoogleSignIn(loginEvent.username)
                            }

                            is LoginEvent.GoogeSignInWithAccountName -> {}
                            is LoginEvent.LoginEventSucceeded -> {}
                            is LoginEvent.LoginEventFailed -> {}
                            is LoginEvent.LoginEventReset -> {
                                showLongToast(R.string.login_reset)
                            }

                            is LoginEvent.LoginEventRetry -> {}
                            is LoginEvent.LoginEventDismissed -> {}
                            is LoginEvent.LoginEventClearError -> {}
                        }
                    }

                    is Result.Failure -> {
                        // Any failure sends the user to the configuration screen preset to GMAIL,
                        // so a Gmail account can still be set up there; the dialog is dismissed
                        // after navigating.
                        findNavController().navigate(
                            AddAccountListFragmentDirections.actionToImapConfigurationFragment(ImapServiceType.GMAIL)
                        )
                        loginProgress.dismiss()
                    }
                }
            }
        }
    }
}

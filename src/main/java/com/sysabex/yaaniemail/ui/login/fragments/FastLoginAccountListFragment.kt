/*
 * Runs a Mobile Connect fast login: on first creation it asks the activity-scoped LoginViewModel
 * to log in with the code from the navigation arguments, then reacts to two LiveData streams. The
 * accounts stream drives a loading GIF, then either auto-login, a list split into login candidates
 * and already logged-in accounts, or an error. Choosing an account asks the view model for an
 * access token by email, and the token stream toggles the loading indicator. Every error path
 * shows a toast and pops the back stack.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectAccessTokenResponse
import com.sysabex.yaaniemail.databinding.FragmentSelectAccountBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isLoggedIn
import org.koin.android.ext.android.inject
import com.sysabex.yaaniemail.ui.login.adapters.FastLoginAccountListAdapter
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import logging.AppLogger
import app.ui.model.AccountListItem
import app.network.api.Result2
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.result.FastLoginState

class FastLoginAccountListFragment : BaseBindingFragment(LayoutIds.fragment_select_account),
    FastLoginAccountListAdapter.FastLoginAccountClickListener {

    /**
     * Scoped to the activity, so this view model instance is shared with other fragments of the
     * same activity.
     */
    private val viewModel: LoginViewModel by activityViewModel()
    private val accountManager by inject<AccountManager>()
    private val navArgs by navArgs<FastLoginAccountListFragmentArgs>()
    private val binding by viewBinding<FragmentSelectAccountBinding>(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // The toolbar icon works as a back button.
        binding.toolbarBinding.icon.setOnClickListenerWith { findNavController().popBackStack() }
        binding.toolbarBinding.title.text = getString(StringResources.select_account_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start fast login only on first creation, not after a state restore.
        if (savedInstanceState == null) startFastLogin()
    }

    override fun setViewModelObservers() {
        // Both observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.accounts.observe(viewLifecycleOwner, createAccountListObserver())
        viewModel.mobileConnectAccessTokenEvent.observe(viewLifecycleOwner, createAccessTokenObserver())
    }

    private fun showLoadingIndicator() = with(binding) {
        startLoading()
        imageView.showView()
        Glide
            .with(imageView.context)
            .asGif()
            .load(DrawableRes.fast_login_loading)
            .into(imageView)
        // The list stays hidden after loading ends until showCandidateList makes it visible again.
        recyclerView.hideView()
    }

    private fun hideLoadingIndicator() = with(binding) {
        stopLoading()
        imageView.hideView()
    }

    private fun startFastLogin() {
        viewModel.loginWithMobileConnect(navArgs.code)
    }

    private fun createAccessTokenObserver(): Observer<Result2<MobileConnectAccessTokenResponse>> {
        return Observer { response -> handleAccessTokenResponse(response) }
    }

    private fun handleAccessTokenResponse(response: Result2<MobileConnectAccessTokenResponse>) =
        with(response) {
            when (this) {
                is Result2.Loading -> {
                    showLoadingIndicator()
                }

                is Result2.Success -> {
                    // Success only stops the loading indicator; this observer triggers nothing
                    // else.
                    hideLoadingIndicator()
                }

                is Result2.Failure -> {
                    hideLoadingIndicator()
                    AppLogger.e(throwable, "Getting access token operation has been failed")
                    // Besides logging, this shows a toast and leaves the screen.
                    showFastLoginError(throwable)
                }
            }
        }

    private fun createAccountListObserver(): Observer<Result2<FastLoginState>> {
        return Observer { resource -> handleAccountListResponse(resource) }
    }

    private fun handleAccountListResponse(resource: Result2<FastLoginState>) = with(resource) {
        when (this) {
            is Result2.Loading -> {
                showLoadingIndicator()
            }

            is Result2.Success -> {
                hideLoadingIndicator()
                // Success shows the accounts, Idle shows a header-only empty list, Failure reports
                // an error, and any other state is ignored.
                when (val state = data) {
                    is FastLoginState.Success -> {
                        showAccountList(state.successData)
                    }

                    FastLoginState.Idle -> {
                        showEmptyList()
                    }

                    FastLoginState.Failure -> {
                        // The Failure state carries no throwable, so a generic one is built just
                        // for logging.
                        showFastLoginError(throwable = Throwable("Unknown error"))
                    }

                    else -> Unit
                }
            }

            is Result2.Failure -> {
                hideLoadingIndicator()
                showFastLoginError(throwable)
            }
        }
    }

    /**
     * Show account list (candidates and already logged-in accounts).
     *
     * @param accounts Account list to show
     */
    private fun showAccountList(accounts: List<FastLoginAccountResponse>) {
        AppLogger.d("Account list is size is ${accounts.size}")
        // Accounts with a null email fall into neither group. For example, with three accounts
        // (not logged in, logged in, null email), this gives one candidate and one already
        // logged-in account, and drops the third.
        val loginCandidateAccounts = accounts.filter {
            it.email != null && !accountManager.findAccountById(it.email).isLoggedIn()
        }.map {
            AccountListItem.LoginCandidate(it)
        }
        val alreadyLoggedInAccounts = accounts.filter {
            it.email != null && accountManager.findAccountById(it.email).isLoggedIn()
        }.map {
            AccountListItem.AlreadyLoggedIn(it)
        }
        AppLogger.d("Setting account list for ${loginCandidateAccounts.size} login candidates and ${alreadyLoggedInAccounts.size} already logged-in accounts")

        // Log in with the first candidate when the view model asks for auto login
        if (viewModel.isSingleFastLoginAccount(accounts)) {
            AppLogger.d("Performing auto login")
            // Requires at least one login candidate, because first() throws on an empty list.
            onAccountSelected(loginCandidateAccounts.first().data)
        } else {
            // This checks the raw list. If every account has a null email, the list is non-empty
            // but both groups are empty, and showCandidateList still ends with the NoAccountFound
            // row.
            if (accounts.isEmpty()) {
                showEmptyList()
            } else {
                showCandidateList(loginCandidateAccounts, alreadyLoggedInAccounts)
            }
        }
    }

    /**
     * Show account list for candidation accounts and account that are already logged-in
     *
     * @param candidates Account that are eligible to login
     * @param accounts Account that already logged-in
     */
    private fun showCandidateList(
        candidates: List<AccountListItem>,
        accounts: List<AccountListItem.AlreadyLoggedIn>
    ) {
        AppLogger.d("Setting account list for ${candidates.size} candidates and ${accounts.size} already logged-in accounts.")
        // The order is: header with the phone number, candidates, a divider only when both groups
        // are non-empty, logged-in accounts, and NoAccountFound only when both are empty. For
        // example, 2 candidates and 1 logged-in account give header, c1, c2, divider, l1, which is
        // 5 items.
        val items = mutableListOf<AccountListItem>().apply {
            add(AccountListItem.Header(viewModel.currentlyLoggingInPhoneNumber))
            addAll(candidates)
            if (accounts.isNotEmpty() && candidates.isNotEmpty()) {
                add(AccountListItem.Divider())
            }
            addAll(accounts)
            if (candidates.isEmpty() && accounts.isEmpty()) {
                add(AccountListItem.NoAccountFound())
            }
        }
        binding.recyclerView.apply {
            showView()
            // A new layout manager and adapter are set on each call, replacing any earlier list.
            // The fragment is passed in as the click listener.
            layoutManager = LinearLayoutManager(context)
            adapter = FastLoginAccountListAdapter(items, this@FastLoginAccountListFragment)
        }
    }

    /**
     * Show default empty action list, when there is no account list
     */
    private fun showEmptyList() {
        // With no accounts, the list holds only the header and the NoAccountFound row.
        showCandidateList(emptyList(), emptyList())
    }

    private fun showFastLoginError(throwable: Throwable) {
        showLongToast(StringResources.fast_login_error)
        AppLogger.e(throwable, "Unable to perform fast login operation")
        // Leaves this screen after every fast login error.
        findNavController().popBackStack()
    }

    /**
     * Log in with the account that user selected from list
     *
     * @param account Account that user selected from list
     */
    override fun onAccountSelected(account: FastLoginAccountResponse) {
        val email = account.email
        AppLogger.d("Account selected, Logging-in with $email")
        // An access token can only be requested with an email, so a null email is reported as a
        // fast login error.
        if (email != null) {
            viewModel.getAccessToken(email)
        } else {
            showFastLoginError(throwable = Throwable("Account email is null"))
        }
    }

    override fun onAddAccountClicked() {
        // Add account navigates through the generated directions to the first destination.
        findNavController().navigate(FirstActionDirections.actionToFirstDestination())
    }

}

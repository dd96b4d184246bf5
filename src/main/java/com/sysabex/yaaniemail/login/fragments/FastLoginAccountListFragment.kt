/*
 * Runs a fast-login flow for the account-selection screen, driven by an activity-scoped
 * LoginViewModel. On the first view creation it starts fast login with data from the navigation
 * arguments. It then observes two streams, the account-list result and the fast-login result.
 * Loading states show an animated progress view and hide the list. Any error shows a toast and
 * pops this screen. A successful account list either triggers auto-login, renders an empty state,
 * or fills the RecyclerView, whose adapter reports selections back through the Listener callbacks.
 */
package com.sysabex.yaaniemail.login.fragments

import adapter.AccountListAdapter

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.data.responses.AccessTokenResponse
import com.sysabex.yaaniemail.databinding.FragmentSelectAccountBinding
import com.sysabex.yaaniemail.extensions.click
import com.sysabex.yaaniemail.extensions.invisible
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.visible
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.LogFormatter

import items.AccountListItem
import com.sysabex.yaaniemail.accounts.Account

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import resources.Drawables
import loginresources.Layouts
import resources.Strings
import results.AccountListResult
import resource.Resource

import timber.log.Timber

class FastLoginAccountListFragment : BaseFragment(Layouts.fragmentSelectAccount),
    AccountListAdapter.Listener {

    /**
     * Navigation arguments, not a view model; only fastLoginData is read from them, in
     * startFastLogin.
     */
    private val selectAccountViewModel by navArgs<FastLoginAccountListFragmentArgs>()
    private val binding by viewBinding<FragmentSelectAccountBinding>()

    /**
     * Scoped to the activity, so its state and streams are shared with other fragments there and
     * outlive this fragment's view.
     */
    private val loginViewModel by activityViewModel<LoginViewModel>()

    private fun hideLoading() {
        hideProgress()
        binding.fastLoginLoadingProgress.invisible()
    }

    /**
     * The list stays invisible after loading ends until renderAccountList makes it visible again.
     */
    private fun showLoading() {
        showProgress()
        with(binding.fastLoginLoadingProgress) {
            visible()
            Glide.with(context).asGif().load(Drawables.loadingAnimation).into(this)
        }
        binding.loginCandidateList.invisible()
    }

    private fun createFastLoginObserver(): Observer<Resource<AccessTokenResponse>> {
        return Observer { response -> handleFastLoginResponse(response) }
    }


    /**
     * Success only stops the progress display; the screen's content comes from the account-list
     * stream. Error leaves the screen via showFastLoginError.
     */
    private fun handleFastLoginResponse(response: Resource<AccessTokenResponse>) {
        when (response) {
            is Resource.Loading -> {
                showLoading()

            }
            is Resource.Success -> {
                hideLoading()
            }
            is Resource.Error -> {
                hideLoading()
                Timber.e(response.throwable, "Getting access token operation has been failed")
                showFastLoginError(response.throwable)
            }
        }
    }

    private fun createAccountListObserver(): Observer<Resource<AccountListResult>> {
        return Observer { resource ->
            handleAccountListResource(resource)
        }
    }

    private fun handleAccountListResource(resource: Resource<AccountListResult>) {
        when (resource) {
            is Resource.Loading -> {
                showLoading()
            }
            is Resource.Success -> {
                hideLoading()
                handleActivateAccountListResponse(resource.data)
            }
            is Resource.Error -> {
                hideLoading()
                showFastLoginError(resource.throwable)
            }
        }
    }

    /**
     * Failure carries no throwable, so a generic one is built to reuse the same error path as
     * Resource.Error.
     */
    private fun handleActivateAccountListResponse(response: AccountListResult) {
        when (response) {
            is AccountListResult.Accounts -> {
                showAccounts(response.accounts)
            }
            AccountListResult.NoAccounts -> {
                showEmptyAccountList()
            }
            AccountListResult.Failure -> {
                showFastLoginError(Throwable("Unknown error"))
            }
        }
    }

    /**
     * Accounts with a null email land in neither list and are dropped from display. For example, 3
     * accounts (one null email, one already logged in) give 1 candidate and 1 logged-in item. The
     * auto-login check receives the full, unfiltered list and is evaluated before the empty check.
     */
    private fun showAccounts(accounts: List<Account>) {
        Timber.d("Account list is size is ${accounts.size}")

        val loginCandidates = accounts
            .filter {
                val email = it.email
                email != null && !loginViewModel.isLoggedIn(email)
            }
            .map { AccountListItem.LoginCandidate(it) }

        val alreadyLoggedInAccounts = accounts
            .filter {
                val email = it.email
                email != null && loginViewModel.isLoggedIn(email)
            }
            .map { AccountListItem.LoggedIn(it) }

        Timber.d(
            "Setting account list for ${loginCandidates.size} login candidates and " +
                    "${alreadyLoggedInAccounts.size} already logged-in accounts"
        )

        if (loginViewModel.shouldAutoLogin(accounts)) {
            Timber.d("Performing auto login")
            onAccountSelected(loginCandidates.first().account)
        } else if (accounts.isEmpty()) {
            showEmptyAccountList()
        } else {
            renderAccountList(loginCandidates, alreadyLoggedInAccounts)
        }
    }

    /**
     * Item order is Header, candidates, Separator only when both groups are non-empty, logged-in
     * accounts, then Empty only when both are empty. For example, 2 candidates and 1 logged-in
     * account give Header, C, C, Separator, L; no accounts give Header, Empty.
     */
    private fun renderAccountList(
        loginCandidates: List<AccountListItem>,
        alreadyLoggedInAccounts: List<AccountListItem.LoggedIn>
    ) {
        Timber.d(
            "Setting account list for ${loginCandidates.size} candidates and " +
                    "${alreadyLoggedInAccounts.size} already logged-in accounts."
        )

        val items = mutableListOf<AccountListItem>()
        items.add(AccountListItem.Header(loginViewModel.accountListHeader()))

        items.addAll(loginCandidates)

        if (alreadyLoggedInAccounts.isNotEmpty() && loginCandidates.isNotEmpty()) {
            items.add(AccountListItem.Separator())
        }

        items.addAll(alreadyLoggedInAccounts)

        if (loginCandidates.isEmpty() && alreadyLoggedInAccounts.isEmpty()) {
            items.add(AccountListItem.Empty())
        }

        // Each call installs a fresh layout manager and adapter, replacing whatever was shown
        // before.
        with(binding.loginCandidateList) {
            visible()
            layoutManager = LinearLayoutManager(context)
            adapter = AccountListAdapter(items, this@FastLoginAccountListFragment)
        }

    }

    private fun showEmptyAccountList() {
        renderAccountList(listOf(), listOf())
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        binding.toolbar.upButton.click { onUpButtonClick(it) }
        binding.toolbar.titleText.text = getString(Strings.selectAccountTitle)
    }

    private fun onUpButtonClick(it: View) {
        findNavController().popBackStack()
    }

    override fun observeViewModel() {
        // Both observers are bound to the view lifecycle, so they detach when the view is
        // destroyed and reattach with the latest value when it is recreated.
        loginViewModel.accountListResult().observe(viewLifecycleOwner, createAccountListObserver())

        loginViewModel.fastLoginResult()
            .observe(
                viewLifecycleOwner,
                createFastLoginObserver()
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved state means the fragment is being restored, so the request is not sent again;
        // the observers receive the latest results instead.
        if (savedInstanceState == null) {
            startFastLogin()
        }
    }

    private fun startFastLogin() {
        loginViewModel.fastLogin(selectAccountViewModel.fastLoginData)
    }


    /**
     * Every failure ends this screen: the user sees a toast, the throwable is logged, and the back
     * stack is popped.
     */
    private fun showFastLoginError(throwable: Throwable) {
        showToast(Strings.fastLoginError)
        Timber.e(throwable, "Unable to perform fast login operation")
        findNavController().popBackStack()
    }

    override fun onAccountSelected(account: Account) {
        val email = account.email
        // The email is masked before logging; a null email logs as "null".
        Timber.d("Account selected, Logging-in with ${email?.let { LogFormatter.mask(it) }}")

        // An account without an email cannot be logged in, so it is handled as a fast-login error.
        if (email != null) {
            loginViewModel.loginWithEmail(email)
        } else {
            showFastLoginError(Throwable("Account email is null"))
        }
    }

    override fun onOtherAccountClick() {
        findNavController()
            .navigate(FastLoginAccountListFragmentDirections.actionOtherAccount())
    }
}

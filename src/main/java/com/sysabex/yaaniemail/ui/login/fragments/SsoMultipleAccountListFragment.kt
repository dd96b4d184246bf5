/*
 * Shows the SSO accounts that the login view model returns and lets the user pick one to sign in
 * with. On first creation the fragment asks the view model for active sessions. The sessionList
 * observer then splits the result into accounts not yet signed in on this device and those already
 * signed in, checking each with AccountManager. It then auto-logs in, shows an empty list, or
 * fills the adapter. A tap on a row comes back through onAccountSelected, which asks for an access
 * token, and the ssoLoginEvent observer switches the loading views and reports any failure.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse
import com.sysabex.yaaniemail.databinding.FragmentSelectAccountBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.setVisibleNoFade
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.adapters.SsoMultipleAccountListAdapter
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isLoggedIn
import org.koin.android.ext.android.inject
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import logging.AppLogger
import app.ui.model.SsoAccountListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network.api.Result2
import app.result.SsoAccountsResult

class SsoMultipleAccountListFragment : BaseBindingFragment(R.layout.fragment_select_account),
    SsoMultipleAccountListAdapter.SsoAccountClickListener {
    /**
     * Koin's viewModel() scopes the view model to this fragment, so it and its LiveData survive
     * configuration changes.
     */
    private val viewModel: LoginViewModel by viewModel()
    private val accountManager by inject<AccountManager>()
    private val binding: FragmentSelectAccountBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

       binding.toolbarBinding.apply{
           title.text = getString(R.string.select_account)
           icon.setOnClickListenerWith {
               // popBackStack returns false when this is the only destination, so the toolbar icon
               // closes the activity instead.
               if (!findNavController().popBackStack()) {
                   activity?.finish()
               }
           }
       }

    }

    /**
     * Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and are
     * re-registered with the new view.
     */
    override fun setViewModelObservers() {
        viewModel.sessionList.observe(viewLifecycleOwner, createAccountListObserver())
        viewModel.ssoLoginEvent.observe(viewLifecycleOwner, createLoginObserver())
    }

    private fun createLoginObserver(): Observer<Result2<Unit>> {
        return Observer { response ->
            when (response) {
                is Result2.Loading -> showLoading()

                is Result2.Success -> hideLoading()

                is Result2.Failure -> {
                    hideLoading()
                    AppLogger.e(response.throwable, "Getting access token operation has been failed")
                    showLoginError(response.throwable)
                }
            }
        }
    }

    private fun createAccountListObserver(): Observer<Result2<SsoAccountsResult>> {
        return Observer { resource: Result2<SsoAccountsResult> ->
            when (resource) {
                is Result2.Loading -> showLoading()
                is Result2.Success -> {
                    hideLoading()
                    // The inner SsoAccountsLoading case still shows an empty list here, not the
                    // spinner, because the outer result already succeeded.
                    when (val success = resource.data) {
                        is SsoAccountsResult.SsoAccountsSuccess -> showAccountList(success.successData)
                        SsoAccountsResult.SsoAccountsLoading -> showEmptyAccountList()
                        SsoAccountsResult.SsoAccountsFailure -> {
                            showLongToast(R.string.generic_error_message)
                        }
                    }
                }
                is Result2.Failure -> {
                    hideLoading()
                    AppLogger.d("Getting sso multiple account list has been failed")
                    showLongToast(R.string.sso_account_list_error)
                    // Failing to load the list leaves this screen, since there is nothing to
                    // choose from.
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun showAccountList(list: List<SsoMultipleAccountResponse>) {
        AppLogger.d("Account list is size is "+list.size)
        // Accounts not yet signed in on this device become login candidates
        val loginCandidates = list.filter {
            // An account with a null email makes let return null, and null == true is false, so
            // that account lands in neither group and is never shown.
            it.email?.let { email ->
                accountManager.findAccountById(email).isLoggedIn().not()
            } == true
        }.map { SsoAccountListItem.LoginCandidate(it) }

        val  loggedInAccounts = list.filter {
            it.email?.let { email ->
                accountManager.findAccountById(email).isLoggedIn()
            } == true
        }.map { SsoAccountListItem.AlreadyLoggedIn(it) }

        AppLogger.d(
            buildString {
                append("Setting account list for ")
                append(loginCandidates.size)
                append(" login candidates and ")
                append(loggedInAccounts.size)
                append(" already logged-in accounts")
            }
        )

        // The checks run in order: auto login first, then the empty case, and otherwise both
        // groups are listed.
        if (viewModel.isSingleSsoAccount(list)) {
            AppLogger.d("Performing auto login")
            onAccountSelected(loginCandidates.first().data)
        } else if (list.isEmpty()) {
            showEmptyAccountList()
        } else {
            populateAccountList(loginCandidates, loggedInAccounts)
        }
    }

    private fun populateAccountList(
        loginCandidates: List<SsoAccountListItem>,
        loggedInAccounts: List<SsoAccountListItem.AlreadyLoggedIn>
    ) {
        AppLogger.d(
            buildString {
                append("Setting account list for ")
                append(loginCandidates.size)
                append(" candidates and ")
                append(loggedInAccounts.size)
                append(" already logged-in accounts.")
            }
        )

        // Login candidates come first in the list, then the already signed-in accounts.
        val accountList = mutableListOf<SsoAccountListItem>()
        accountList.addAll(loginCandidates)
        accountList.addAll(loggedInAccounts)

        binding.recyclerView.apply {
            setVisibleNoFade()
            layoutManager = LinearLayoutManager(context)

            // The fragment is the click listener, so a tapped row calls onAccountSelected below.
            adapter = SsoMultipleAccountListAdapter(accountList, this@SsoMultipleAccountListFragment)
        }
    }

    /**
     * The recycler still becomes visible, with an adapter that holds no rows.
     */
    private fun showEmptyAccountList() {
        populateAccountList(emptyList(), emptyList())
    }

    /**
     * This only installs the click listener on the subtitle; navigation happens when the subtitle
     * is tapped.
     */
    private fun navigateAddDifferentAccount() {
        binding.subtitleText.setOnClickListenerWith {
            val action = SingleActionDirections.toSingleAction()
            findNavController().navigate(action)
        }
    }

    override fun onAccountSelected(account: SsoMultipleAccountResponse) {
        val email = account.email
        AppLogger.d("Account selected, Logging-in with ${account.email}")

        // No token request is made without an email; the selection is only logged.
        if (email != null) {
            viewModel.getSsoMultipleAccountAccessToken(email)
        } else {
            AppLogger.d("Account email is null")
        }
    }

    private fun showLoading() {
        // startLoading comes from the base fragment; the GIF is then played into the image view
        // with Glide.
        startLoading()
        binding.imageView.apply {
            setVisibleNoFade()
            Glide.with(context).asGif().load(R.drawable.loading_animation).into(this)
        }
        binding.recyclerView.setVisible()
        binding.titleText.setVisible()
        binding.subtitleText.setVisibleNoFade()
    }

    private fun hideLoading() {
        stopLoading()
        // GONE, rather than INVISIBLE, frees the space the spinner took in the layout.
        binding.imageView.visibility = View.GONE
        binding.titleText.setVisibleNoFade()
        binding.subtitleText.setVisibleNoFade()
        binding.titleText.setVisibleNoFade()
    }

    private fun showLoginError(e: Throwable) {
        // With no connectivity the user stays on this screen and can tap again; any other error
        // leaves the screen after the toast.
        when (e) {
            is NoConnectivityException -> {
                showLongToast(R.string.no_internet_connection)
            }
            else -> {
                showLongToast(R.string.generic_error_message)
                AppLogger.e(e, "Unable to perform sso multiple account login operation")
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved state bundle means the view was recreated, so the session list is not requested
        // again; the retained LiveData gives the last result back to the new observer.
        if (savedInstanceState == null) {
            viewModel.sendListActiveSessionRequest()
        }

        navigateAddDifferentAccount()
    }
}

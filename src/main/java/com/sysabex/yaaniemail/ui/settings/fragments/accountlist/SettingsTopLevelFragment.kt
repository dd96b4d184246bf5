/*
 * Builds the top-level settings screen from two lists and a footer: the accounts held by the
 * activity-scoped view model, and the extra settings entries. Tapping an account records it as the
 * managed account and then navigates to that account's settings. Tapping an extra entry opens the
 * about screen, the feedback activity or the theme settings. The account list is rebuilt whenever
 * the view model's account events fire. The footer either starts login or explains that adding an
 * account is unavailable.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSettingsTopLevelBinding
import com.sysabex.yaaniemail.extensions.navigateToDirectionsIfOnDestination
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.sendfeedback.activity.ContactUsActivity
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SettingsTopLevelFragment : BaseBindingFragment(R.layout.fragment_settings_top_level), AccountClickListener,
    OtherSettingsListener {

    private val binding by viewBinding<FragmentSettingsTopLevelBinding>()

    /**
     * Scoped to the activity, so this state is shared with anything else in that activity that
     * requests the same view model.
     */
    private val viewModel by activityViewModel<SettingsActivityViewModel>()

    //region Lifecycle

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupAccountList()
        setupOtherSettings()
        setupAddAccountButton()
    }

    override fun setViewModelObservers() {
        // Each account event replaces the adapter with a fresh one built from the current account
        // ids rather than updating the existing one.
        viewModel.accountEvents.observe(viewLifecycleOwner) { setupAccountList() }
    }

    //region Account list
    private fun setupAccountList() = with(binding.sectionList1) {
        layoutManager = LinearLayoutManager(context)
        adapter =
            AccountListAdapter(viewModel.getAccountIds(), viewModel.glideRequestBuilder, this@SettingsTopLevelFragment)
    }

    override fun onAccountClick(accountId: String) {
        // Runs in the view lifecycle scope, so the work is cancelled if the view is destroyed.
        // Navigation starts only after setManagedAccount returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.setManagedAccount(accountId)
            findNavController().navigateToDirectionsIfOnDestination(R.id.settingsTopLevelFragment, AccountListFragmentDirections.actionToSettingsAccount(accountId))
        }
    }
    //endregion

    //region Other settings and additional features
    private fun setupOtherSettings() = with(binding.sectionList2) {
        layoutManager = LinearLayoutManager(context)
        // SEND_FEEDBACK is dropped when there is no managed account. For example, with none set,
        // the list holds APP_THEME, HIDE_TOOLBAR_AND_NAVIGATION and ABOUT.
        val items = OtherSettingsItem.values().filterNot { selectedItem ->
            OtherSettingsItem.SEND_FEEDBACK == selectedItem && !viewModel.hasManagedAccount()
        }.toTypedArray()
        adapter = OtherSettingsAdapter(items, this@SettingsTopLevelFragment, viewModel.getTheme())
    }

    override fun onOtherSettingsItemClick(otherSettingsItem: OtherSettingsItem) {
        when (otherSettingsItem) {
            OtherSettingsItem.ABOUT -> openAbout()
            OtherSettingsItem.SEND_FEEDBACK -> openContactUs()
            OtherSettingsItem.APP_THEME -> navigateToThemeSettings()
            else -> Unit // Do nothing
        }
    }

    private fun openAbout() {
        findNavController().navigate(AccountListFragmentDirections.actionToSettingsOther())
    }

    private fun openContactUs() {
        startActivity(Intent(requireContext(), ContactUsActivity::class.java))
    }

    private fun navigateToThemeSettings() {
        findNavController().navigateToDirectionsIfOnDestination(R.id.settingsTopLevelFragment, AccountListFragmentDirections.actionToSettingsMain())
    }

    //endregion

    private fun setupAddAccountButton() {
        binding.footerView.setOnClickListener {
            if (viewModel.canAddAccount()) {
                startActivity(Intent(requireContext(), LoginActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                // The snackbar stays until dismissed. Its action's empty handler still closes it,
                // because a snackbar dismisses itself when its action is tapped.
                Snackbar.make(binding.coordinatorLayout, R.string.add_account_not_available, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.dismiss) {}
                    .show()
            }
        }
    }
    //endregion

}

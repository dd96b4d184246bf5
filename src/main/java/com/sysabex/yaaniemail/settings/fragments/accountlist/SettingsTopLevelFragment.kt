/*
 * Builds the top-level settings screen: a list of the stored account emails, a second list of
 * general options, and a footer that starts login when the view model allows another account. The
 * view model is shared with the host activity, so account changes it publishes rebuild the account
 * list with a fresh adapter. Taps on general options go through onOtherSetting to navigation
 * actions or activities, some guarded by network or account checks. Opening an account first
 * records it as the managed account in the view model, then navigates to its settings.
 */
package com.sysabex.yaaniemail.settings.fragments.accountlist

import resources.StringRes
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.extensions.isOnline
import com.sysabex.yaaniemail.extensions.languageNameRes
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.sendfeedback.activity.ContactUsActivity
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountClickListener
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountListAdapter
import com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.databinding.FragmentSettingsTopLevelBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import imageloading.GlideRequestBuilder
import kotlinx.coroutines.launch
import resources.DestinationIds
import com.sysabex.yaaniemail.LayoutIds
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class SettingsTopLevelFragment : BaseFragment(LayoutIds.fragment_settings_top_level), AccountClickListener {

    /**
     * Scoped to the activity, so this fragment and the other settings screens read and write the
     * same view-model state, such as the managed account id.
     */
    private val viewModel: com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel by activityViewModel()
    private val binding by viewBinding<FragmentSettingsTopLevelBinding>()
    private val glideRequestBuilder: GlideRequestBuilder by inject()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity).supportActionBar?.hide()
        initAccountList()
        initOtherAdapter()
        initAddButton()
    }

    override fun observeViewModel() {
        // Each emission builds a new adapter from getAccountEmails() instead of updating the
        // existing one's items.
        viewModel.accountEvents.observe(viewLifecycleOwner) { initAccountList() }
    }

    private fun initAccountList() {
        binding.sectionList1.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AccountListAdapter(
                accounts = viewModel.getAccountEmails(),
                glideRequestBuilder = glideRequestBuilder,
                listener = this@SettingsTopLevelFragment
            )
        }
    }

    private fun initOtherAdapter() {
        // Contact Us is dropped only when hasRemoteAccounts is false; every other entry is always
        // listed, in enum declaration order.
        val otherSettings = OtherSettingsItem.entries.filter {
            !(it == OtherSettingsItem.CONTACT_US && !viewModel.hasRemoteAccounts)
        }
        binding.sectionList2.apply {
            layoutManager = LinearLayoutManager(context)
            // The hide-bars flag is passed as lambdas so the adapter reads and writes the current
            // view-model value, while the preview and language labels are computed once here and
            // stay fixed until this adapter is rebuilt.
            adapter = OtherSettingsItemAdapter(
                data = otherSettings,
                theme = viewModel.theme,
                onSetting = this@SettingsTopLevelFragment::onOtherSetting,
                isHideBarsOnScrollEnabled = { viewModel.isHideBarsOnScrollEnabled },
                onHideBarsOnScroll = { viewModel.setHideBarsOnScroll(it) },
                messagePreviewChoice = getMessagePreviewLabel(),
                language = getLanguageLabel()
            )
        }
    }

    private fun onOtherSetting(item: OtherSettingsItem) {
        when (item) {
            OtherSettingsItem.ABOUT -> navigateToAbout()
            OtherSettingsItem.CONTACT_US -> navigateToContactUs()
            OtherSettingsItem.APP_LANGUAGE -> navigateToAppLanguage()
            OtherSettingsItem.MESSAGE_PREVIEW -> navigateToMessagePreview()
            OtherSettingsItem.APP_THEME -> navigateToAppTheme()
            // toggled directly by the adapter's switch
            OtherSettingsItem.HIDE_TOOLBAR_AND_NAVIGATION ->
                Unit
        }
    }

    private fun navigateToAbout() {
        // About opens only when the device reports a network connection; otherwise a message is
        // shown and no navigation happens.
        if (requireContext().isOnline()) {
            findNavController().navigate(SettingsTopLevelDirections.actionToAbout())
        } else {
            showMessage(StringRes.no_network_connection)
        }
    }

    private fun navigateToContactUs() {
        // Uses hasAccountsData, a live value whose null or false both show the error, rather than
        // the hasRemoteAccounts flag that filters the list.
        if (viewModel.hasAccountsData.value == true) {
            startActivity(Intent(requireContext(), ContactUsActivity::class.java))
        } else {
            showMessage(StringRes.no_account_error)
        }
    }

    private fun navigateToAppLanguage() {
        // navigateSafely is given this screen's destination id, as are the theme, message preview
        // and account-settings routes; navigateToAbout calls navigate directly instead.
        findNavController().navigateSafely(
            DestinationIds.settingsTopLevelFragment,
            SettingsTopLevelDirections.actionToAppLanguage()
        )
    }

    private fun navigateToMessagePreview() {
        findNavController().navigateSafely(
            DestinationIds.settingsTopLevelFragment,
            SettingsTopLevelDirections.actionToMessagePreview()
        )
    }

    private fun navigateToAppTheme() {
        findNavController().navigateSafely(
            DestinationIds.settingsTopLevelFragment,
            SettingsTopLevelDirections.actionToAppTheme()
        )
    }

    private fun initAddButton() {
        binding.footerView.setOnClickListener { addAccount(it) }
    }

    private fun addAccount(view: View) {
        // When canAddAccount is false, an indefinite snackbar explains the account limit and stays
        // until its OK action is tapped.
        if (viewModel.canAddAccount) {
            startLoginActivity(context = requireContext())
        } else {
            Snackbar.make(binding.coordinatorLayout, StringRes.account_count_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(StringRes.ok) {
                    // the snackbar dismisses itself on action
                }
                .show()
        }
    }

    private fun startLoginActivity(context: Context) =
        startActivity(Intent(context, LoginActivity::class.java))

    override fun onAccountClick(accountId: String) {
        // The managed account id is set before navigating, so the account settings screen can read
        // it from the shared view model; the coroutine is tied to the view's lifecycle and ends
        // with it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.setManagedAccountId(accountId)
            findNavController().navigateSafely(
                DestinationIds.settingsTopLevelFragment,
                SettingsTopLevelDirections.actionToAccountSettings(accountId)
            )
        }
    }

    /**
     * The label resource comes from the languageNameRes extension applied to the view model's
     * current language.
     */
    private fun getLanguageLabel(): String = requireContext().getString(viewModel.language.languageNameRes)

    private fun getMessagePreviewLabel(): String {
        // Line counts 0, 1 and 2 map to their own labels; any other count, such as 5 or -1, falls
        // back to the one-line label.
        return when (viewModel.getMessagePreviewLineCount()) {
            0 -> getString(StringRes.per_preview_0)
            1 -> getString(StringRes.per_preview_1)
            2 -> getString(StringRes.per_preview_2)
            else -> getString(StringRes.per_preview_1)
        }
    }
}

/*
 * Shows the security settings as a list and opens the entry that is tapped. When the view is
 * created, the entries of SecuritySettingsItem are filtered by the kind of the current account,
 * which is looked up through the injected AccountManager. The filtered entries go to
 * SettingsItemAdapter, and a tap calls back into openItem, which maps each entry to its navigation
 * action.
 */
package com.sysabex.yaaniemail.settings.fragments.security

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import org.koin.android.ext.android.inject
import settingsitem.SettingsItem
import settingsres.DividerIds
import com.sysabex.yaaniemail.LayoutIds
import unnamed.SettingsItemAdapter

public class SettingsSecurityTopLevelFragment : BaseFragment(LayoutIds.fragmentSettingsTopLevelList) {
  private val binding: com.sysabex.yaaniemail.settings.databinding.FragmentSettingsTopLevelListBinding
      by viewBinding()

  private val accountManager: AccountManager by inject()

  private fun openItem(item: SettingsItem) {
    // The cast assumes the adapter only hands back SecuritySettingsItem values, since it was built
    // from them; any other SettingsItem would throw ClassCastException.
    when (item as SecuritySettingsItem) {
      SecuritySettingsItem.ChangePassword -> {
        findNavController().navigate(SettingsSecurityTopLevelFragmentDirections.actionToChangePassword())
      }
      SecuritySettingsItem.ChangePhoneNumber -> {
        findNavController().navigate(SettingsSecurityTopLevelFragmentDirections.actionToChangePhoneNumber())
      }
      SecuritySettingsItem.RecoveryOptions -> {
        findNavController().navigate(SettingsSecurityTopLevelFragmentDirections.actionToRecoveryOptions())
      }
      SecuritySettingsItem.InlineImages -> {
        findNavController().navigate(SettingsSecurityTopLevelFragmentDirections.actionToInlineImages())
      }
    }
  }

  /**
   * Looks up the current account by name on every call and keeps no cached copy.
   */
  private fun isBusinessAccount(): Boolean {
    val accountName = accountManager.currentAccountName()
    val account = AccountHelper.getAccount(accountManager, accountName)
    return AccountUtils.isBusinessAccount(account)
  }

  private fun isSsoAccount(): Boolean {
    val accountName = accountManager.currentAccountName()
    val account = AccountHelper.getAccount(accountManager, accountName)
    return AccountUtils.isSsoAccount(account)
  }

  protected override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
    // SSO users only see SSO-enabled items, business users only business-enabled ones.
    val items: List<SecuritySettingsItem> = SecuritySettingsItem.entries.filter {
      // The SSO check comes first, so an account that is both SSO and business gets the SSO
      // filter. For example, an SSO user sees only InlineImages, a business user without SSO sees
      // ChangePhoneNumber and InlineImages, and every other user sees all four entries.
      if (isSsoAccount()) {
        it.availableForSsoUser
      } else if (isBusinessAccount()) {
        it.availableForBusinessUser
      } else {
        true
      }
    }

    binding.recyclerView.apply {
      layoutManager = LinearLayoutManager(this@SettingsSecurityTopLevelFragment.context)
      // The lambda receives the tapped item and passes it to openItem.
      adapter = SettingsItemAdapter(items) { item -> openItem(item) }
      addItemDecoration(ItemSpacingDecoration(DividerIds.settingsDivider, true))
    }
  }
}

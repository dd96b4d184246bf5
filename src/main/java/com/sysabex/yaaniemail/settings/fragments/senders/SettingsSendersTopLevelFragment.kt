/*
 * Shows the senders settings as a list of SendersSettingsItem entries and navigates to the blocked
 * senders or safe senders screen when one is tapped. The adapter is built in onFragmentViewCreated
 * with a callback into openItem, which picks the navigation action.
 */
package com.sysabex.yaaniemail.settings.fragments.senders

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import settingsitem.SettingsItem
import resources.DestinationIds
import settingsres.DividerIds
import com.sysabex.yaaniemail.LayoutIds
import unnamed.SettingsItemAdapter

internal class SettingsSendersTopLevelFragment : BaseFragment(LayoutIds.fragmentSettingsTopLevelList) {
  private val binding:
      com.sysabex.yaaniemail.settings.databinding.FragmentSettingsTopLevelListBinding by
      viewBinding()

  private fun openItem(item: SettingsItem) {
      // The cast relies on the adapter holding only SendersSettingsItem values; any other
      // SettingsItem would throw ClassCastException.
      when (item as SendersSettingsItem) {
        SendersSettingsItem.BLOCKED_SENDERS -> {
          // Navigation goes through the project's navigate helper, which receives this fragment's
          // own destination id along with the action, instead of calling navigate on the
          // controller directly.
          navigate(
            findNavController(),
            DestinationIds.settingsSendersTopLevelFragment,
            SettingsSendersTopLevelFragmentDirections.actionToBlockedSenders(),
          )
        }
        SendersSettingsItem.SAFE_SENDERS -> {
          navigate(
            findNavController(),
            DestinationIds.settingsSendersTopLevelFragment,
            SettingsSendersTopLevelFragmentDirections.actionToSafeSenders(),
          )
        }
      }
  }

  protected override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.recyclerView.apply {
        layoutManager = LinearLayoutManager(requireContext())
        // Every entry is shown in declaration order, with no filtering by account.
        adapter = SettingsItemAdapter(SendersSettingsItem.entries) { item -> openItem(item) }
        addItemDecoration(ItemSpacingDecoration(DividerIds.settingsDivider, true))
      }
  }
}

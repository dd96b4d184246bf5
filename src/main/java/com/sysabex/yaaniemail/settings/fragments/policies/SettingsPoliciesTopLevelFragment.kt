/*
 * Shows every policy entry in a vertical list with divider spacing and opens the matching screen
 * when an entry is tapped. The enum supplies the rows, the adapter reports taps back to this
 * fragment through its click listener, and onItemClick checks network access before choosing a
 * navigation action. Without a network connection the user only sees a message.
 */
package com.sysabex.yaaniemail.settings.fragments.policies

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.isNetworkAvailable
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsPoliciesTopLevelBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import resources.R
import settings.R as SettingsR

class SettingsPoliciesTopLevelFragment :
        BaseFragment(SettingsR.layout.fragment_settings_policies_top_level),
        PolicySettingsAdapter.OnItemClickListener {

    private val binding: FragmentSettingsPoliciesTopLevelBinding by viewBinding(CreateMethod.BIND)

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SettingsPoliciesTopLevelFragment.context)
            // Rows come from the enum in declaration order, so the licence agreement is listed
            // before the privacy policy; this fragment is passed to the adapter as its click
            // listener.
            adapter =
                PolicySettingsItem.entries.toTypedArray()
                    .let { items ->
                        PolicySettingsAdapter(items, this@SettingsPoliciesTopLevelFragment)
                    }
            addItemDecoration(ItemSpacingDecoration(SettingsR.drawable.list_divider, true))
        }
    }

    override fun onItemClick(item: PolicySettingsItem) {
        val context = requireContext()
        // With no network, a tap only shows a message and no navigation happens.
        if (!isNetworkAvailable(context)) {
            showMessage(R.string.EmailHomeActivity_no_network)
            return
        }

        // Each entry has its own navigation action, so a new enum entry needs a matching branch
        // here.
        when (item) {
            PolicySettingsItem.EndUserLicenceAgreement -> findNavController().navigate(SettingsPoliciesTopLevelFragmentDirections.actionToEndUserLicenceAgreement())
            PolicySettingsItem.PrivacyPolicy -> findNavController().navigate(SettingsPoliciesTopLevelFragmentDirections.actionToPrivacyPolicy())
        }
    }
}

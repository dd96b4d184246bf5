/*
 * Shows the policies menu and opens the policy screen the user picks. bindViews sets up the list
 * with a vertical layout, an adapter over every PolicySettingsItem and divider spacing, and
 * registers the fragment itself as the click listener. onPolicySelected then maps the tapped item
 * to its navigation action.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.policies

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.databinding.FragmentSettingsPoliciesTopLevelBinding
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration

class SettingsPoliciesTopLevelFragment : BaseBindingFragment(LayoutIds.fragment_settings_policies_top_level),
    PoliciesTopLevelMenuAdapter.OnPolicyClickListener {

    private val binding: FragmentSettingsPoliciesTopLevelBinding by viewBinding()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        binding.policiesList.apply {
            layoutManager = LinearLayoutManager(this@SettingsPoliciesTopLevelFragment.context)
            adapter = PoliciesTopLevelMenuAdapter(PolicySettingsItem.values(), this@SettingsPoliciesTopLevelFragment)
            addItemDecoration(ItemSpacingDecoration(DrawableRes.settings_menu_divider, true))
        }
    }

    override fun onPolicySelected(item: PolicySettingsItem) {
        // navigate looks up the action id from the current destination, so these calls succeed
        // only while this fragment is still the current destination; each enum entry needs its own
        // branch here.
        when(item) {
            PolicySettingsItem.EndUserLicenceAgreement -> findNavController().navigate(PolicyNavDirections.factory.actionToEndUserLicenceAgreement())
            PolicySettingsItem.PrivacyPolicy -> findNavController().navigate(PolicyNavDirections.factory.actionToPrivacyPolicy())
        }
    }
}

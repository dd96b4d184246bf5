/*
 * Shows the top-level security settings menu and navigates to the screen of the tapped entry. For
 * business accounts, entries they may not use are hidden. bindViews gives the RecyclerView a
 * vertical layout, the filtered items and spacing, and registers the fragment itself as the
 * adapter's click listener. onItemClick then maps each item to its navigation directions.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.security

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isBusinessUser
import com.sysabex.yaaniemail.databinding.FragmentSettingsSecurityTopLevelBinding
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.widgets.ItemSpacingDecoration
import org.koin.android.ext.android.inject

class SettingsSecurityTopLevelFragment :
    BaseBindingFragment(LayoutIds.fragment_settings_security_top_level),
    SecurityTolLevelMenuAdapter.OnItemClickListener {

    private val accountManager: AccountManager by inject()
    private val binding by viewBinding<FragmentSettingsSecurityTopLevelBinding>(
        CreateMethod.BIND
    )

    /**
     * Recomputed on every read by looking up the account whose settings are being managed; the
     * filter in bindViews reads it once per item.
     */
    private val isBusinessAccount: Boolean
        get() = accountManager
            .findAccountById(accountManager.settingsManagedAccountId)
            .isBusinessUser()

    override fun bindViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val list = binding.sectionList.apply {
            layoutManager = LinearLayoutManager(this@SettingsSecurityTopLevelFragment.context)
        }

        // Business users only see the items that are available to them
        val allItems = SecuritySettingsItem.values()
        // Example: for a business account only ChangePhoneNumber passes; for any other account all
        // three items pass, in enum declaration order.
        val source = allItems.filter { !isBusinessAccount || it.availableForBusinessUser }

        list.adapter = SecurityTolLevelMenuAdapter(source.toTypedArray(), this)

        list.addItemDecoration(ItemSpacingDecoration(DrawableRes.default_vertical_margin_half, true))
    }

    override fun onItemClick(item: SecuritySettingsItem) {
        // Each enum constant has its own branch, so a new SecuritySettingsItem also needs a branch
        // here and a matching function in SecuritySettingsNavActions.
        when (item) {
            SecuritySettingsItem.ChangePassword -> {
                findNavController().navigate(
                    SecuritySettingsNavActions.changePasswordDirections()
                )
            }
            SecuritySettingsItem.ChangePhoneNumber -> {
                findNavController().navigate(
                    SecuritySettingsNavActions.changePhoneNumberDirections()
                )
            }
            SecuritySettingsItem.RecoveryOptions -> {
                findNavController().navigate(
                    SecuritySettingsNavActions.recoveryOptionsDirections()
                )
            }

        }
    }
}

/*
 * Shows the about page, whose URL comes from EnvironmentManager, in the shared web view screen. It
 * also adds a toolbar menu whose licenses entry opens the open-source licenses list from Play
 * services.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.about

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.sysabex.yaaniemail.MenuResources
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.settings.fragments.BaseWebViewSettingsItemFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.android.ext.android.inject

class AboutAppFragment : BaseWebViewSettingsItemFragment() {

    private val environmentManager: EnvironmentManager by inject()

    /**
     * Only action_licenses is handled. False for any other id lets other menu providers or the
     * activity handle it.
     */
    private fun onLicensesMenuItemSelected(itemId: Int) = when (itemId) {
        ViewIds.action_licenses -> {
            // The title is a static setting, so it must be set before the activity starts.
            OssLicensesMenuActivity.setActivityTitle(getString(StringResources.oss_licenses_title))
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            true
        }
        else -> false
    }

    private fun setupMenuProvider() {
        val menuProvider = object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                onLicensesMenuItemSelected(menuItem.itemId)

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.menu_about_app, menu)
            }
        }
        // Tying the provider to viewLifecycleOwner removes it when the view is destroyed. Without
        // that, every recreation of the view would add another copy of the menu.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
    }

    override fun getUrl() = environmentManager.getAboutUrl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super runs first so the web page starts loading before the menu is added.
        setupMenuProvider()
    }
}

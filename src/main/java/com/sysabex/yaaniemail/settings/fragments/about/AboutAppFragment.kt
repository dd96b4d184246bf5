/*
 * Shows the About screen on top of BaseFragment and adds an options menu to the host activity once
 * the view exists. Choosing the open source item opens the licenses activity under a localized
 * title. The version name this fragment supplies is the about URL from the injected environment
 * manager.
 */
package com.sysabex.yaaniemail.settings.fragments.about

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import base.BaseFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

/**
 * About the App Fragment
 *
 */
class AboutAppFragment : BaseFragment() {

    /**
     * Environment manager
     */
    private val environmentManager: EnvironmentManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenuProvider()
    }

    /**
     * Adds the options menu of this screen, bound to the view lifecycle
     */
    private fun setupMenuProvider() {
        val menuProvider: MenuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_about_app, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Unknown item ids yield false, so the host activity or other menu providers may
                // still handle them.
                return handleMenuItem(menuItem.itemId)
            }
        }
        // Binding to viewLifecycleOwner removes the provider when the view is destroyed, so a
        // recreated view does not add the menu twice.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
    }

    /**
     * Handle the menu item selected
     *
     * @return true if the item opened the open source licenses screen
     */
    private fun handleMenuItem(itemId: Int): Boolean {
        return when (itemId) {
            R.id.menu_opensource -> {
                // The title is set statically before the activity starts, so the licenses screen
                // can show it.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.opern_sourcelicenses))
                val intent = Intent(context, OssLicensesMenuActivity::class.java)
                startActivity(intent)
                true
            }
            else -> false
        }
    }

    override fun getVersionName(): String {
        // The manager is resolved lazily under a lock on first use.
        return environmentManager.getAboutUrl()
    }
}

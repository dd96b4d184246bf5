/*
 * Hosts the settings navigation graph behind a custom toolbar whose title and icon follow the
 * current destination. setupToolbar installs the support action bar without its own title and
 * registers the activity as a destination listener. Each navigation then updates the title from
 * the destination label and rebinds the icon's click. onCreate can swap in a new graph that starts
 * at the screen named by the launch intent, and the home item and up navigation go through the
 * back dispatcher and the NavController.
 */
package com.sysabex.yaaniemail.ui.settings.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.ActivitySettingsBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseActivity
import host.ScreenHost

class SettingsActivity : BaseActivity(LayoutIds.activitySettings), ScreenHost,
    NavController.OnDestinationChangedListener {

    private val binding by viewBinding<ActivitySettingsBinding>(ViewIds.settingsRoot)

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        Navigation.findNavController(this, ViewIds.navHostFragment).addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // Runs on every destination change, including the current destination reported when the
        // listener is added.
        with(binding.yaanitoolbarLayout) {
            title.text = destination.label
            icon.apply {
                // On the start destination the button leaves the screen, elsewhere it acts on the controller.
                if (destination.id == controller.graph.startDestinationId)
                    // When the start was taken from the intent, the icon closes the activity
                    // instead of showing the usual first screen.
                    setOnClickListenerWith { onBackPressedDispatcher.onBackPressed() }
                else
                    setOnClickListenerWith { controller.popBackStack() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips toolbar and graph setup when the activity is already finishing after
        // super.onCreate.
        if (isFinishing) return
        setupToolbar()
        // SettingsNavigationImpl's "destinationId" extra opens that screen as the graph's start, on a fresh launch only.
        val destinationId = intent.getIntExtra("destinationId", -1)
        // A non-null bundle means the activity is being recreated and the NavController restores
        // its own state, so the graph is left alone.
        if (savedInstanceState == null && destinationId != -1) {
            val navController = Navigation.findNavController(this, ViewIds.navHostFragment)
            // Setting a newly inflated graph replaces the layout's graph, so the back stack begins
            // at destinationId.
            navController.graph = navController.navInflater.inflate(com.sysabex.yaaniemail.R.navigation.settings_nav_graph)
                .apply { setStartDestination(destinationId) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        // The toolbar home item acts the same as system back.
        item.itemId == android.R.id.home -> {
            onBackPressedDispatcher.onBackPressed()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean =
        Navigation.findNavController(this, ViewIds.navHostFragment).navigateUp()
}

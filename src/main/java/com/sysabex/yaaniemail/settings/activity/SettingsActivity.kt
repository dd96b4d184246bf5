package com.sysabex.yaaniemail.settings.activity

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import res.AppViewIds
import android.os.Bundle
import android.view.MenuItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.databinding.ActivitySettingsBinding
import com.sysabex.yaaniemail.ui.base.BaseActivity
import resources.DestinationIds
import com.sysabex.yaaniemail.LayoutIds
import navigation.NavigationIds
import host.ScreenHost

/**
 * Settings activity shows everything related with settings.
 */
class SettingsActivity : BaseActivity(LayoutIds.activitySettings),
    ScreenHost,
    NavController.OnDestinationChangedListener {

    private val binding by viewBinding<ActivitySettingsBinding>(DestinationIds.settingsRoot)

    private fun setupToolbar() {
        setSupportActionBar(findViewById(AppViewIds.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        Navigation
            .findNavController(this, DestinationIds.navHostFragment)
            .addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        binding.yaanitoolbarLayout.title.text = destination.label
        // The click handler is set again on every destination change, replacing the earlier one,
        // so it always uses the current controller.
        binding.yaanitoolbarLayout.icon.setOnClickListenerWith {
            // navigateUp returns false at the graph's root, and then the activity closes instead
            // of doing nothing.
            if (!controller.navigateUp()) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup is skipped when the base class has already finished the activity during creation.
        if (!isFinishing) {
            setupToolbar()
            val destinationId = intent.getIntExtra(KEY_DESTINATION_ID, -1)
            // The start destination is replaced only on a fresh launch; after recreation the
            // restored back stack is kept, and a missing extra (-1) keeps the graph's default
            // start.
            if (savedInstanceState == null && destinationId != -1) {
                val navController = Navigation.findNavController(this, DestinationIds.navHostFragment)
                val graph = navController.navInflater.inflate(NavigationIds.settingsGraph)
                // The graph is inflated and changed before it is assigned, so the requested screen
                // becomes the root and navigating up from it finishes the activity.
                graph.setStartDestination(destinationId)
                navController.graph = graph
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button goes through the back dispatcher, so registered back
                // callbacks run before the default back handling.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (!Navigation.findNavController(this, DestinationIds.navHostFragment).navigateUp()) {
            finish()
        }
        // Always reports the event as handled, because the activity finishes when nothing is left
        // to navigate up to.
        return true
    }

    companion object {
        private const val KEY_DESTINATION_ID = "destinationId"
    }
}

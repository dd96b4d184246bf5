/*
 * Opens the settings screen at a chosen destination for one account. Each method first awaits
 * accountManager.prepareAccount for the given id. It then starts SettingsActivity with a
 * "destinationId" extra that names either storage information or phone settings.
 */
package com.sysabex.yaaniemail.settings.navigation

import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import resources.DestinationIds
import navigation.SettingsNavigation

class SettingsNavigationImpl(private val accountManager: AccountManager) :
    SettingsNavigation {
    override suspend fun navigateToStorageInformation(context: Context, accountId: String) {
        // This call is awaited before the intent is built, so the activity starts only after it
        // returns, and an exception here stops navigation.
        accountManager.prepareAccount(accountId)
        Intent(context, SettingsActivity::class.java).apply {
            putExtra("destinationId", DestinationIds.storageInformation) // Storage information
        }.let { context.startActivity(it) }
    }

    override suspend fun navigateToPhoneSettings(context: Context, accountId: String) {
        accountManager.prepareAccount(accountId)
        Intent(context, SettingsActivity::class.java).apply {
            putExtra("destinationId", DestinationIds.phoneSettings) // Phone Settings
        }.let { context.startActivity(it) }
    }
}

package navigation

import android.content.Context

/** Opens a settings screen of the given account from outside the settings part. */
interface SettingsNavigation {
    suspend fun navigateToStorageInformation(context: Context, accountId: String)

    suspend fun navigateToPhoneSettings(context: Context, accountId: String)
}

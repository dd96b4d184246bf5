package deviceadmin

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import pinlock.SetupRepository

/**
 * Answers the pin lock flow from the device policy manager, acting as the app's device admin
 * component.
 */
class DeviceAdminHelper(
    private val context: Context,
    private val devicePolicyManager: DevicePolicyManager,
    private val adminComponent: ComponentName
) : SetupRepository {

    override fun isAdminActive(): Boolean = devicePolicyManager.isAdminActive(adminComponent)

    override fun hasComplexPassword(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            devicePolicyManager.passwordComplexity != DevicePolicyManager.PASSWORD_COMPLEXITY_NONE

    override fun isPasswordSufficient(): Boolean = devicePolicyManager.isActivePasswordSufficient

    @Suppress("DEPRECATION")
    override fun updatePasswordQuality() {
        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC)
    }

    override fun isPinLockInfoShown(): Boolean {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val shown = preferences.getBoolean(KEY_INFO_SHOWN, false)
        if (!shown) preferences.edit().putBoolean(KEY_INFO_SHOWN, true).apply()
        return shown
    }

    private companion object {
        const val PREFERENCES_NAME = "pin_lock"
        const val KEY_INFO_SHOWN = "pinLockInfoShown"
    }
}

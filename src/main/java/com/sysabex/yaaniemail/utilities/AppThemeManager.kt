package com.sysabex.yaaniemail.utilities

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.sysabex.yaaniemail.StyleResources

/**
 * Utility class to manage app theme based on account type
 */
object AppThemeManager {

    /**
     * Get the appropriate theme based on account type
     */
    fun getThemeForAccount(isAccountBusiness: Boolean): Int {
        return if (isAccountBusiness) {
            StyleResources.businessTheme
        } else {
            StyleResources.defaultTheme
        }
    }

    /**
     * Get the theme resource ID declared for the activity
     */
    private fun getActivityThemeResource(activity: Activity): Int {
        // Get the theme resource directly from the activity
        val packageManager = activity.packageManager
        val componentName = activity.componentName
        // Throws NameNotFoundException if the activity's component cannot be resolved; it is not
        // caught here.
        val activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        return activityInfo.themeResource
    }

    /**
     * Get the saved theme from SharedPreferences
     */
    private fun getSavedTheme(context: Context): Int {
        // -1 is the "nothing saved" value, so the first call always counts as a change.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("selected_app_theme", -1)
    }

    /**
     * Save the currently applied theme to SharedPreferences
     */
    private fun saveTheme(context: Context, themeResource: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putInt("selected_app_theme", themeResource)
        }
    }

    /**
     * Apply theme based on account type
     * Only applies theme if it differs from the previously saved theme
     * or from the theme declared for the activity
     *
     * @param activity The activity to apply theme to
     * @param isAccountBusiness Whether the current account is business type
     */
    fun applyTheme(activity: Activity, isAccountBusiness: Boolean) {
        val correctTheme = getThemeForAccount(isAccountBusiness)
        val previousTheme = getSavedTheme(activity)
        val currentActivityTheme = getActivityThemeResource(activity)

        // Check if theme actually changed by comparing with previously saved theme
        // Also check if activity theme differs from what we want
        val themeChanged = correctTheme != previousTheme || currentActivityTheme != correctTheme

        if (themeChanged) {
            // setTheme only has full effect before views are inflated, so this should run before
            // setContentView.
            activity.setTheme(correctTheme)

            // Save the applied theme
            saveTheme(activity, correctTheme)

            // Also apply explicitly to the activity's theme attributes
            activity.theme.applyStyle(correctTheme, true)
        }
    }

    /**
     * Wrap a context with theme based on account type
     * Useful for creating contexts with specific themes
     *
     * @param context The base context
     * @param isAccountBusiness Whether the current account is business type
     * @return ContextThemeWrapper with the appropriate theme
     */
    fun wrapWithTheme(context: Context, isAccountBusiness: Boolean): Context {
        // The wrapper only themes resources resolved through it; the base context keeps its own
        // theme.
        val themeResource = getThemeForAccount(isAccountBusiness)
        return ContextThemeWrapper(context, themeResource)
    }
}

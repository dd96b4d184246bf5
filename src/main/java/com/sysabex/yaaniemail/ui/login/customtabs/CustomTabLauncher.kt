/*
 * Wraps CustomTabActivityHelper for one activity: the helper binds to the Custom Tabs service with
 * the activity's lifecycle, onConnected warms up mostOftenUsedUri, and openUrl builds and launches
 * the tab.
 */
package com.sysabex.yaaniemail.ui.login.customtabs

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity

class CustomTabLauncher(
    private val activity: FragmentActivity,
    private val mostOftenUsedUri: Uri
) : CustomTabActivityHelper.ConnectionCallback {

    /**
     * activityContext is a getter with no backing field, so reading it here works although it is
     * declared below.
     */
    private val helper: CustomTabActivityHelper = CustomTabActivityHelper(
        lifecycle = activity.lifecycle,
        context = activityContext,
        connectionCallback = this
    )

    private val activityContext: Context
        get() = activity.baseContext


    override fun onConnected() {
        helper.mayLaunchUrl(this.mostOftenUsedUri)
    }

    fun openUrl(uri : Uri = this.mostOftenUsedUri) {
        // helper.session stays null until the service connects and a session is made.
        val builder = CustomTabsIntent.Builder(helper.session)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
            .setShowTitle(true)

        val customTabsIntent = builder.build()
        CustomTabActivityHelper.launchCustomTab(activity, customTabsIntent, uri)
    }

}

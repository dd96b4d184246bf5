/*
 * Shows the terms and conditions in the shared web-view settings screen, loading the terms URL
 * that the injected EnvironmentManager supplies.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.termsconditions

import com.sysabex.yaaniemail.ui.settings.fragments.BaseWebViewSettingsItemFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.android.ext.android.inject

class SettingsTermsConditionsFragment : BaseWebViewSettingsItemFragment() {

    private val environmentManager: EnvironmentManager by inject()

    override fun getUrl(): String = environmentManager.getTermsUrl()
}

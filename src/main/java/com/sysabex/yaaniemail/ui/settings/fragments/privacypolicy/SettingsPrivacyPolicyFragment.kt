/*
 * Shows the privacy policy in the shared web view settings screen. The address comes from the
 * lazily injected EnvironmentManager whenever the base class asks for the URL.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.privacypolicy

import com.sysabex.yaaniemail.ui.settings.fragments.BaseWebViewSettingsItemFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.android.ext.android.inject

class SettingsPrivacyPolicyFragment : BaseWebViewSettingsItemFragment() {

    private val environmentManager by inject<EnvironmentManager>()

    override fun getUrl(): String = environmentManager.getPrivacyUrl()
}

/*
 * Supplies the terms URL held by the injected EnvironmentManager as this titled fragment's page
 * URL.
 */
package com.sysabex.yaaniemail.settings.fragments.termsconditions

import base.TitledFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.android.ext.android.inject

class SettingsTermsConditionsFragment : TitledFragment() {

    private val environmentManager by inject<EnvironmentManager>()

    override fun pageUrl(): String? = environmentManager.termsUrl

}

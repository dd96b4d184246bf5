/*
 * Gives the shared policy screen its privacy policy address, taken from the environment manager.
 */
package com.sysabex.yaaniemail.settings.fragments.privacypolicy

import com.sysabex.yaaniemail.utilities.EnvironmentManager
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import policy.BasePolicyFragment

class SettingsPrivacyPolicyFragment : BasePolicyFragment() {
    /**
     * Resolved from the Koin scope on first use and then cached; SYNCHRONIZED makes concurrent
     * first reads resolve it only once.
     */
    private val environmentManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoinScope()
            .get<EnvironmentManager>(EnvironmentManager::class, null, null)
    }

    private val environmentManager: EnvironmentManager by environmentManagerLazy

    override val policyUrl: String get() = environmentManager.getPrivacyUrl()
}

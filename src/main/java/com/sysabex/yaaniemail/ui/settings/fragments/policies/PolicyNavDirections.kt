/*
 * Builds the argument-free navigation actions that leave the policies menu. All callers share the
 * one factory held in the companion object, and each method wraps a fixed action id.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.policies

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class PolicyNavDirections {
    companion object {
        val factory = PolicyNavFactory()
    }

    class PolicyNavFactory {
        fun actionToPrivacyPolicy(): NavDirections =
            ActionOnlyNavDirections(ViewIds.actionSettingsPoliciesTopLevelFragmentToSettingsPrivacyPolicyFragment)

        fun actionToEndUserLicenceAgreement(): NavDirections =
            ActionOnlyNavDirections(ViewIds.actionSettingsPoliciesTopLevelFragmentToEndUserLicenceAgreementFragment)
    }
}

/*
 * Builds the two argument-free routes out of the policies page, each an ActionOnlyNavDirections
 * with an empty Bundle and one action id.
 */
package com.sysabex.yaaniemail.settings.fragments.policies

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Actions out of the policies page; none carries arguments.
 */
class SettingsPoliciesTopLevelFragmentDirections private constructor() {
    companion object {
        fun actionToEndUserLicenceAgreement(): NavDirections = ActionOnlyNavDirections(R.id.actionToEndUserLicenceAgreement)
        fun actionToPrivacyPolicy(): NavDirections = ActionOnlyNavDirections(R.id.actionToPrivacyPolicy)
    }
}

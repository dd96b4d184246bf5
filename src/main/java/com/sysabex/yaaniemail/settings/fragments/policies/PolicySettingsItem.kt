/*
 * Lists the policy entries offered in settings, each tied to the string resource for its label.
 */
package com.sysabex.yaaniemail.settings.fragments.policies

import androidx.annotation.Keep
import resources.R

@Keep
enum class PolicySettingsItem(val stringRes: Int) {
    EndUserLicenceAgreement(R.string.privacy_policy_eula_option_item),

    PrivacyPolicy(R.string.privacy_policy_option_item)
}

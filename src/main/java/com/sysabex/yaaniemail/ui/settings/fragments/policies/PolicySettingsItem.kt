/*
 * Lists the policy menu entries with their title strings; declaration order is row order, since
 * values() feeds the adapter directly.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.policies

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.StringResources

@Keep
enum class PolicySettingsItem(@StringRes val stringRes: Int) {
    EndUserLicenceAgreement(StringResources.end_user_licence_agreement),
    PrivacyPolicy(StringResources.privacy_policy)
}

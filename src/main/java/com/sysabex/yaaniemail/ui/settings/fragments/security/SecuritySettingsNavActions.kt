/*
 * Builds navigation directions for each security settings destination, each wrapping a single
 * action id with no arguments, for the security menu fragment to pass to its NavController when an
 * entry is tapped.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.security

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class SecuritySettingsNavActions {

    companion object {

        fun changePasswordDirections(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_change_password)

        fun changePhoneNumberDirections(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_change_phone_number)

        fun recoveryOptionsDirections(): NavDirections =
            ActionOnlyNavDirections(ViewIds.action_recovery_options)
    }
}

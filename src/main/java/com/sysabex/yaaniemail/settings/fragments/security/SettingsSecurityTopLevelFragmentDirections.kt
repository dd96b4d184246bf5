/*
 * Builds the four argument-free routes out of the security settings. Each is an
 * ActionOnlyNavDirections holding only its action id, so the destination gets an empty Bundle.
 */
package com.sysabex.yaaniemail.settings.fragments.security

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Actions out of the security settings; none carries arguments.
 */
class SettingsSecurityTopLevelFragmentDirections private constructor() {
    companion object {
        fun actionToChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.actionToChangePassword)
        fun actionToChangePhoneNumber(): NavDirections = ActionOnlyNavDirections(R.id.actionToChangePhoneNumber)
        fun actionToRecoveryOptions(): NavDirections = ActionOnlyNavDirections(R.id.actionToRecoveryOptions)
        fun actionToInlineImages(): NavDirections = ActionOnlyNavDirections(R.id.actionToInlineImages)
    }
}

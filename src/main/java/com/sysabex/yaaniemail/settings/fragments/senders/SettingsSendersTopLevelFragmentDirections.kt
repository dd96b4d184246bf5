/*
 * Builds the two argument-free routes out of sender management, to the blocked and the safe
 * senders, each an ActionOnlyNavDirections with an empty Bundle.
 */
package com.sysabex.yaaniemail.settings.fragments.senders

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Actions out of the sender management page; none carries arguments.
 */
class SettingsSendersTopLevelFragmentDirections private constructor() {
    companion object {
        fun actionToBlockedSenders(): NavDirections = ActionOnlyNavDirections(R.id.actionToBlockedSenders)
        fun actionToSafeSenders(): NavDirections = ActionOnlyNavDirections(R.id.actionToSafeSenders)
    }
}

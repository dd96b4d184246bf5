/*
 * Builds the NavDirections for the routes out of one account's settings. Routes without arguments
 * use ActionOnlyNavDirections and carry an empty Bundle. The two routes with an address use
 * private data classes whose arguments getter builds a fresh Bundle on each read.
 */
package com.sysabex.yaaniemail.settings.fragments.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Actions out of the settings of one account. Auto reply and folder management get the account address under "emailAddress".
 */
class SettingsAccountFragmentDirections private constructor() {
    /**
     * As a data class, two of these actions with the same address are equal.
     */
    private data class ActionToAutoReply(
        val emailAddress: String
    ) : NavDirections {
        override val actionId: Int = R.id.actionToAutoReply

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The address goes under "accountId", the key
                // SettingsAutoReplyFragmentArgs.fromBundle reads; under any other key that screen
                // throws IllegalArgumentException.
                result.putString("accountId", this.emailAddress)
                return result
            }
    }

    private data class ActionToFolderManagement(
        val emailAddress: String?
    ) : NavDirections {
        override val actionId: Int = R.id.actionToFolderManagement

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null address is stored as a null value under the key, so the key is still
                // present for the receiving screen.
                result.putString("emailAddress", this.emailAddress)
                return result
            }
    }

    companion object {
        fun actionToProfile(): NavDirections = ActionOnlyNavDirections(R.id.actionToProfile)
        fun actionToSecurity(): NavDirections = ActionOnlyNavDirections(R.id.actionToSecurity)
        fun actionToAutoReply(emailAddress: String): NavDirections = ActionToAutoReply(emailAddress)
        fun actionToAiSettings(): NavDirections = ActionOnlyNavDirections(R.id.actionToAiSettings)
        fun actionToFolderManagement(emailAddress: String?): NavDirections = ActionToFolderManagement(emailAddress)
        fun actionToNotificationSettings(): NavDirections = ActionOnlyNavDirections(R.id.actionToNotificationSettings)
        fun actionToSenderManagement(): NavDirections = ActionOnlyNavDirections(R.id.actionToSenderManagement)
        fun actionToPolicies(): NavDirections = ActionOnlyNavDirections(R.id.actionToPolicies)
        fun actionToHelp(): NavDirections = ActionOnlyNavDirections(R.id.actionToHelp)
        fun actionToStorage(): NavDirections = ActionOnlyNavDirections(R.id.actionToStorage)
    }
}

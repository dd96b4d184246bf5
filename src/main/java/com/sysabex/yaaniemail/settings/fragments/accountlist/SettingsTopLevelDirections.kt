/*
 * Builds the NavDirections out of the settings top level. Four routes carry no arguments and an
 * empty Bundle. actionToAccountSettings wraps the id in a private data class whose arguments
 * getter builds a new Bundle on every read.
 */
package com.sysabex.yaaniemail.settings.fragments.accountlist

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Actions out of the settings top level: the app-wide pages, and the settings of one account (its id under "accountId").
 */
class SettingsTopLevelDirections private constructor() {
    private data class ActionToAccountSettings(
        val accountId: String
    ) : NavDirections {
        override val actionId: Int = R.id.actionToAccountSettings

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored under "accountId"; the receiving screen must read the same key.
                result.putString("accountId", this.accountId)
                return result
            }
    }

    companion object {
        fun actionToAbout(): NavDirections = ActionOnlyNavDirections(R.id.actionToAbout)
        fun actionToAppLanguage(): NavDirections = ActionOnlyNavDirections(R.id.actionToAppLanguage)
        fun actionToMessagePreview(): NavDirections = ActionOnlyNavDirections(R.id.actionToMessagePreview)
        fun actionToAppTheme(): NavDirections = ActionOnlyNavDirections(R.id.actionToAppTheme)
        fun actionToAccountSettings(accountId: String): NavDirections = ActionToAccountSettings(accountId)
    }
}

/*
 * Builds the navigation action from the recovery options screen to the password verification
 * dialog. The action carries a title and a description, which are packed into a Bundle as string
 * arguments.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.recovery

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

class SettingsRecoveryOptionsFragmentDirections private constructor() {
    private data class ActionToVerifyPasswordDialog(
        private val title: String,
        private val description: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_settingsRecoveryOptionsFragment_to_verifyPasswordDialogFragment

        /**
         * A new Bundle is built on every read, so callers never share one. The keys "title" and
         * "description" must match the argument names the destination expects.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("description", this.description)
                return result
            }

        override fun toString(): String =
            "ActionSettingsRecoveryOptionsFragmentToVerifyPasswordDialogFragment(title=$title, description=$description)"
    }

    companion object ActionFactory {
        /**
         * This is the only way to obtain the action, because the data class is private. It returns
         * the action typed as NavDirections, ready for NavController.navigate.
         */
        fun actionToVerifyPasswordDialog(title: String, description: String): NavDirections =
            ActionToVerifyPasswordDialog(title, description)
    }
}

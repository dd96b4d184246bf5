/*
 * Builds the global route to the password verification dialog, carrying the given title and info
 * strings in a Bundle.
 */
package com.sysabex.yaaniemail.settings.fragments.recovery

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Global action of the settings graph to the verify-password dialog, with its title and info text.
 */
class RecoveryDirections private constructor() {
    private data class ActionGlobalVerifyPasswordDialogFragment(
        val title: String,
        val info: String
    ) : NavDirections {
        override val actionId: Int = R.id.actionGlobalVerifyPasswordDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys "title" and "info" must match what the dialog reads; the getter builds
                // a new Bundle on each read.
                result.putString("title", this.title)
                result.putString("info", this.info)
                return result
            }
    }

    companion object {
        fun actionGlobalVerifyPasswordDialogFragment(title: String, info: String): NavDirections = ActionGlobalVerifyPasswordDialogFragment(title, info)
    }
}

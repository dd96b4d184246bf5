/*
 * Rebuilds the auto reply screen's argument from a navigation Bundle: the string stored under
 * "accountId" becomes autoReply.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe-Args class of settingsAutoReplyFragment (absent from the tree): the account whose auto reply is edited. */
data class SettingsAutoReplyFragmentArgs(

    val autoReply: String

) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsAutoReplyFragmentArgs {
            bundle.classLoader = SettingsAutoReplyFragmentArgs::class.java.classLoader
            return if (bundle.containsKey("accountId")) {
                // A key that is present but holds null fails here with a NullPointerException from
                // !!, not with the IllegalArgumentException below.
                SettingsAutoReplyFragmentArgs(bundle.getString("accountId")!!)
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}

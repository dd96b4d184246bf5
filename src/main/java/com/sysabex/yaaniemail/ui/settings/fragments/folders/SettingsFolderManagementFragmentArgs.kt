/*
 * Reads the folder management screen's single argument back from a navigation Bundle. The key must
 * be present, but its value may be null; without the key, fromBundle throws
 * IllegalArgumentException.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFolderManagementFragmentArgs(

    val managedFolderId: String?

) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsFolderManagementFragmentArgs {
            bundle.classLoader = SettingsFolderManagementFragmentArgs::class.java.classLoader
            // Only the key's presence is checked, so a stored null yields args with a null
            // managedFolderId.
            return if (bundle.containsKey("managedFolderId")) {
                SettingsFolderManagementFragmentArgs(
                    bundle.getString("managedFolderId")
                )
            } else {
                throw IllegalArgumentException("Required argument \"managedFolderId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}

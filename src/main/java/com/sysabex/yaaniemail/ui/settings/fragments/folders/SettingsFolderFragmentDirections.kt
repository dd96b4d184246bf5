/*
 * Builds the navigation request from the folder settings list to the folder management screen,
 * carrying an optional folder id in the argument bundle under the key "managedFolderId".
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class SettingsFolderFragmentDirections private constructor() {

    private data class ActionSettingsFolderFragmentToSettingsFolderManagementFragment(
        val managedFolderId: String?
    ) : NavDirections {

        override val actionId: Int = ViewIds.action_settingsFolderFragment_to_settingsFolderManagementFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null id is still stored under the key, so the receiving side's containsKey
                // check passes and reads the id back as null.
                result.putString("managedFolderId", this.managedFolderId)
                return result
            }
    }

    companion object {
        fun actionToSettingsFolderManagement(managedFolderId: String?): NavDirections =
            ActionSettingsFolderFragmentToSettingsFolderManagementFragment(managedFolderId)
    }
}

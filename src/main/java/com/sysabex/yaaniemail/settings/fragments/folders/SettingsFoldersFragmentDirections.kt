/*
 * Builds the one route from the folder list to the folder editor, packing the folder into a Bundle
 * under "managedFolder".
 */
package com.sysabex.yaaniemail.settings.fragments.folders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityFolder
import java.io.Serializable

/**
 * Action from the folder list to the folder editor, which gets the folder under "managedFolder".
 */
class SettingsFoldersFragmentDirections private constructor() {
    private data class ActionSettingsFoldersFragmentToEditFolderFragment(
        val managedFolder: EntityFolder?
    ) : NavDirections {
        override val actionId: Int = R.id.actionSettingsFoldersFragmentToEditFolderFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The checks run on each read of arguments. Parcelable is tried first, so a class
                // implementing both interfaces travels as Parcelable. A null folder takes the same
                // branch and is stored as null.
                if (Parcelable::class.java.isAssignableFrom(EntityFolder::class.java)) {
                    result.putParcelable("managedFolder", this.managedFolder as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EntityFolder::class.java)) {
                    result.putSerializable("managedFolder", this.managedFolder as Serializable?)
                } else {
                    // Reached only if EntityFolder implements neither interface, and then on every
                    // read of arguments.
                    throw UnsupportedOperationException(EntityFolder::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionSettingsFoldersFragmentToEditFolderFragment(managedFolder: EntityFolder?): NavDirections = ActionSettingsFoldersFragmentToEditFolderFragment(managedFolder)
    }
}

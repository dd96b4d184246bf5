/*
 * Builds navigation actions from the profile screen to an action bottom sheet and to a password
 * check dialog. Callers get plain NavDirections from the shared factory, and the two private
 * classes carry the action id. Each time arguments is read, the Bundle is built fresh under fixed
 * keys that the destinations must read back by the same names. Equality, hash and text form are
 * written by hand for each class.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

class ProfileNavDirections {
    companion object {
        val factory = ProfileActionFactory()
    }

    class ProfileActionFactory {
        fun actionToBottomSheet(bottomSheetItems: Array<BottomSheetActionItem>): NavDirections = ActionToBottomSheet(bottomSheetItems)

        fun actionToVerifyPassword(title: String, description: String): NavDirections = ActionToVerifyPassword(title, description)
    }

    private class ActionToBottomSheet(private val bottomSheetItems: Array<BottomSheetActionItem>) : NavDirections {

        override val actionId: Int = ViewIds.actionSettingsProfileFragmentToBottomSheetDialogFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // The items go in as a Parcelable array, so the receiving dialog must read them
                // back with this same key.
                putParcelableArray("bottomSheetItems", bottomSheetItems)
            }

        // Arrays are compared by reference here, while the hash uses their content.
        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else if (other !is ActionToBottomSheet) {
            false
        } else {
            bottomSheetItems == other.bottomSheetItems
        }

        override fun hashCode(): Int = bottomSheetItems.contentHashCode()

        override fun toString(): String = "ActionSettingsProfileFragmentToBottomSheetDialogFragment(bottomSheetItems=" + bottomSheetItems.contentToString() + ")"
    }

    private class ActionToVerifyPassword(private val title: String, private val description: String) : NavDirections {

        override val actionId: Int = ViewIds.actionSettingsProfileFragmentToVerifyPasswordDialogFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // The receiving dialog reads title and description under these exact keys;
                // renaming one here without changing the receiver would leave that argument unset.
                putString("title", title)
                putString("description", description)
            }

        override fun equals(other: Any?): Boolean = if (this === other) {
            true
        } else if (other !is ActionToVerifyPassword) {
            false
        } else {
            if (title != other.title) {
                false
            } else {
                description == other.description
            }
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            // Standard two-field mix: for example, a title hash of 2 and a description hash of 5
            // give 31 * 2 + 5 = 67, so swapping the two strings usually changes the hash.
            result = 31 * result + description.hashCode()
            return result
        }

        override fun toString(): String = "ActionSettingsProfileFragmentToVerifyPasswordDialogFragment(title=" + title + ", description=" + description + ")"
    }
}

/*
 * The private constructor and the private ActionToBottomSheet leave actionToBottomSheet as the
 * only way to build these directions. Navigation reads actionId and arguments from the
 * NavDirections it returns.
 */
package com.sysabex.yaaniemail.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

/**
 * Global actions of the settings graph: the bottom sheet gets its items as a Parcelable array under "bottomSheetItems".
 */
class SettingsNavGraphDirections private constructor() {
    /**
     * equals and hashCode are overridden because a data class compares arrays by identity, so two
     * actions with equal items would otherwise differ.
     */
    private data class ActionToBottomSheet(
        val bottomSheetItems: Array<BottomSheetActionItem>
    ) : NavDirections {
        override val actionId: Int = R.id.actionToBottomSheet

        /**
         * Builds a new Bundle on every read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putParcelableArray("bottomSheetItems", this.bottomSheetItems)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToBottomSheet) return false
            if (!bottomSheetItems.contentEquals(other.bottomSheetItems)) return false
            return true
        }

        /**
         * Derived from the array's contents, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = 0
            result = 31 * result + bottomSheetItems.contentHashCode()
            return result
        }
    }

    companion object {
        fun actionToBottomSheet(bottomSheetItems: Array<BottomSheetActionItem>): NavDirections = ActionToBottomSheet(bottomSheetItems)
    }
}

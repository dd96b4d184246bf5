/*
 * actionConfirmation returns directions whose action id is the confirmation dialog's destination
 * id. The view type goes in as a Serializable, and each read of arguments builds a new Bundle.
 */
package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.data.enums.ConfirmationDialogViewType
import navigation.NavigationDestinations

/** The navigation of ProposeNewTimeFragment: its confirmation dialog, which reads "viewType". */
class ProposeNewTimeFragmentDirections private constructor() {
    /**
     * As a data class, two directions with the same view type are equal.
     */
    private data class ActionConfirmation(val viewType: ConfirmationDialogViewType) : NavDirections {
        override val actionId: Int = NavigationDestinations.confirmation_dialog
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("viewType", viewType) }
    }

    companion object {
        fun actionConfirmation(viewType: ConfirmationDialogViewType): NavDirections = ActionConfirmation(viewType)
    }
}

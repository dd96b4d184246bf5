/*
 * Defines the two birth date actions, each pairing an icon with a text resource, and turns them
 * into bottom sheet items.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile.models

import androidx.annotation.Keep
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class BirthDateActions constructor(
    val drawableRes: Int,
    val stringRes: Int
) {
    SHOW_PICKER(
        DrawableRes.ic_show_picker,
        StringResources.show_picker
    ),
    DELETE_SELECTED_DATE(
        DrawableRes.ic_delete_selected_date,
        StringResources.delete_selected_date
    );

    companion object {
        /**
         * Items follow declaration order, so the picker action always comes before the delete
         * action.
         */
        fun toActionItems() =
            values().map { BottomSheetActionItem(it.drawableRes, it.stringRes) }
    }
}

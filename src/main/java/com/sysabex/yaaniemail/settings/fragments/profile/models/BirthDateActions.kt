/*
 * Defines the two actions of the birth date bottom sheet and turns them into sheet items, each
 * pairing an icon with a label.
 */
package com.sysabex.yaaniemail.settings.fragments.profile.models

import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import androidx.annotation.Keep
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class BirthDateActions(
    val drawableRes: Int,
    val stringRes: Int
) {
    SHOW_PICKER(DrawableRes.v, StringRes.u8),
    DELETE_SELECTED_DATE(DrawableRes.w, StringRes.k4);

    companion object {
        /**
         * Keeps declaration order, so the picker item comes before the delete item.
         */
        fun toActionItems() = entries.map { action ->
            BottomSheetActionItem(action.drawableRes, action.stringRes)
        }
    }
}

/*
 * Defines the profile photo bottom sheet actions and builds the sheet items, leaving out any
 * action that needs an existing photo when there is none.
 */
package com.sysabex.yaaniemail.settings.fragments.profile.models

import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import androidx.annotation.Keep
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class ProfilePhotoActions(
    val drawableRes: Int,
    val stringRes: Int,
    val isUsableWhenPhotoNotExist: Boolean
) {
    SELECT_FROM_GALLERY(DrawableRes.Z, StringRes.t8, isUsableWhenPhotoNotExist = true),
    TAKE_PHOTO(DrawableRes.d0, StringRes.y9, isUsableWhenPhotoNotExist = true),
    DELETE_PROFILE_PHOTO(DrawableRes.g0, StringRes.o4, isUsableWhenPhotoNotExist = false);

    companion object {
        /**
         * For example, with no photo only the gallery and camera items remain, while with a photo
         * all three show in declaration order.
         */
        fun toActionItems(isProfilePhotoExist: Boolean) =
            entries.filter { isProfilePhotoExist || it.isUsableWhenPhotoNotExist }
                .map { action ->
                    BottomSheetActionItem(action.drawableRes, action.stringRes)
                }
    }
}

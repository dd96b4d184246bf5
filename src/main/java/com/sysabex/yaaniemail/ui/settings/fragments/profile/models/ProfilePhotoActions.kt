/*
 * Lists the profile photo actions with their icon and text resources. It builds the bottom sheet
 * items for them and leaves out any action that needs an existing photo when there is none.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.profile.models

import androidx.annotation.Keep
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class ProfilePhotoActions constructor(
    val drawableRes: Int,
    val stringRes: Int,
    val isUsableWhenPhotoNotExist: Boolean
) {
    SELECT_FROM_GALLERY(
        DrawableRes.ic_select_from_gallery,
        StringResources.select_from_gallery,
        true
    ),
    TAKE_PHOTO(
        DrawableRes.ic_take_photo,
        StringResources.take_photo,
        true
    ),
    DELETE_PROFILE_PHOTO(
        DrawableRes.ic_delete_profile_photo,
        StringResources.delete_profile_photo,
        false
    );

    companion object {
        fun buildActionItems(isProfilePhotoExist: Boolean): List<BottomSheetActionItem> {
            // An action is kept if it works without a photo or if a photo exists. With no photo,
            // only the gallery and camera items remain, in declaration order.
            return values()
                .filter { it.isUsableWhenPhotoNotExist || isProfilePhotoExist }
                .map { action -> BottomSheetActionItem(action.drawableRes, action.stringRes) }
        }
    }
}

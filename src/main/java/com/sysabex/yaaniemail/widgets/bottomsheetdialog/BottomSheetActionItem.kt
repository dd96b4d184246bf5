package com.sysabex.yaaniemail.widgets.bottomsheetdialog

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * One row of an action bottom sheet: its icon and its title. Parcelable, so that rows travel in
 * navigation arguments and come back as the navigation result.
 */
@Parcelize
data class BottomSheetActionItem(
    @DrawableRes val drawableRes: Int,
    @StringRes val stringRes: Int
) : Parcelable

/** Called with the tapped row and its adapter position. */
typealias BottomSheetActionListener = (item: BottomSheetActionItem, position: Int) -> Unit

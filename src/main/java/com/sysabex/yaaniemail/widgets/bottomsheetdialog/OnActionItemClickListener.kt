/*
 * Callback that reports which bottom sheet action was tapped and its position.
 */
package com.sysabex.yaaniemail.widgets.bottomsheetdialog

interface OnActionItemClickListener{
    fun onItemClick(item: BottomSheetActionItem, position: Int)
}

/*
 * Three quick message actions, each tied to an icon and a label resource. The companion lists them
 * and builds one bottom-sheet item per action from those two ids.
 */
package com.sysabex.yaaniemail.ui.email.messages.enums

import androidx.annotation.Keep
import com.sysabex.yaaniemail.DrawableResources
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class QuickMessageActionType(
    val drawableRes: Int,
    val stringRes: Int
) {
    REPLY(
        drawableRes = DrawableResources.replyIcon,
        stringRes = StringResources.reply
    ),
    REPLY_ALL(
        drawableRes = DrawableResources.replyAllIcon,
        stringRes = StringResources.replyAll
    ),
    FORWARD(
        drawableRes = DrawableResources.forwardIcon,
        stringRes = StringResources.forward
    );

    companion object {
        fun getActionTypes() = values().toList()

        /**
         * values() keeps declaration order (REPLY, REPLY_ALL, FORWARD), so item positions match
         * getActionTypes indices.
         */
        fun createBottomSheetItems() = values().map {
            BottomSheetActionItem(
                it.drawableRes,
                it.stringRes
            )
        }
    }
}

/*
 * Pairs each attachment click action with its drawable and string resource ids; DELETE is the only
 * constant defined here.
 */
package com.sysabex.yaaniemail.ui.email.composer.enums

import androidx.annotation.Keep
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources

@Keep
enum class AttachmentClickAction(
    val drawableRes: Int,
    val stringRes: Int,
) {
    DELETE(
        drawableRes = DrawableRes.ic_click_action_delete,
        stringRes = StringResources.attachment_action_delete
    )
}

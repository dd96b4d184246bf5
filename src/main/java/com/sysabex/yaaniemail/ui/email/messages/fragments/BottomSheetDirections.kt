package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.ui.email.messages.enums.QuickMessageActionType
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType

/**
 * The sheets the conversation screen opens, through its nav_graph_mail actions (the same action
 * ids as the mail detail's): the action sheet with a row per quick action, and the participant sheet.
 */
object BottomSheetDirections {
    fun actions(actionTypes: Array<QuickMessageActionType>): NavDirections =
        MailDetailFragmentDirections.actionBottomSheet(
            actionTypes.map { BottomSheetActionItem(it.drawableRes, it.stringRes) }.toTypedArray()
        )

    fun participantSheet(participant: Participant, actionTypes: Array<ParticipantDetailActionType>): NavDirections =
        MailDetailFragmentDirections.actionParticipantDetail(participant, null, arrayOf(*actionTypes))
}

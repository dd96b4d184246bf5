package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel

/**
 * The one navigation of ProposeNewTimeActionsBottomSheet, written from its caller: to the proposed-time list
 * with a title, the appointment and whether the sheet was opened from a mail's detail. No graph holds that
 * list (ProposedTimeListFragment exists nowhere), so the action id is only an id.
 */
class ProposeNewTimeActionsBottomSheetDirections private constructor() {
    private data class ActionToProposedTimeList(
        val title: String,
        val composeAppointmentModel: ComposeAppointmentModel,
        val isActionFromMailDetail: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.actionProposeNewTimeActionsBottomSheetToProposedTimeListFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("title", title)
                putParcelable("composeAppointmentModel", composeAppointmentModel)
                putBoolean("isActionFromMailDetail", isActionFromMailDetail)
            }
    }

    companion object {
        fun actionProposeNewTimeActionsBottomSheetToProposedTimeListFragment(
            title: String,
            composeAppointmentModel: ComposeAppointmentModel,
            isActionFromMailDetail: Boolean,
        ): NavDirections = ActionToProposedTimeList(title, composeAppointmentModel, isActionFromMailDetail)
    }
}

/*
 * Creates navigation actions that leave the calendar inbox screen for two destinations, each
 * carrying an answer and a subject. The companion's factory functions wrap those values in private
 * data classes implementing NavDirections, each with a fixed action id from ViewIds. The private
 * constructor keeps the outer class from being instantiated, so it serves only as a namespace for
 * the factories.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class CalendarInboxFragmentDirections private constructor() {
    private data class ActionToAppointmentDetailActionsBottomSheet(
        val answer: String,
        val subject: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_to_appointment_detail_actions_bottom_sheet

        /**
         * Builds a new Bundle on every read, holding both values as strings under the keys
         * "answer" and "subject".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        override fun toString(): String =
            "ActionCalendarInboxFragmentToAppointmentDetailActionsBottomSheet(answer=$answer, subject=$subject)"
    }

    private data class ActionToAnswerWithCommentDialog(
        val answer: String,
        val subject: String
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_to_answer_with_comment_dialog

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("answer", this.answer)
                result.putString("subject", this.subject)
                return result
            }

        override fun toString(): String =
            "ActionCalendarInboxFragmentToAppointmentAnswerWithCommentDialogFragment(answer=$answer, subject=$subject)"
    }

    companion object {
        /**
         * Both factories return only the NavDirections interface, so the destination is chosen by
         * which function is called, not by a visible concrete type.
         */
        fun toAppointmentDetailActionsBottomSheet(answer: String, subject: String): NavDirections =
            ActionToAppointmentDetailActionsBottomSheet(answer, subject)

        fun toAnswerWithCommentDialog(answer: String, subject: String): NavDirections =
            ActionToAnswerWithCommentDialog(answer, subject)
    }
}

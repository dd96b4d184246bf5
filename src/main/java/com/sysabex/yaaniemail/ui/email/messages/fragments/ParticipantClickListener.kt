/*
 * Turns a view click into a participant-detail request on the mail detail fragment. It passes the
 * first participant's address, an unreliable-sender model built from the mail, and an action type
 * chosen by whether blocking is allowed.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.view.View
import app.ui.MailDetail
import com.sysabex.yaaniemail.model.UnreliableSenderDetailModel
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType

internal class ParticipantClickListener(
    private val mailDetail: MailDetail,
    private val fragment: MailDetailFragment,
    private val canEmailBeBlocked: Boolean
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.onParticipantClicked(
            emailAddress = mailDetail.participants.first(),
            unreliableSenderDetailModel = UnreliableSenderDetailModel.from(mailDetail),
            detailActionType = ParticipantDetailActionType.from(canEmailBeBlocked)
        )
    }
}

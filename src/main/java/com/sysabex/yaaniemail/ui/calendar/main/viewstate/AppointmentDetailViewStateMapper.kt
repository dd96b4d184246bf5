/*
 * Maps an AppointmentDetail into detail-screen content by formatting its invite time with
 * EventTextHelper. The text depends on whether the currently selected account counts as a business
 * account, so the same detail can render differently per account.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

class AppointmentDetailViewStateMapper constructor(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val accountManager: AccountManager
) {
    fun toViewState(detail: AppointmentDetail, isInProgress: Boolean) : AppointmentDetailState.Content {
        // The account type is read on every call rather than stored, so the mapping follows
        // whichever account is selected at that moment.
        val isBusinessAccount = accountManager.selectedAccount.isBusinessAccount()
        val inviteTime =
            EventTextHelper.buildAppointmentText(
                context,
                isBusinessAccount,
                detail,
                dateTimeProvider
            )
        // isInProgress is passed through unchanged; the mapper only derives the invite text.
        return AppointmentDetailState.Content(detail, inviteTime, isInProgress)
    }
}

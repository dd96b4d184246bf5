package viewdata

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * Makes the calendar inbox items. The invite text is formatted for the account selected when the
 * item is made.
 */
class CalendarEventsProvider(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val accountManager: AccountManager
) {

    fun map(detail: AppointmentDetail): CalendarInboxViewItem {
        val isBusinessAccount = accountManager.selectedAccount.isBusinessAccount()
        val inviteTime = EventTextHelper.buildAppointmentText(context, isBusinessAccount, detail, dateTimeProvider)
        return CalendarInboxViewItem(detail, inviteTime)
    }
}

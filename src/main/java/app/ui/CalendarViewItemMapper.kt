/*
 * Turns a calendar entity into a CalendarViewItem. It formats the event time through
 * EventTextHelper, passing the Android context, the injected DateTimeProvider and whether the
 * selected account is a business account.
 */
package app.ui

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

class CalendarViewItemMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val accountManager: AccountManager,
) {

    fun create(entity: EntityCalendarItem): CalendarViewItem {
        // The business flag is read from the selected account on every call, so the text matches
        // whichever account is selected when create runs.
        val eventTime = EventTextHelper.buildCalendarDateText(
            context = context,
            isBusinessAccount = accountManager.selectedAccount.isBusinessAccount(),
            calendarDetail = entity,
            dateTimeProvider = dateTimeProvider
        )

        return CalendarViewItem(
            entity = entity,
            eventTime = eventTime
        )
    }
}

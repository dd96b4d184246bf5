/*
 * Builds a widget row item from a mail, formatting its time as relative date text with
 * EventTextHelper once per list update instead of in every getViewAt.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import android.content.Context
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

fun MailEntity.toViewItem(dateTimeProvider: DateTimeProvider, context: Context): InboxAppWidgetViewItem {
    val formattedDate = EventTextHelper.formatRelativeDate(context, time, dateTimeProvider)
    return InboxAppWidgetViewItem(mail = this, dateTime = formattedDate)
}

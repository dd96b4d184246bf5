/*
 * Pairs a mail with its preformatted date text for one widget row.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import com.sysabex.yaaniemail.data.entities.MailEntity

data class InboxAppWidgetViewItem(val mail: MailEntity, val dateTime: String)

/*
 * Pairs a calendar entity with its ready-to-show event time text.
 */
package app.ui

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem

data class CalendarViewItem(
    val entity: EntityCalendarItem,
    val eventTime: CharSequence,
)

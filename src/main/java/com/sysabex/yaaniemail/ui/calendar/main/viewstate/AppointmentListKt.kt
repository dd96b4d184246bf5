/*
 * Orders appointment lists and builds the start and end time labels shown for each appointment.
 * The public sort, getStartText and getEndText only forward to private helpers. The label builders
 * compare the appointment's invitationDate-to-endDate span with an optional selected range, so a
 * caller should pass the same range to both to get matching labels.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.timePattern

fun List<AppointmentListItem>.sort(): List<AppointmentListItem> = sortByInvitationAndDuration()

fun AppointmentListItem.getEndText(
    context: Context,
    selectedStart: UserDateTime?,
    selectedEnd: UserDateTime?
): String = buildEndText(
    context = context,
    selectedStart = selectedStart,
    selectedEnd = selectedEnd
)


fun AppointmentListItem.getStartText(
    context: Context,
    selectedStart: UserDateTime?,
    selectedEnd: UserDateTime?
): String = buildStartText(
    context = context,
    selectedStart = selectedStart,
    selectedEnd = selectedEnd
)

// Ascending by start, then longer appointments first
private fun List<AppointmentListItem>.sortByInvitationAndDuration(): List<AppointmentListItem> = when {
    else -> sortedWith(Comparator { left, right ->
        when (val compareStart = compareValues(left.invitationDate, right.invitationDate)) {
            // The arguments are swapped so the longer duration sorts first. compareValues places a
            // null invitationDate or duration before any non-null value.
            0 -> when (val compareDuration = compareValues(right.duration, left.duration)) {
                // At this point compareStart is 0, so fully equal items keep their input order,
                // because sortedWith is stable.
                0 -> compareStart
                else -> compareDuration
            }
            else -> compareStart
        }
    })
}

private fun AppointmentListItem.buildEndText(
    context: Context,
    selectedStart: UserDateTime?,
    selectedEnd: UserDateTime?
): String {
    // The properties are read into locals so the null checks below can smart-cast them to
    // non-null.
    val invitationDate = this.invitationDate
    val endDate = this.endDate
    return when {
        allDay -> ""
        endDate == null || invitationDate == null -> ""
        selectedStart == null || selectedEnd == null -> endDate.format(context.timePattern())
        selectedStart > endDate || selectedEnd < invitationDate -> endDate.format(context.timePattern())
        // A selection that starts inside the appointment and ends before it ends gets no end
        // label. buildStartText shows the all-day label for this same case.
        selectedStart >= invitationDate && selectedEnd < endDate -> ""
        // For example, an appointment from 9:00 to 11:00 with a selection from 8:00 to 10:00 gets
        // the selection end, 10:00.
        selectedStart < invitationDate && selectedEnd < endDate -> selectedEnd.format(
            context.timePattern()
        )
        else -> endDate.format(context.timePattern())
    }
}

private fun AppointmentListItem.buildStartText(
    context: Context,
    selectedStart: UserDateTime?,
    selectedEnd: UserDateTime?
): String {
    val invitationDate = this.invitationDate
    val endDate = this.endDate
    return when {
        allDay -> context.getString(StringResources.all_day)
        invitationDate == null || endDate == null -> ""
        selectedStart == null || selectedEnd == null -> invitationDate.format(context.timePattern())
        selectedStart > endDate || selectedEnd < invitationDate -> invitationDate.format(context.timePattern())
        selectedStart >= invitationDate && selectedEnd < endDate -> context.getString(StringResources.all_day)
        // This branch is reached when the selection starts inside the appointment and ends at or
        // after its end. For example, an appointment from 9:00 to 11:00 with a selection from
        // 10:00 to 12:00 yields 10:00.
        selectedStart >= invitationDate -> selectedStart.format(context.timePattern())
        else -> invitationDate.format(context.timePattern())
    }
}

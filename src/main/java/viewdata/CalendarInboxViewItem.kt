package viewdata

import com.sysabex.yaaniemail.data.models.AppointmentDetail

/**
 * One invitation of the calendar inbox: the appointment and its invite time text, formatted once
 * when the item is made.
 */
data class CalendarInboxViewItem(
    val appointmentDetail: AppointmentDetail,
    val inviteTime: CharSequence
)

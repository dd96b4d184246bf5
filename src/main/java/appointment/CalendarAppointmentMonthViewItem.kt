/*
 * Holds the display strings, the underlying appointment and the click callback for one month-view
 * row. Equality is written by hand so that the callback is left out and the appointment is
 * compared with isSameAppointment rather than its own equals. The diff callback relies on this
 * equality to decide whether a row must be rebound.
 */
package appointment

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.isSameAppointment

data class CalendarAppointmentMonthViewItem(
    val appointmentSubject: String,
    val appointmentLocation: String,
    val appointmentStartTime: String,
    val appointmentEndTime: String,
    val appointment: AppointmentListItem,
    val onAppointment: () -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CalendarAppointmentMonthViewItem

        if (appointmentSubject != other.appointmentSubject) return false
        if (appointmentLocation != other.appointmentLocation) return false
        if (appointmentStartTime != other.appointmentStartTime) return false
        if (appointmentEndTime != other.appointmentEndTime) return false
        if (!appointment.isSameAppointment(other.appointment)) return false

        return true
    }

    /**
     * The hash combines the four strings with the appointment's own hashCode and leaves out the
     * callback.
     */
    override fun hashCode(): Int {
        var result = appointmentSubject.hashCode()
        result = 31 * result + appointmentLocation.hashCode()
        result = 31 * result + appointmentStartTime.hashCode()
        result = 31 * result + appointmentEndTime.hashCode()
        result = 31 * result + appointment.hashCode()
        return result
    }
}

/*
 * Treats two rows as the same appointment when their appointment ids match, and redraws a row when
 * the items differ under their hand-written equals.
 */
package appointment

import androidx.recyclerview.widget.DiffUtil

internal class AppointmentDiffCallback : DiffUtil.ItemCallback<CalendarAppointmentMonthViewItem>() {

    override fun areItemsTheSame(oldItem: CalendarAppointmentMonthViewItem, newItem: CalendarAppointmentMonthViewItem): Boolean =
        oldItem.appointment.appointmentId == newItem.appointment.appointmentId

    override fun areContentsTheSame(oldItem: CalendarAppointmentMonthViewItem, newItem: CalendarAppointmentMonthViewItem): Boolean =
        oldItem == newItem
}

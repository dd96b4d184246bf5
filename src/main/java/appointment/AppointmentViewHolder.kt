package appointment

import androidx.recyclerview.widget.RecyclerView
import appointment.ViewStyles.dim
import appointment.ViewStyles.setTiledBackground
import com.sysabex.yaaniemail.AttrRes
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.databinding.ItemAppointmentBinding
import com.sysabex.yaaniemail.extensions.setBackgroundColorRes
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextColorFromAttr

internal class AppointmentViewHolder(private val binding: ItemAppointmentBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun updateColors(binding: ItemAppointmentBinding, appointment: AppointmentListItem) {
        // Dims unanswered invitations unless the user organised the event. An organiser's own
        // events stay at full strength.
        val shouldDim = !appointment.isAnswered() && !appointment.isOrganiser()
        binding.headerField.dim(shouldDim)
        binding.appointmentCalendarColor.dim(shouldDim)

        // Dimmed rows and busy rows both get the busy colours, so the status branches below are
        // skipped for them.
        if (shouldDim || appointment.isBusy()) {
            binding.headerField.setBackgroundColorRes(ColorRes.busyHeader)
            binding.appointmentCalendarColor.setBackgroundColorRes(ColorRes.busySeparator)
        } else {
            when {
                appointment.isTentative() -> {
                    // Tentative and out-of-office headers use a repeating pattern rather than a
                    // flat colour.
                    binding.headerField.setTiledBackground(DrawableRes.tentativeHeaderBackground)
                    binding.appointmentCalendarColor.setTiledBackground(DrawableRes.tentativeSeparatorBackground)
                }

                appointment.isFree() -> {
                    binding.headerField.setBackgroundResource(DrawableRes.freeBackground)
                    binding.appointmentCalendarColor.setBackgroundResource(DrawableRes.freeBackground)
                }

                appointment.isOutOfOffice() -> {
                    binding.headerField.setTiledBackground(DrawableRes.outOfOfficeHeaderBackground)
                    binding.appointmentCalendarColor.setBackgroundColorRes(ColorRes.outOfOfficeSeparator)
                }
            }
        }
    }

    fun bind(item: CalendarAppointmentMonthViewItem) {
        val appointment = item.appointment
        with(binding) {
            updateColors(this, appointment)

            tvAppointmentSubject.text = item.appointmentSubject
            // Text dims on not-answered alone, unlike the header, which also spares organisers.
            tvAppointmentSubject.dim(!appointment.isAnswered())
            tvAppointmentLocation.text = item.appointmentLocation
            tvAppointmentLocation.dim(!appointment.isAnswered())
            tvAppointmentStartTime.text = item.appointmentStartTime
            tvAppointmentStartTime.dim(!appointment.isAnswered())
            tvAppointmentEndTime.text = item.appointmentEndTime
            tvAppointmentEndTime.dim(!appointment.isAnswered())

            // Only free appointments get a text colour set here.
            if (appointment.isFree()) {
                tvAppointmentSubject.setTextColorFromAttr(AttrRes.freeText)
                tvAppointmentLocation.setTextColorFromAttr(AttrRes.freeText)
            }

            // The listener is set again on every bind, so a recycled holder always calls the
            // current item's callback. Throttling drops rapid repeat taps.
            root.setOnThrottledClickListener { item.onAppointment() }
        }
    }
}

/*
 * Binds one month-view appointment row: the text comes from the item, while dimming and the header
 * and separator backgrounds depend on whether the appointment is answered, organised by the user,
 * and busy, tentative, free or out of office. RecyclerView reuses holders, so each bind must reset
 * every visual property an earlier bind may have changed. The text colours captured at
 * construction are put back for appointments that are not free.
 */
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

    /**
     * Captured from the freshly inflated layout, before any bind, so they can be restored after a
     * free appointment has changed the colour.
     */
    private val defaultTitleTextColors = binding.titleText.textColors
    private val defaultLocationTextColors = binding.locationText.textColors

    private fun updateColors(binding: ItemAppointmentBinding, appointment: AppointmentListItem) {
        // Unanswered rows are dimmed unless the user organises the appointment: unanswered and not
        // organiser gives 50% alpha, while answered or organiser gives full alpha.
        val shouldDim = !appointment.isAnswered() && !appointment.isOrganiser
        binding.contentLayout.dim(shouldDim)
        binding.separatorView.dim(shouldDim)

        // A dimmed row takes the busy look whatever its actual status; when none of the later
        // branches match, the backgrounds stay as they were.
        if (shouldDim || appointment.isBusy()) {
            binding.contentLayout.setBackgroundColorRes(ColorRes.busyHeader)
            binding.separatorView.setBackgroundColorRes(ColorRes.busySeparator)
        } else {
            // Checks run in this order, so an appointment reporting more than one status takes the
            // first matching look.
            when {
                appointment.isTentative() -> {
                    binding.contentLayout.setTiledBackground(DrawableRes.tentativeHeaderBackground)
                    binding.separatorView.setTiledBackground(DrawableRes.tentativeSeparatorBackground)
                }

                appointment.isFree() -> {
                    binding.contentLayout.setBackgroundResource(DrawableRes.freeBackground)
                    binding.separatorView.setBackgroundResource(DrawableRes.freeBackground)
                }

                appointment.isOutOfOffice() -> {
                    binding.contentLayout.setTiledBackground(DrawableRes.outOfOfficeHeaderBackground)
                    binding.separatorView.setBackgroundColorRes(ColorRes.outOfOfficeSeparator)
                }
            }
        }
    }

    fun bind(item: CalendarAppointmentMonthViewItem) {
        val appointment = item.appointment
        with(binding) {
            updateColors(this, appointment)

            titleText.text = item.appointmentSubject
            // Text dimming depends only on the answered state, so organisers still get dimmed text
            // for unanswered appointments while their header stays undimmed.
            titleText.dim(!appointment.isAnswered())
            locationText.text = item.appointmentLocation
            locationText.dim(!appointment.isAnswered())
            timeText.text = item.appointmentStartTime
            timeText.dim(!appointment.isAnswered())
            statusText.text = item.appointmentEndTime
            statusText.dim(!appointment.isAnswered())

            // Free appointments get the free text colour; others get the layout's original colours.
            if (appointment.isFree()) {
                titleText.setTextColorFromAttr(AttrRes.freeText)
                locationText.setTextColorFromAttr(AttrRes.freeText)
            } else {
                titleText.setTextColor(defaultTitleTextColors)
                locationText.setTextColor(defaultLocationTextColors)
            }

            // The listener is replaced on every bind so that a click calls the callback of the
            // item currently shown.
            root.setOnThrottledClickListener { item.onAppointment() }
        }
    }
}

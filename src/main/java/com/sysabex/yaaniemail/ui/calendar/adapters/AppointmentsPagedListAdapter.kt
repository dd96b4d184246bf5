/*
 * Binds the calendar inbox's paged rows: for each CalendarInboxViewItem it fills the subject,
 * invite time and location, loads the organizer avatar, and wires three answer buttons that report
 * the row's appointment with an answer string taken from CalendarAnswerType. PagingDataAdapter
 * compares pages through DIFF, which matches rows by the appointment's localId and rebinds a row
 * only when its item no longer equals the old one.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.calendar.databinding.ItemCalendarInboxBinding
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import imageloading.GlideRequestBuilder
import viewdata.CalendarInboxViewItem

/**
 * The calendar inbox's invitations, paged: subject, invite time, place and the organizer's avatar. The
 * accept, decline and tentative buttons hand the row's appointment and the answer to [onListItemClick].
 */
class AppointmentsPagedListAdapter(
    private val onListItemClick: (AppointmentDetail?, String) -> Unit,
    private val glideRequestBuilder: GlideRequestBuilder,
) : PagingDataAdapter<CalendarInboxViewItem, AppointmentsPagedListAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ItemCalendarInboxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemCalendarInboxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * getItem gives null for a placeholder that is not loaded yet; the texts are then set to
         * null and the buttons still report a null appointment.
         */
        val item = getItem(position)
        val detail = item?.appointmentDetail
        with(holder.binding) {
            titleText.text = detail?.subject
            subtitleText.text = item?.inviteTime
            locationText.text = detail?.location
            // A placeholder starts no avatar request, so a recycled row keeps the image it last
            // showed until a loaded item is bound to it.
            if (detail != null) {
                glideRequestBuilder.avatar(root.context, detail.organizerName, detail.organizerEmail).into(avatarImage)
            }
            // Listeners are set again on every bind because the holder is reused for other
            // positions; each lambda captures the detail of this bind.
            primaryButton.setOnClickListenerWith { onListItemClick(detail, CalendarAnswerType.ACCEPT.answer) }
            secondaryButton.setOnClickListenerWith { onListItemClick(detail, CalendarAnswerType.DECLINE.answer) }
            actionButton.setOnClickListenerWith { onListItemClick(detail, CalendarAnswerType.TENTATIVE.answer) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CalendarInboxViewItem>() {
            // A shared localId means the same appointment even when its fields changed;
            // areContentsTheSame then decides, through the item's equals, whether the row is
            // rebound.
            override fun areItemsTheSame(oldItem: CalendarInboxViewItem, newItem: CalendarInboxViewItem) =
                oldItem.appointmentDetail.localId == newItem.appointmentDetail.localId

            override fun areContentsTheSame(oldItem: CalendarInboxViewItem, newItem: CalendarInboxViewItem) =
                oldItem == newItem
        }
    }
}

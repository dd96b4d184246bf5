/*
 * Shows an appointment's attendees in a RecyclerView list, one row per attendee with avatar, name,
 * email and a reply-status icon. The ListAdapter base holds the submitted list and uses
 * GuestsDiffCallback to work out which rows changed. onCreateViewHolder builds rows through the
 * holder's create factory, and onBindViewHolder passes the attendee at that position plus the
 * shared click callback to bind. A tap on a row calls onClick with that row's attendee.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.databinding.ItemEventDetailGuestsBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import imageloading.GlideRequestBuilder

class GuestsListAdapter(
    private val onClick: (AppointmentAttendee) -> Unit,
    private val glideRequestBuilder: GlideRequestBuilder
) : ListAdapter<AppointmentAttendee, GuestsListAdapter.GuestsViewHolder>(GuestsDiffCallback()) {

    /**
     * Reads currentList instead of keeping its own copy, so rows follow the list most recently
     * handed to the ListAdapter.
     */
    override fun onBindViewHolder(holder: GuestsViewHolder, position: Int) =
        holder.bind(currentList[position], onClick)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestsViewHolder =
        GuestsViewHolder.create(parent, glideRequestBuilder)

    class GuestsViewHolder(
        private val binding: ItemEventDetailGuestsBinding,
        private val glideRequestBuilder: GlideRequestBuilder
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            attendee: AppointmentAttendee,
            onClick: (AppointmentAttendee) -> Unit
        ) {
            // A null or empty status skips the reply-code lookup and falls through to the neutral
            // icon. Any code that the lookup does not map to ACCEPT or DECLINE also gets that
            // icon.
            if (attendee.participationStatus.isNotNullOrEmpty) {
                setParticipationIcon(CalendarAnswerType.fromReplyCode(attendee.participationStatus))
            } else {
                setParticipationIcon(null)
            }
            bindAvatar(attendee)
            binding.apply {
                guestDetailText.text = attendee.name
                guestNameText.text = attendee.email
                // The listener is set again on every bind because holders are recycled across
                // positions, and the lambda captures the attendee bound here.
                root.setOnClickListenerWith {
                    onClick(attendee)
                }
            }
        }

        private fun bindAvatar(item: AppointmentAttendee) {
            with(glideRequestBuilder) {
                val context = binding.guestAvatar.context
                // A missing name is passed as an empty string, and the email is passed as it is.
                avatar(context, item.name ?: "", item.email)
                    .into(binding.guestAvatar)
            }
        }

        private fun setParticipationIcon(type: CalendarAnswerType?) {
            // Every branch sets a drawable, so a recycled row never keeps the icon of its previous
            // attendee.
            binding.guestIcon.run {
                when (type) {
                    CalendarAnswerType.ACCEPT -> setImageDrawable(ContextCompat.getDrawable(context, R.drawable._check))
                    CalendarAnswerType.DECLINE -> setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_icon))
                    else -> setImageDrawable(ContextCompat.getDrawable(context, R.drawable.three_horizontal_dot))
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup, glideRequestBuilder: GlideRequestBuilder): GuestsViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return GuestsViewHolder(
                    ItemEventDetailGuestsBinding.inflate(inflater), glideRequestBuilder
                )
            }
        }
    }

    class GuestsDiffCallback : DiffUtil.ItemCallback<AppointmentAttendee>() {
        /**
         * Rows are matched by email alone, so two attendees with the same email count as the same
         * item when DiffUtil detects moves and changes.
         */
        override fun areItemsTheSame(oldItem: AppointmentAttendee, newItem: AppointmentAttendee): Boolean {
            return oldItem.email == newItem.email
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched. It uses equals on the
         * whole attendee to decide whether the row must be rebound.
         */
        override fun areContentsTheSame(oldItem: AppointmentAttendee, newItem: AppointmentAttendee): Boolean {
            return oldItem == newItem
        }
    }
}

/*
 * Lists participants one per row, each formatted by MessageHelper.joinParticipants with the given
 * separator character. Tapping a row reports that participant to the listener. showPlaceholder and
 * hidePlaceholder switch the row count between 1 and the list size, then redraw the whole list.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.widgets.YaaniTextView

class RecipientListAdapter(
    private val data: List<Participant>,
    private val listener: ParticipantClickListener,
    private val emailSeparation: Char
) : RecyclerView.Adapter<RecipientListAdapter.RecipientViewHolder>() {

    private var placeholderShown = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecipientViewHolder(
        LayoutInflater.from(parent.context).inflate(LayoutIds.t2, parent, false), emailSeparation
    )

    override fun getItemCount(): Int {
        // While the placeholder flag is set, the count is 1 for any list size, so the only bound
        // row is data[0].
        return if (placeholderShown) 1 else data.size
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    fun hidePlaceholder() {
        placeholderShown = false
        // A full refresh is used because the row count can jump between 1 and data.size, which
        // item-level notifications would not describe.
        notifyDataSetChanged()
    }

    fun showPlaceholder() {
        placeholderShown = true
        notifyDataSetChanged()
    }

    interface ParticipantClickListener {
        fun onParticipantClicked(participant: Participant)
    }

    class RecipientViewHolder(itemView: View, private val emailSeparation: Char) : RecyclerView.ViewHolder(itemView) {
        private val recipientView: YaaniTextView = ViewCompat.requireViewById<YaaniTextView>(itemView, ViewIds.u7)
        fun bind(item: Participant, listener: ParticipantClickListener) {

            // Wraps the single participant in a one-element list so the shared joining formatter
            // can produce the row's text.
            recipientView.text =
                MessageHelper.joinParticipants(listOf(item), emailSeparation)

            itemView.setOnClickListenerWith {
                listener.onParticipantClicked(item)
            }
        }
    }

}

/*
 * A RecyclerView adapter over the message list passed in, which it reads but never copies.
 * onCreateViewHolder inflates one collapsed row, ViewHolder looks its six views up once, and
 * onBindViewHolder fills them from the message at the position and points the clicks back to the
 * ConversationListListener. Rows are recycled, so every bind sets each view's text, visibility and
 * click listener again instead of relying on what an earlier bind left there.
 */
package com.sysabex.yaaniemail.presentation.email.messages.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import data.converter.DateConverter

/**
 * The messages of a conversation, one collapsed row each (layout_conversation_detail_collapsed):
 * the sender's name, the date (as the mail list and detail show it) and the first line of the body, and an
 * attachment mark.
 * The three-dot button asks for the quick actions, the avatar opens the sender, and the attachment
 * mark downloads the message's first attachment.
 */
class ConversationListAdapter(
    private val messages: MutableList<EntityMessageDetails>,
    private val listener: ConversationListListener,
    private val dateTimeProvider: DateTimeProvider,
) : RecyclerView.Adapter<ConversationListAdapter.ViewHolder>() {

    /**
     * Gets the position as read at tap time, which can differ from the one the row was bound with.
     */
    interface ConversationListListener {
        fun onQuickActionsRequested(messagePosition: Int)
        fun onParticipantClick(participant: Participant)
        fun onAttachmentDownload(attachmentItem: AttachmentListItem)
    }

    /**
     * The non-null assertions throw when each holder is created if the inflated layout lacks one
     * of these ids.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val from: TextView = view.findViewById<TextView>(R.id.tv_conversation_detail_collapsed_from_full_name)!!
        val date: TextView = view.findViewById<TextView>(R.id.tv_conversation_detail_collapsed_short_date)!!
        val firstLine: TextView = view.findViewById<TextView>(R.id.tv_conversation_detail_collapsed_first_line_of_content)!!
        val avatar: View = view.findViewById<View>(R.id.img_conversation_detail_collapsed_avatar)!!
        val attachment: View = view.findViewById<View>(R.id.img_conversation_detail_collapsed_attachment)!!
        val threeDot: View = view.findViewById<View>(R.id.img_conversation_detail_collapsed_three_dot)!!
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself, while the parent still
     * supplies the root's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_detail_collapsed, parent, false)
    )

    /**
     * The count follows the list, so a change to it must also be reported to the adapter through a
     * notify call.
     */
    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        // Null when the from list is empty: the name stays empty and an avatar tap does nothing.
        val sender = message.headers.from.firstOrNull()
        // A blank display name falls back to the address, so a display of " " shows the address.
        holder.from.text = sender?.display?.ifBlank { sender.address } ?: ""
        holder.date.text = EventTextHelper.formatRelativeDate(
            holder.date.context, DateConverter.fromIsoString(message.headers.date), dateTimeProvider
        )
        // Turns the HTML into text and keeps the first non-blank line, trimmed. For example,
        // "<br>Hello<br>World" becomes "\nHello\nWorld" and shows "Hello".
        holder.firstLine.text = HtmlCompat.fromHtml(message.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
            .toString().lineSequence().firstOrNull { it.isNotBlank() }?.trim() ?: ""
        holder.attachment.visibility = if (message.attachments.isEmpty()) View.GONE else View.VISIBLE
        // Only the first attachment is downloaded. The lambda captures the message from this bind.
        holder.attachment.setOnClickListener { message.attachments.firstOrNull()?.let(listener::onAttachmentDownload) }
        holder.avatar.setOnClickListener { sender?.let(listener::onParticipantClick) }
        // bindingAdapterPosition is read when tapped, so it stays right after moves, but it is -1
        // once the row has left the adapter.
        holder.threeDot.setOnClickListener { listener.onQuickActionsRequested(holder.bindingAdapterPosition) }
    }
}

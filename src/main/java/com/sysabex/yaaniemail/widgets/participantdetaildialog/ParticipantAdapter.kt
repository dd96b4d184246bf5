/*
 * Fills a RecyclerView with one row per action for a single participant. The adapter holds the
 * action array, the participant and a click callback. Each ViewHolder looks up its icon and text
 * views once, when it is created. On every bind it sets that action's drawable and string and
 * installs a click listener that passes the action and the participant back to the callback. The
 * row count follows the array length, so an empty array shows no rows.
 */
package com.sysabex.yaaniemail.widgets.participantdetaildialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView

class ParticipantAdapter(
    private var actions: Array<ParticipantDetailActionType>,
    private var participant: Participant,
    private var onClick: (type: ParticipantDetailActionType, participant: Participant) -> Unit
) : RecyclerView.Adapter<ParticipantAdapter.ActionViewHolder>() {
    /**
     * The count comes from the actions array given at construction, and the shown code never
     * reassigns that array.
     */
    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position], participant, onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        return ActionViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.participant_detail_action_item, parent, false)
        )
    }


    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * requireViewById throws if the inflated row lacks the id, so a layout without these views
         * fails when the holder is created rather than later at bind.
         */
        private val itemIcon = ViewCompat.requireViewById<YaaniImageView>(itemView, ViewIds.iv_action_icon)
        private val itemText = ViewCompat.requireViewById<YaaniTextView>(itemView, ViewIds.tv_action_text)

        fun bind(
            participantDetailActionType: ParticipantDetailActionType,
            participant: Participant,
            onClick: (type: ParticipantDetailActionType, participant: Participant) -> Unit
        ) {
            itemIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    participantDetailActionType.iconRes
                )
            )
            itemText.text = itemView.context.getString(participantDetailActionType.textRes)
            // The listener is replaced on every bind, so a recycled row reports the action it
            // shows now, not the one it showed before.
            itemView.setOnClickListener {
                onClick(
                    participantDetailActionType,
                    participant
                )
            }
        }
    }
}

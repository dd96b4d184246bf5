/*
 * Displays blocked users in a RecyclerView, inflating one blocked_user_item row per entry and
 * forwarding each row's remove tap to the supplied listener. setBlockedUsers replaces the whole
 * list and removeBlockedUser shrinks it, and both redraw every row.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser
import viewholder.BlockedUserViewHolder

class BlockedUsersAdapter(private val onRemoveClickListener: BlockedUserClickListener) : RecyclerView.Adapter<BlockedUserViewHolder>() {

    private var blockedUsers = mutableListOf<BlockedUser>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val userBinding = inflater.inflate(R.layout.blocked_user_item, parent, false)
        return BlockedUserViewHolder(userBinding)
    }

    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        holder.bind(blockedUsers[position]) {
            onRemoveClickListener.onRemoveClick(blockedUsers[position])
        }
    }

    fun setBlockedUsers(blockedUsers: List<BlockedUser>) {
        // Copied into a new mutable list, so later removals never change the caller's list.
        this.blockedUsers = blockedUsers.toMutableList()
        notifyDataSetChanged()
    }

    fun removeBlockedUser(blockedUser: BlockedUser) {
        // Matching uses data class equality, so only the first entry with the same email is
        // removed.
        blockedUsers.remove(blockedUser)
        notifyDataSetChanged()
    }

    override fun getItemCount() = blockedUsers.size
}

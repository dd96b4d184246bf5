package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser
import viewholder.BlockedUserViewHolder

/**
 * The address list of the safe senders screen, with a remove action per row. Written from its caller,
 * SettingsSafeSenderFragment (the class is absent from the tree); rows are the blocked-sender rows.
 */
class BlockedUsersAdapter(private val onRemove: (String) -> Unit) : RecyclerView.Adapter<BlockedUserViewHolder>() {

    val currentList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BlockedUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.blocked_user_item, parent, false))

    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        val email = currentList[position]
        holder.bind(BlockedUser(email)) { onRemove(email) }
    }

    override fun getItemCount() = currentList.size

    fun submitList(emails: List<String>) {
        currentList.clear()
        currentList += emails
        notifyDataSetChanged()
    }

    fun addEmail(email: String) {
        currentList += email
        notifyDataSetChanged()
    }

    /** True when the list is empty after the removal. */
    fun removeEmail(email: String): Boolean {
        currentList.remove(email)
        notifyDataSetChanged()
        return currentList.isEmpty()
    }
}

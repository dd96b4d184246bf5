package viewholder

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.ItemBlockedUserBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser

/**
 * One row of the blocked senders list: the address, and the icon that unblocks it. Written from its caller,
 * BlockedUsersAdapter (the class is absent from the tree).
 */
class BlockedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemBlockedUserBinding.bind(ViewCompat.requireViewById(itemView, R.id.blocked_user_row))

    fun bind(blockedUser: BlockedUser, onRemoveClick: () -> Unit) {
        binding.nameText.text = blockedUser.email
        binding.avatarImage.setOnClickListenerWith { onRemoveClick() }
    }
}

/*
 * Shows mail folders in a RecyclerView with a swipe-to-reveal delete action. updateFolders diffs
 * the held list against the new data, dispatches the item changes and then replaces the list.
 * onBindViewHolder passes each folder and the shared listener to FolderViewHolder.bind. Folders
 * that MailFolder.fromId recognises get a fixed icon, label and tint and cannot be swiped or
 * deleted, while all others show their own name and the generic folder icon.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCompat
import com.daimajia.swipe.SwipeLayout
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.extensions.folderIcon
import com.sysabex.yaaniemail.extensions.folderLabel
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import data.folder.FolderActionListener

class FolderAdapter(
    private val listener: FolderActionListener
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    /**
     * Only updateFolders changes this list. FolderDiffCallback reads this same list object, so it
     * must still hold the old data while the diff runs.
     */
    private val folders: MutableList<EntityFolder> = ArrayList()

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folders[position], listener)
    }

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemFolder, parent, false)
        return FolderViewHolder(view)
    }

    fun updateFolders(newData: List<EntityFolder>) {
        // This must run before clear(), because FolderDiffCallback keeps a reference to folders
        // rather than a copy. Clearing first would diff an empty list against newData. Move
        // detection is on, so a reordered folder is reported as a move rather than as a remove
        // plus an insert.
        val differenceResult =
            DiffUtil.calculateDiff(FolderDiffCallback(folders, newData), true)
        differenceResult.dispatchUpdatesTo(this)

        // The list is refilled in place, so the reference the adapter holds stays the same.
        folders.clear()
        folders.addAll(newData)
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: YaaniImageView = ViewCompat.requireViewById(itemView, ViewIds.folderIcon)
        private val title: YaaniTextView = ViewCompat.requireViewById(itemView, ViewIds.folderName)
        private val swipeLayout: SwipeLayout = ViewCompat.requireViewById(itemView, ViewIds.folderSwipeLayout)
        private val deleteButton: YaaniImageView = ViewCompat.requireViewById(itemView, ViewIds.folderDeleteIcon)
        /**
         * This is read before bind ever tints the title, so it holds the layout's own colour state
         * list and can be restored for user folders.
         */
        private val defaultTitleColors = title.textColors


        fun bind(folder: EntityFolder, listener: FolderActionListener) {
            // Null means the id is not one of the MailFolder entries, so the else branch shows the
            // folder's own name with the generic icon.
            val mailFolder = MailFolder.fromId(folder.id)
            if (mailFolder != null) {
                icon.setImageDrawable(mailFolder.folderIcon(itemView.context))
                icon.setColorFilter(ColorCompat.getColor(icon, ColorRes.systemFolderTint))
                title.setTextColor(ColorCompat.getColor(title, ColorRes.systemFolderTint))
                title.text = mailFolder.folderLabel(itemView.context)
                // Built-in folders cannot be deleted: the delete icon is hidden and swiping is
                // turned off.
                deleteButton.visibility = View.GONE
                swipeLayout.isSwipeEnabled = false
            } else {
                // The else branch restores the icon and title tint, so a holder recycled
                // from a system folder does not keep the system colours.
                icon.clearColorFilter()
                title.setTextColor(defaultTitleColors)
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        DrawableRes.icFolder
                    )
                )
                title.text = folder.name
                deleteButton.visibility = View.VISIBLE
                swipeLayout.isSwipeEnabled = true
            }
            // Listeners are set on every bind and replace those from the holder's previous folder.
            // bindingAdapterPosition is read when the click happens, so it reflects later inserts
            // and removals, and it is RecyclerView.NO_POSITION if the item has gone.
            swipeLayout.surfaceView!!.setOnClickListenerWith {
                listener.onFolderClicked(folder, bindingAdapterPosition)
            }
            // The swipe is closed before the listener is told, so the row does not stay open on
            // its delete action.
            ViewCompat.requireViewById<View>(swipeLayout, ViewIds.folderDeleteAction).setOnClickListenerWith {
                closeSwipe()
                listener.onDeleteFolderClicked(folder)
            }
        }

        private fun closeSwipe() {
            swipeLayout.close(true)
        }
    }

    private class FolderDiffCallback(
        private val oldList: List<EntityFolder>,
        private val newList: List<EntityFolder>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Items match by id only, so a folder that keeps its id but changes position counts as the
         * same row. getOrNull gives null for an out-of-range position, and that counts as
         * different.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)

            return if (old != null && new != null) {
                old.id == new.id
            } else {
                false
            }
        }

        /**
         * Only the name is compared. For the same id, a renamed folder is rebound, while a change
         * in any other field produces no update.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)

            return if (old != null && new != null) {
                old.name == new.name
            } else {
                false
            }
        }
    }
}

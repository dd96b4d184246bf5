package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCompat
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.databinding.ItemNavigationFolderBinding
import com.sysabex.yaaniemail.extensions.folderIcon
import com.sysabex.yaaniemail.extensions.folderLabel
import com.sysabex.yaaniemail.extensions.resolveColorAttr
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.showWithFade
import theme.ThemeAttrs

/**
 * Folder list adapter
 */
class FolderListAdapter(
    private val onFolderSelected: (EntityFolder) -> Unit,
    private val addFolderClicked: () -> Unit,
    sortedLastFetchedFolders : List<EntityFolder>,
    private var selectedFolderId: String?,
) : ListAdapter<EntityFolder, FolderListAdapter.FolderViewHolder>(FolderDiffCallback()) {

    /**
     * Inner class so bind can read the adapter's current selectedFolderId.
     */
    inner class FolderViewHolder(
        private val binding: ItemNavigationFolderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Known system folders use their own label and icon. Any other non-empty id is a user
         * folder shown by name. An empty id is the add-folder entry.
         */
        fun bind(
            item: EntityFolder,
            onFolderSelected: (EntityFolder) -> Unit,
            addFolderClicked: () -> Unit
        ) {
            MailFolder.folderIdentifier(item.id)?.let { folderIdentifier ->
                updateUnreadCount(item.unread)
                // Runs after updateUnreadCount and sets the badge colours and background, so the
                // shown count takes the selection colours.
                updateSelectionStyle(item.id)

                binding.root.setOnClickListener {
                    onFolderSelected(item)
                }

                val context = binding.root.context
                binding.titleText.text = folderIdentifier.folderLabel(context)
                binding.iconImage.setImageDrawable(folderIdentifier.folderIcon(context))
            } ?: run {
                // An empty id marks the "add folder" entry
                if (item.id.isEmpty()) {
                    binding.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(binding.titleText.context, DrawableRes.addFolderIcon)
                    )
                    binding.titleText.text = itemView.context.getString(StringResources.noFolder)
                    // This entry never gets updateSelectionStyle, so it is never highlighted. Its
                    // click starts folder creation instead of selecting it.
                    binding.titleText.setTextColor(binding.titleText.context.resolveColorAttr(ColorRes.addFolderText))
                    binding.root.setOnClickListener {
                        addFolderClicked()
                    }
                    binding.countText.setInvisible()
                    // Stops here so the selection style and folder click listener below are not
                    // applied to the add-folder entry.
                    return@bind
                }

                updateUnreadCount(item.unread)
                updateSelectionStyle(item.id)

                binding.root.setOnClickListener {
                    onFolderSelected(item)
                }

                binding.titleText.text = item.name
                binding.iconImage.setImageDrawable(
                    ContextCompat.getDrawable(binding.iconImage.context, DrawableRes.defaultIcon)
                )
            }
        }

        private fun updateSelectionStyle(folderId: String) {
            // Both branches set every styled property, so a recycled view never keeps an earlier
            // row's highlight.
            if (selectedFolderId == folderId) {
                binding.iconImage.setColorFilter(ColorCompat.getColor(binding.iconImage, ThemeAttrs.selected))
                binding.titleText.setTextColor(ColorCompat.getColor(binding.iconImage, ThemeAttrs.selected))
                binding.countText.setBackgroundResource(DrawableRes.selectedBackground)
                binding.countText.setTextColor(ColorCompat.getColor(binding.iconImage, ThemeAttrs.selected))
            } else {
                binding.iconImage.setColorFilter(ColorCompat.getColor(binding.iconImage, ColorRes.unselected))
                binding.titleText.setTextColor(ColorCompat.getColor(binding.iconImage, ColorRes.unselected))
                binding.countText.setBackgroundResource(DrawableRes.unselectedBackground)
                binding.countText.setTextColor(ColorCompat.getColor(binding.iconImage, ColorRes.unselected))
            }

            // Applied after the selection colours, so the outbox badge keeps its own colours even
            // when the outbox is selected.
            if (MailFolder.folderIdentifier(folderId) == MailFolder.OUTBOX) {
                binding.countText.setBackgroundColor(
                    ColorCompat.getColor(binding.iconImage, ColorRes.outboxBackground)
                )
                binding.countText.setTextColor(ColorCompat.getColor(binding.iconImage, ColorRes.outboxText))
            }
        }

        private fun updateUnreadCount(count: Int) {
            binding.countText.apply {
                // A zero count hides the badge rather than showing "0".
                if (count != 0) {
                    showWithFade()
                    text = count.toString()
                } else {
                    setInvisible()
                }
            }
        }
    }

    /**
     * Rows match by id. Contents use full equality, so a changed unread count or name rebinds the
     * row.
     */
    class FolderDiffCallback : DiffUtil.ItemCallback<EntityFolder>() {
        override fun areContentsTheSame(oldItem: EntityFolder, newItem: EntityFolder): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: EntityFolder, newItem: EntityFolder): Boolean {
            return oldItem.id == newItem.id
        }
    }

    /**
     * The initial list is shown without waiting for a later submitFolders call.
     */
    init {
        submitList(sortedLastFetchedFolders)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(
            currentList[position],
            onFolderSelected,
            addFolderClicked
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding = ItemNavigationFolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FolderViewHolder(binding)
    }

    fun updateSelectedFolder(folderId: String) {
        // The old index must be found before selectedFolderId is overwritten. It is -1 when
        // nothing was selected or the old folder is not in the list.
        val oldIndex = currentList.indexOfFirst { it.id == selectedFolderId }
        val newIndex = currentList.indexOfFirst { it.id == folderId }

        selectedFolderId = folderId

        if (oldIndex != -1) {
            notifyItemChanged(oldIndex)
        }

        notifyItemChanged(newIndex)
    }

    fun submitFolders(folderList: List<EntityFolder>, loadedFolderId: String) {
        // Indices refer to the list shown before the new one is submitted. submitList then diffs
        // and rebinds changed rows.
        updateSelectedFolder(loadedFolderId)
        submitList(folderList)
    }
}

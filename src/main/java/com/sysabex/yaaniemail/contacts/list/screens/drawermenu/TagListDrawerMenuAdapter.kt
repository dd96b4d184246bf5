/*
 * Lists the submitted tags, with DiffUtil matching rows by tagId, and highlights only the row
 * whose tagId equals the selected tag's. setSelectedTag rebinds just the old and new highlighted
 * rows instead of the whole list. Unlike the other holders, this one sets its click listener on
 * every bind, because a recycled row can show a different tag.
 */
package com.sysabex.yaaniemail.contacts.list.screens.drawermenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import com.sysabex.yaaniemail.databinding.ItemTagDrawerMenuBinding
import com.sysabex.yaaniemail.extensions.colorOf
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith

class TagListDrawerMenuAdapter(
    private val onTagClick: (Tag) -> Unit
) : ListAdapter<Tag, TagListDrawerMenuAdapter.TagViewHolder>(TagListDrawerMenuAdapter.TagDiffCallback) {

    private var selectedTag: Tag? = null

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(getItem(position), selectedTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.create(parent, onTagClick)
    }

    fun setSelectedTag(value: Tag?) {
        // The old row is looked up before selectedTag is overwritten; indexOfFirst gives -1 when
        // no row matches. Matching is done by tagId, so a tag whose name changed but whose id did
        // not stays highlighted.
        val oldIndex = currentList.indexOfFirst { it.tagId == selectedTag?.tagId }

        selectedTag = value
        notifyItemChanged(oldIndex)

        value?.let {
            // Only runs for a non-null tag, so clearing the selection repaints just the old row.
            val index = currentList.indexOfFirst { it.tagId == value.tagId }
            notifyItemChanged(index)
        }
    }

    object TagDiffCallback : DiffUtil.ItemCallback<Tag>() {
        /**
         * An equal tagId means the same row. Full equality then decides whether its content needs
         * rebinding.
         */
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag) = oldItem.tagId == newItem.tagId
        override fun areContentsTheSame(oldItem: Tag, newItem: Tag) = oldItem == newItem
    }

    class TagViewHolder private constructor(
        private val binding: ItemTagDrawerMenuBinding,
        private val onTagClick: (Tag) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tag: Tag, selectedTag: Tag?) {
            binding.text.text = tag.tagName

            // The listener is set again on each bind so that a recycled holder reports the tag it
            // now shows, not an earlier one.
            binding.root.setOnClickListenerWith { onTagClick(tag) }

            // With a selected tagId of 5, the row with tagId 5 gets selectedColor and every other
            // row gets unselectedItem. With no selection, all rows are unselected.
            val color = when {
                selectedTag == null -> ColorRes.unselectedItem
                tag.tagId == selectedTag.tagId -> ColorRes.selectedColor
                else -> ColorRes.unselectedItem
            }

            binding.text.setTextColor(binding.text.context.colorOf(color))
            binding.icon.setColorFilter(binding.icon.context.colorOf(color))
        }

        companion object {
            fun create(parent: ViewGroup, onTagClick: (Tag) -> Unit) = TagViewHolder(
                ItemTagDrawerMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onTagClick
            )
        }
    }
}

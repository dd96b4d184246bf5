/*
 * One-row adapter for the normal contacts entry with a single selection flag. setSelected stores
 * the flag and rebinds row 0, and bind tints the text and icon with selectedColor or
 * unselectedItem. The click handler is set once when the holder is created and calls onItemClick
 * with no argument.
 */
package com.sysabex.yaaniemail.contacts.list.screens.drawermenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.databinding.ItemContactsDrawerMenuBinding
import com.sysabex.yaaniemail.extensions.colorOf
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith

class NormalContactsDrawerMenuAdapter(
    private val onItemClick: () -> Unit,
) : RecyclerView.Adapter<NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder>() {
    /**
     * Stays false until setSelected(true) is called.
     */
    private var selected = false

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder, position: Int) {
        holder.bind(selected)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder {
        return NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder.create(parent, onItemClick)
    }

    fun setSelected(value: Boolean) {
        selected = value
        notifyItemChanged(0)
    }

    class ContactsDrawerMenuItemViewHolder private constructor(
        private val binding: ItemContactsDrawerMenuBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(selected: Boolean) {
            // The text and the icon use the same color, so both always match the selection.
            val color = if (selected) ColorRes.selectedColor else ColorRes.unselectedItem
            binding.menuText.setTextColor(binding.menuText.context.colorOf(color))
            binding.menuIcon.setColorFilter(binding.menuIcon.context.colorOf(color))
        }

        companion object {
            fun create(
                parent: ViewGroup,
                onItemClick: () -> Unit
            ): NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder {
                return NormalContactsDrawerMenuAdapter.ContactsDrawerMenuItemViewHolder(
                    ItemContactsDrawerMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        .apply {
                            // The listener is set at inflation rather than in bind because the
                            // callback does not depend on the bound state.
                            root.setOnClickListenerWith { onItemClick() }
                        }
                )
            }
        }
    }
}

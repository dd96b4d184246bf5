/*
 * Supplies the one-row part of the drawer, which holds two entries, firm and other firm, each with
 * its own throttled click area and its own selection flag. Each setter stores a flag and calls
 * notifyItemChanged(0), which rebinds the row so that bind repaints the text and icon tints from
 * the flags. Visibility is a third flag: the item always counts as one row, and hiding sets the
 * root view to GONE.
 */
package com.sysabex.yaaniemail.contacts.list.screens.drawermenu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.databinding.ItemGlobalContactsDrawerMenuBinding
import com.sysabex.yaaniemail.extensions.colorOf
import com.sysabex.yaaniemail.extensions.getLayoutInflater
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener

class GlobalContactsDrawerMenuAdapter(
    private val onFirmClick: () -> Unit,
    private val onOtherFirmClick: () -> Unit,
) : RecyclerView.Adapter<GlobalContactsDrawerMenuAdapter.GlobalContactsDrawerMenuItemViewHolder>() {
    /**
     * This flag and otherFirmSelected are independent here; keeping them exclusive is up to the
     * caller.
     */
    private var firmSelected = false

    private var otherFirmSelected = false

    private var globalItemVisible = false

    /**
     * The count stays at 1 even when the row is hidden, so the positions of this adapter inside
     * the ConcatAdapter never shift.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(
        holder: GlobalContactsDrawerMenuItemViewHolder,
        position: Int,
    ) {
        holder.bind(firmSelected, globalItemVisible, otherFirmSelected)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): GlobalContactsDrawerMenuItemViewHolder =
        GlobalContactsDrawerMenuItemViewHolder.create(parent, onFirmClick, onOtherFirmClick)

    /**
     * Position 0 is the only row, and rebinding it repaints both entries.
     */
    fun setFirmSelected(value: Boolean) {
        firmSelected = value
        notifyItemChanged(0)
    }

    fun setOtherFirmSelected(value: Boolean) {
        otherFirmSelected = value
        notifyItemChanged(0)
    }

    fun setGlobalItemVisible(value: Boolean) {
        globalItemVisible = value
        notifyItemChanged(0)
    }

    class GlobalContactsDrawerMenuItemViewHolder private constructor(
        private val binding: ItemGlobalContactsDrawerMenuBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            firmSelected: Boolean,
            visible: Boolean,
            otherFirmSelected: Boolean,
        ) {
            // GONE takes away the row's space as well as its content.
            binding.root.visibility = if (visible) View.VISIBLE else View.GONE
            // toColor returns a new lambda on each call: true gives selectedColor and false gives
            // unselectedItem.
            binding.firstText.setTextColor(binding.toColor()(firmSelected))
            binding.firstImage.setColorFilter(binding.toColor()(firmSelected))
            binding.secondImage.setColorFilter(binding.toColor()(otherFirmSelected))
            binding.secondText.setTextColor(binding.toColor()(otherFirmSelected))
        }

        companion object {
            fun create(
                parent: ViewGroup,
                onFirmClick: () -> Unit,
                onOtherFirmClick: () -> Unit,
            ): GlobalContactsDrawerMenuItemViewHolder =
                GlobalContactsDrawerMenuItemViewHolder(
                    ItemGlobalContactsDrawerMenuBinding
                        .inflate(parent.getLayoutInflater(), parent, false)
                        .apply {
                            // Click listeners are attached once at inflation because the callbacks
                            // stay fixed for the adapter's lifetime; bind never touches them.
                            firmClickArea.setOnThrottledClickListener(onClick = onFirmClick)
                            otherFirmClickArea.setOnThrottledClickListener(onClick = onOtherFirmClick)
                        },
                )
        }
    }
}

// Maps a selection state to the tint color of the item's text and icon.
private fun ItemGlobalContactsDrawerMenuBinding.toColor(): (Boolean) -> Int =
    { selected: Boolean ->
        if (selected) root.context.colorOf(ColorRes.selectedColor) else root.context.colorOf(ColorRes.unselectedItem)
    }

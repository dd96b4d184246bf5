/*
 * Shows advanced-search filters as chips in a RecyclerView and reports taps on them through the
 * onClick callback. ListAdapter diffs each submitted list with AdvancedSearchFilterDiffCallback,
 * and onBindViewHolder hands the current item and the callback to the holder. The holder styles
 * background, label and icon from isEnabled and hides the icon for toggle filters. Each holder
 * builds its enabled and disabled backgrounds once and reuses them across binds.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.databinding.ItemAdvancedSearchFilterBinding
import com.sysabex.yaaniemail.extensions.getColorStateList
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.utils.extensions.lazyNone
import com.sysabex.yaaniemail.widgets.buildDrawable

class AdvancedSearchFilterAdapter(
    private val onClick: (FilterItem) -> Unit
) : ListAdapter<FilterItem, AdvancedSearchFilterAdapter.AdvancedSearchFilterViewHolder>(
    AdvancedSearchFilterDiffCallback()
) {

    override fun onBindViewHolder(holder: AdvancedSearchFilterViewHolder, position: Int) {
        holder.bind(currentList[position], onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvancedSearchFilterViewHolder {
        // Inflated with no parent, so the item root's XML layout parameters are dropped and
        // RecyclerView supplies its defaults.
        val binding = ItemAdvancedSearchFilterBinding.inflate(
            LayoutInflater.from(parent.context)
        )
        return AdvancedSearchFilterViewHolder(binding)
    }

    class AdvancedSearchFilterViewHolder(private val binding: ItemAdvancedSearchFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each drawable is built on first use and kept, so a recycled holder switches between its
         * two cached backgrounds instead of building new ones on every bind.
         */
        private val enabledBg by lazyNone { binding.buildEnabledBackground() }
        private val disabledBg by lazyNone { binding.buildDisabledBackground() }

        private fun getBackgroundFor(enabled: Boolean) =
            if (enabled) enabledBg else disabledBg

        private fun getStateColor(enabled: Boolean): ColorStateList {
            val colorRes = if (enabled) ColorRes.filterEnabledContent else ColorRes.filterNeutral
            return binding.root.context.getColorStateList(colorRes)
        }

        fun bind(filter: FilterItem, onClick: (FilterItem) -> Unit) {
            binding.labelText.text = filter.text
            // The listener is replaced on every bind, so a tap reports the item currently shown
            // rather than one this holder displayed earlier.
            binding.root.setOnThrottledClickListener {
                onClick.invoke(filter)
            }
            binding.root.background = getBackgroundFor(filter.isEnabled)
            val color = getStateColor(filter.isEnabled)
            binding.labelText.setTextColor(color)
            // setColorFilter takes a single color, so the icon gets only the list's default color
            // while the label keeps the full state list.
            binding.iconImage.setColorFilter(color.defaultColor)
            // Toggle filters show just the label; all other filters also show the icon.
            binding.iconImage.isVisible = !filter.isToggle
        }
    }
}

/**
 * Disabled look: a 0.5dp stroke and a fill, both in the neutral color, with 8dp rounded corners.
 */
private fun ViewBinding.buildDisabledBackground(): Drawable {
    return buildDrawable {
        stroke(0.5.dpToPx(), root.context.getColorStateList(ColorRes.filterNeutral))
        cornerRadius(8.dpToPx())
        solidColor(root.context.getColorStateList(ColorRes.filterNeutral))
    }
}

/**
 * Enabled look: only a stroke color is given here, no width, with 8dp corners and the enabled
 * background color as the fill.
 */
private fun ViewBinding.buildEnabledBackground(): Drawable {
    return buildDrawable {
        strokeColor(root.context.getColorStateList(ColorRes.filterNeutral))
        cornerRadius(8.dpToPx())
        solidColor(root.context.getColorStateList(ColorRes.filterEnabledBackground))
    }
}

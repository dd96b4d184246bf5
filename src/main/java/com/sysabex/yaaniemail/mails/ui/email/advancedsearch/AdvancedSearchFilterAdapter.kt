/*
 * Shows advanced search filters as RecyclerView rows whose look follows each filter's enabled
 * state. The ListAdapter diffs submitted lists with FilterDiffCallback, onBindViewHolder fetches
 * the filter at a position, and the holder's bind applies its text, colors, icon visibility and
 * click handler, passing the clicked filter back to the lambda given to the adapter.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.extensions.getColorStateList
import com.sysabex.yaaniemail.extensions.setSafeClickListener
import com.sysabex.yaaniemail.mails.databinding.ItemAdvancedSearchFilterBinding
import com.sysabex.yaaniemail.utils.extensions.lazyInit
import com.sysabex.yaaniemail.ColorRes

class AdvancedSearchFilterAdapter(
    private val onClick: (AdvancedSearchFilter) -> Unit
) : ListAdapter<AdvancedSearchFilter, AdvancedSearchFilterAdapter.AdvancedSearchFilterViewHolder>(FilterDiffCallback()) {
    class AdvancedSearchFilterViewHolder(private val binding: ItemAdvancedSearchFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each background is built on first use and then reused by this holder for every later
         * bind.
         */
        private val enabledBg by lazyInit(binding::buildEnabledBackground)
        private val disabledBg by lazyInit(binding::buildDisabledBackground)
        private fun backgroundFor(isEnabled: Boolean) = when (isEnabled) {
            true -> enabledBg
            else -> disabledBg
        }

        private fun textColorFor(isEnabled: Boolean) = binding.getColorStateList(
            when {
                isEnabled -> ColorRes.enabledColor
                else -> ColorRes.disabledColor
            }
        )

        fun bind(filter: AdvancedSearchFilter, onClick: (AdvancedSearchFilter) -> Unit) {
            with(binding) {
                textView.text = filter.text

                // Every visual property is set on each bind, since a recycled holder still shows
                // its previous filter until overwritten.
                root.setSafeClickListener { onClick(filter) }

                root.background = backgroundFor(filter.isEnabled)

                val textColor = textColorFor(filter.isEnabled)
                textView.setTextColor(textColor)
                // The icon is tinted with the default color of the same state list, so icon and
                // text always match.
                ivAdvancedSearchFilter.setColorFilter(textColor.defaultColor)
                ivAdvancedSearchFilter.visibility = when (filter.isIconHidden) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AdvancedSearchFilterViewHolder(
        ItemAdvancedSearchFilterBinding.inflate(LayoutInflater.from(parent.context))
    )

    override fun onBindViewHolder(holder: AdvancedSearchFilterViewHolder, position: Int) {
        holder.bind(getItem(position), onClick)
    }
}

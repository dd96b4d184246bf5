/*
 * Supplies a fixed row with no data, inflated from item_warnings_header; the layout alone decides
 * what it shows.
 */
package com.sysabex.yaaniemail.warnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R as AppR

/** The one header row above the warning rows. */
class HeaderAdapter : RecyclerView.Adapter<HeaderAdapter.ViewHolder>() {

    /**
     * The count is fixed at 1 whatever else the list holds, so the position is always 0.
     */
    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.item_warnings_header, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

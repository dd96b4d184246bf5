/*
 * Shows a fixed list of (name, e-mail) pairs as single-line rows and reports each tap with the
 * pair's second value.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of names (direct reports, memberships, members) of the contact-details lists; a tap passes the row's e-mail. */
class ContactNamesAdapter(
    private val rows: List<Pair<String, String>>,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<ContactNamesAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast relies on simple_list_item_1's root being a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (name, email) = rows[position]
        holder.text.text = name
        // The listener is set again on each bind, so a recycled row reports its current e-mail and
        // not the one it first showed.
        holder.text.setOnClickListener { onClick(email) }
    }
}

/*
 * Shows contacts in a paged RecyclerView list. Each row gets the contact's full name, its first
 * email (if any) and an avatar loaded through the Glide request builder. Row taps are passed to
 * the click callback given to the adapter. The diff callback tells row identity from row content,
 * so paging updates can change rows in place.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.databinding.ItemContactListBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import imageloading.GlideRequestBuilder

class ContactListAdapter(
    private val glideRequestBuilder: GlideRequestBuilder,
    private val onContactClick: (Contact) -> Unit
) : PagingDataAdapter<Contact, ContactListAdapter.ContactViewHolder>(contactDiffCallback) {

    /**
     * getItem returns null for paging placeholders; in that case bind is skipped, and the holder
     * keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder.create(parent, glideRequestBuilder, onContactClick)
    }

    class ContactViewHolder private constructor(
        private val binding: ItemContactListBinding,
        private val glideRequestBuilder: GlideRequestBuilder,
        private val onContactClick: (Contact) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click listener is set again on every bind, so a recycled holder reports the contact
         * it shows now, not one it showed earlier.
         */
        fun bind(contact: Contact) {
            binding.root.setOnClickListenerWith {
                onContactClick(contact)
            }
            binding.apply {
                nameText.text = contact.fullName
                // A contact with no emails gets an empty detail line, and a null email is passed
                // to the avatar request.
                detailText.text = contact.emails.firstOrNull().orEmpty()
                glideRequestBuilder
                    .avatar(binding.root.context, contact.fullName, contact.emails.firstOrNull())
                    .into(binding.avatarImage)
            }
        }

        companion object {
            fun create(
                parent: ViewGroup,
                glideRequestBuilder: GlideRequestBuilder,
                onContactClick: (Contact) -> Unit
            ): ContactViewHolder {
                // The row is inflated without attaching it to the parent, because RecyclerView
                // attaches rows itself.
                return ContactViewHolder(
                    ItemContactListBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    glideRequestBuilder,
                    onContactClick
                )
            }
        }
    }

    companion object {
        /**
         * Rows match by id and are compared by equality, so a contact whose id stays the same but
         * whose fields change is redrawn in place, not removed and inserted.
         */
        private val contactDiffCallback = object : DiffUtil.ItemCallback<Contact>() {
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem == newItem
        }
    }
}

/*
 * Shows one contact's name, job title, a joined location line and an avatar as the single, fixed
 * first row of a list. The adapter keeps the current contact and reports one item; updateContact
 * swaps it and asks for position 0 to be redrawn. The view holder fills its views once when it is
 * created and again from onBindViewHolder through the same bind method. Because every view is
 * written on each bind, a redraw after updateContact fully replaces what the last contact showed.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.databinding.ItemContactDetailHeaderBinding
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import imageloading.GlideRequestBuilder

class ContactDetailHeaderAdapter(
    private var contact: Contact,
    private val glideRequestBuilder: GlideRequestBuilder
) : RecyclerView.Adapter<ContactDetailHeaderAdapter.ContactDetailHeaderViewHolder>() {
    /**
     * The header is always exactly one row, so position 0 is the only index the other methods ever
     * use.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContactDetailHeaderViewHolder.create(
            parent = parent,
            contact = contact,
            glideRequestBuilder = glideRequestBuilder,
        )

    /**
     * Refills the holder's views from the current contact.
     */
    override fun onBindViewHolder(holder: ContactDetailHeaderViewHolder, position: Int) {
        holder.bind(contact)
    }

    /**
     * Keeps the new contact for later binds and redraws only row 0, the header's single row.
     */
    fun updateContact(contact: Contact) {
        this.contact = contact
        notifyItemChanged(0)
    }

    /**
     * Every view is set in bind, first from the contact passed at creation and again on each rebind.
     */
    class ContactDetailHeaderViewHolder private constructor(
        private val binding: ItemContactDetailHeaderBinding,
        contact: Contact,
        private val glideRequestBuilder: GlideRequestBuilder
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The binding and glideRequestBuilder properties are assigned from the constructor before
         * this block runs, so bind can use them here.
         */
        init {
            bind(contact)
        }

        /**
         * Each view's visibility is set together with its text, so an empty value hides the view
         * instead of keeping space or text left from an earlier contact.
         */
        fun bind(contact: Contact) {
            binding.tvFullName.isVisible = contact.fullName.length > 0
            binding.tvFullName.text = contact.fullName
            binding.tvJobTitle.isVisible = contact.jobTitle.length > 0
            binding.tvJobTitle.text = contact.jobTitle
            // Joins the non-empty location parts with commas
            val placeText = buildString {
                if (contact.officeLocation.isNotNullOrEmpty) {
                    append(contact.officeLocation)
                    append(", ")
                }
                if (contact.department.isNotNullOrEmpty) {
                    append(contact.department)
                    append(", ")
                }
                if (contact.company.isNotNullOrEmpty) {
                    append(contact.company)
                }
            }.removeSuffix(", ")
            binding.tvDepartment.isVisible = placeText.length > 0
            binding.tvDepartment.text = placeText
            // The avatar request gets the full name and the first email, or null when the contact
            // has no emails.
            glideRequestBuilder.loadAvatar(binding.root.context, contact.fullName, contact.emails.firstOrNull()).into(binding.avatarImage)
        }

        companion object {
            fun create(parent: ViewGroup, contact: Contact, glideRequestBuilder: GlideRequestBuilder): ContactDetailHeaderViewHolder = ContactDetailHeaderViewHolder(
                binding = ItemContactDetailHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                contact = contact,
                glideRequestBuilder = glideRequestBuilder,
            )
        }
    }
}

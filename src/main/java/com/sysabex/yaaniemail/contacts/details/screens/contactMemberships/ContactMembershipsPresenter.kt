/*
 * Shows a contact's members or memberships in one list and hands a tapped entry to the view. Each
 * updateContact call replaces the list's adapter.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactMemberships

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactMembershipsListBinding
import com.sysabex.yaaniemail.contacts.details.screens.ContactNamesAdapter

/** Lists a person's group memberships, or a group's members (isOrganization); a tap opens that entry's details. */
class ContactMembershipsPresenter(rootView: android.view.View, private val view: View) {
    interface View {
        fun initPresenter(view: android.view.View, savedInstanceState: Bundle?)
        fun observeContactDetails()
        fun onBackRequested()
        fun openContactMembership(contactId: String)
    }

    /**
     * The list gets a vertical LinearLayoutManager once, at construction.
     */
    private val list = FragmentContactMembershipsListBinding.bind(rootView).membershipsList.apply {
        layoutManager = LinearLayoutManager(context)
    }

    fun updateContact(contact: Contact, isOrganization: Boolean) {
        // isOrganization true lists contact.members; false lists contact.memberships.
        val rows = if (isOrganization) contact.members else contact.memberships
        // The value passed to openContactMembership is the entry's email, not a separate id.
        list.adapter = ContactNamesAdapter(rows.map { it.name to it.email }, view::openContactMembership)
    }
}

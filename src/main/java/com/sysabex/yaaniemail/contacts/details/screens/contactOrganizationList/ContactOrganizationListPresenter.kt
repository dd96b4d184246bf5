/*
 * Shows a contact's direct reports as name rows, and a tap hands that report's email to the view
 * through openOrganizationList. The layout manager is set once at construction, and each
 * updateContact call replaces the adapter with rows built from the given contact.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactOrganizationList

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactOrganizationListBinding
import com.sysabex.yaaniemail.contacts.details.screens.ContactNamesAdapter

/** Lists the contact's direct reports; a tap opens that person's details. */
class ContactOrganizationListPresenter(rootView: android.view.View, private val view: View) {
    interface View {
        fun initPresenter(view: android.view.View, savedInstanceState: Bundle?)
        fun observeContactDetails()
        fun onBackRequested()
        fun openOrganizationList(contactId: String)
    }

    private val list = FragmentContactOrganizationListBinding.bind(rootView).organizationList.apply {
        layoutManager = LinearLayoutManager(context)
    }

    fun updateContact(contact: Contact, allowToSendEmailIfNoPermission: Boolean) {
        // Rows keep the order of contact.directReports, and an empty list shows no rows.
        list.adapter = ContactNamesAdapter(contact.directReports.map { it.name to it.email }, view::openOrganizationList)
    }
}

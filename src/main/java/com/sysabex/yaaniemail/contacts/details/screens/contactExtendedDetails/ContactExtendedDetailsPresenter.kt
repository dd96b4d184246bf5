/*
 * Fills the details list with two groups of rows, the contact's phones and its e-mail addresses,
 * each row showing and reporting the same string. The layout manager is set once at construction,
 * and each showContactDetails call replaces the list's adapter.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactExtendedDetails

import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactExtendedDetailsBinding
import com.sysabex.yaaniemail.contacts.details.screens.ContactNamesAdapter

/** Lists the contact's phones (a tap dials) and e-mail addresses (a tap writes a mail). */
class ContactExtendedDetailsPresenter(rootView: android.view.View, private val view: View) {
    interface View {
        fun attachPresenter(view: android.view.View, savedInstanceState: Bundle?)
        fun observeContactDetails()
        fun navigateBack()
        fun dialPhone(phone: String)
        fun sendEmail(email: String)
    }

    private val list = FragmentContactExtendedDetailsBinding.bind(rootView).detailsList.apply {
        layoutManager = LinearLayoutManager(context)
    }

    fun showContactDetails(contact: Contact, allowToSendEmail: Boolean) {
        val phones = ContactNamesAdapter(contact.phones.map { it.phoneNumber to it.phoneNumber }, view::dialPhone)
        // When allowToSendEmail is false, the e-mail rows still show, but a tap on one does
        // nothing.
        val emails = ContactNamesAdapter(contact.emails.map { it to it }) { if (allowToSendEmail) view.sendEmail(it) }
        // ConcatAdapter places all phone rows before all e-mail rows.
        list.adapter = ConcatAdapter(phones, emails)
    }
}

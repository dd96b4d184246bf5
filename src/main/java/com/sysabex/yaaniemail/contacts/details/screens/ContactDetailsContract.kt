/*
 * Declares the contact details view contract: showContact to display a contact, plus nested
 * callbacks for picking an email or phone and dismissing.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.content.Context
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import presentation.BaseContract

interface ContactDetailsContract : BaseContract {
    interface ContactDetailsActions {

        fun onEmailSelected(email: String)

        fun onPhoneSelected(phone: String)

        fun onDismiss()
    }

    fun showContact(contact: Contact)
}

/*
 * Holds the contact on screen and the details view made for it. At construction, viewFactory
 * receives the view, the first contact and an action object that forwards e-mail, phone and
 * dismiss events to the listener. Later changes come through update, which stores the new contact
 * and shows it again.
 */
package com.sysabex.yaaniemail.contacts.details.screens.contactDetails

import android.view.View
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.screens.ContactDetailsContract

/**
 * Shows a contact's header, e-mails and phones in contact details through the details view of the
 * contacts/details screens (ContactDetailsContract), and passes its taps to the fragment.
 */
class ContactDetailsAdapter(
    view: View,
    contact: Contact,
    private val listener: ContactActionListener,
    viewFactory: (View, Contact, ContactDetailsContract.ContactDetailsActions) -> ContactDetailsContract,
) {
    interface ContactActionListener {
        fun popBackStack()

        fun dialPhone(phone: String)

        fun composeEmail(email: String)

        fun openContactEditor(contact: Contact)
    }

    /**
     * Always the contact last given to the constructor or to update. It can be read from outside
     * but is set only inside this class.
     */
    var contact = contact
        private set

    private val detailsView = viewFactory(
        view,
        contact,
        object : ContactDetailsContract.ContactDetailsActions {
            override fun onEmailSelected(email: String) = listener.composeEmail(email)

            override fun onPhoneSelected(phone: String) = listener.dialPhone(phone)

            override fun onDismiss() = listener.popBackStack()
        },
    )

    fun update(contact: Contact, isFavoriteChanged: Boolean) {
        this.contact = contact
        detailsView.showContact(contact)
    }

    /**
     * Copies the current contact with the new flag and passes it through update, so the stored
     * contact and the shown view change together.
     */
    fun setFavoriteState(isFavorite: Boolean) = update(contact.copy(isFavorite = isFavorite), true)
}

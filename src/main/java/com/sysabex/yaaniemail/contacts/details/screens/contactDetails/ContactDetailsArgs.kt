package com.sysabex.yaaniemail.contacts.details.screens.contactDetails

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact

/**
 * Arguments of contact details: the contact id (or a participant's address), whether it is a
 * directory contact, whether it was opened from a mail, and the name to show for an unknown
 * address. The contact list passes the whole contact ("contact"); its id and directory flag are
 * taken from it.
 */
data class ContactDetailsArgs(
    val contactId: String,
    val isGlobal: Boolean,
    val isActionFromMailDetail: Boolean,
    val email: String?,
) : NavArgs {
    companion object {
        fun createArguments(contactId: String, isGlobal: Boolean, isActionFromMailDetail: Boolean, email: String? = null) =
            Bundle().apply {
                putString("contactId", contactId)
                putBoolean("isGlobal", isGlobal)
                putBoolean("isActionFromMailDetail", isActionFromMailDetail)
                putString("email", email)
            }

        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactDetailsArgs {
            bundle.classLoader = Contact::class.java.classLoader
            val contact = BundleCompat.getParcelable(bundle, "contact", Contact::class.java)
            return ContactDetailsArgs(
                contactId = bundle.getString("contactId") ?: requireNotNull(contact) { "contactId or contact is required" }.id,
                isGlobal = if (bundle.containsKey("isGlobal")) bundle.getBoolean("isGlobal") else contact?.isGlobal == true,
                isActionFromMailDetail = bundle.getBoolean("isActionFromMailDetail"),
                email = bundle.getString("email"),
            )
        }
    }
}

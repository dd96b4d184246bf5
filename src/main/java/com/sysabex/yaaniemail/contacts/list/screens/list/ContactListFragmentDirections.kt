/*
 * Builds the navigation action that opens a contact's details screen, carrying the chosen Contact
 * in the argument bundle. Callers get a NavDirections only through toContactDetails, and the
 * private action class packs the contact under the key "contact" each time arguments is read.
 * Equality and hashing depend only on the contact, so two actions for equal contacts compare
 * equal.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import java.io.Serializable

class ContactListFragmentDirections private constructor() {
    /**
     * Private, so it can only be created through toContactDetails; its one field is the payload
     * written into every arguments bundle.
     */
    private class ActionToContactDetails(
        val contact: Contact,
    ) : NavDirections {
        override val actionId: Int = R.id.action_contactListFragment_to_contactDetailsFragment

        // -------------------------------------------------------------
        // getArguments
        // -------------------------------------------------------------
        override val arguments: Bundle
            get() = Bundle().apply {
                // The check runs on the Contact class at runtime, so the branch taken depends on
                // which interface Contact implements, not on the instance passed in.
                with(Contact::class.java) {
                    when {
                        // Parcelable is tested first, so a class implementing both interfaces is
                        // always stored with putParcelable.
                        Parcelable::class.java.isAssignableFrom(this) -> {
                            putParcelable("contact", contact)
                        }

                        Serializable::class.java.isAssignableFrom(this) -> {
                            // The cast cannot fail here because the branch is only reached once
                            // Contact is known to be assignable to Serializable.
                            putSerializable("contact", contact as Serializable)
                        }

                        else -> {
                            // Thrown on every read of arguments if Contact implements neither
                            // interface, so navigation would fail at the moment the bundle is
                            // built.
                            throw UnsupportedOperationException("$name must implement Parcelable or Serializable or must be an Enum.")
                        }
                    }
                }
            }

        // -------------------------------------------------------------
        // equals
        // -------------------------------------------------------------
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToContactDetails) return false
            // Only the contact is compared, matching hashCode below so equal actions hash alike.
            if (contact != other.contact) return false
            return true
        }

        // -------------------------------------------------------------
        // hashCode
        // -------------------------------------------------------------
        override fun hashCode(): Int {
            return contact.hashCode()
        }

        // -------------------------------------------------------------
        // toString
        // -------------------------------------------------------------
        override fun toString(): String {
            return "ActionContactListFragmentToContactDetailsFragment(contact=$contact)"
        }
    }

    companion object {
        // -------------------------------------------------------------
        // toContactDetails
        // -------------------------------------------------------------
        fun toContactDetails(contact: Contact): NavDirections {
            // A new action object is created on every call, and the contact is held by reference
            // until arguments is read.
            return ActionToContactDetails(contact)
        }
    }
}

/*
 * Holds the single argument, a Contact, passed to the contact details screen, and reads it back
 * from a navigation Bundle. fromBundle requires the "contact" key and a non-null value, and fails
 * with an exception otherwise. Equality, hash and string form all depend only on the contact.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import java.io.Serializable

public data class ContactDetailsFragmentArgs(
  public val contact: Contact
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ContactDetailsFragmentArgs) {
      return false
    }
    if (this.contact != other.contact) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return contact.hashCode()
  }

  override fun toString(): String = "ContactDetailsFragmentArgs(contact=$contact)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ContactDetailsFragmentArgs {
      // Sets this class's loader on the bundle so that a Parcelable or Serializable Contact can be
      // rebuilt from it.
      bundle.setClassLoader(ContactDetailsFragmentArgs::class.java.classLoader)
      val __contact : Contact?
      if (bundle.containsKey("contact")) {
        // Checks at runtime that Contact can be stored in a Bundle. If it is neither Parcelable
        // nor Serializable, reading fails with UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Contact::class.java) ||
            Serializable::class.java.isAssignableFrom(Contact::class.java)) {
          __contact = bundle.get("contact") as Contact?
        } else {
          throw UnsupportedOperationException(Contact::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just as a missing key is.
        if (__contact == null) {
          throw IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"contact\" is missing and does not have an android:defaultValue")
      }
      return ContactDetailsFragmentArgs(__contact)
    }
  }
}

/*
 * Builds the navigation action that takes the user from the add-IMAP-account screen to the IMAP
 * configuration screen, carrying the chosen IMAP service type. The companion's factory wraps the
 * value in a private data class. Each time its arguments are read, that class builds a new Bundle
 * holding the value under "imapServiceType". Equality and hash depend only on that value.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import java.io.Serializable

class AddImapAccountFragmentDirections {
  private data class ImapConfigurationAction(
    val imapServiceType: ImapServiceType
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_addImapAccountFragment_to_imapConfigurationFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The check is made on the declared class, not the value, and Parcelable is tried first. A
        // type that is both Parcelable and Serializable is therefore stored as Parcelable. Any
        // Kotlin enum is Serializable, so an enum that is not Parcelable takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putParcelable("imapServiceType", this.imapServiceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putSerializable("imapServiceType", this.imapServiceType as Serializable)
        } else {
          // If the type is neither Parcelable nor Serializable, this throws on every read of
          // arguments, not when the action is created.
          throw UnsupportedOperationException(ImapServiceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ImapConfigurationAction) return false
      // Two actions with the same service type are equal, which matches the hashCode below.
      if (this.imapServiceType != other.imapServiceType) return false
      return true
    }

    public override fun hashCode(): Int = this.imapServiceType.hashCode()

    public override fun toString(): String = "ActionAddImapAccountFragmentToImapConfigurationFragment(imapServiceType=${imapServiceType})"
  }

  public companion object {
    public fun toImapConfiguration(imapServiceType: ImapServiceType): NavDirections =
        ImapConfigurationAction(imapServiceType)
  }
}

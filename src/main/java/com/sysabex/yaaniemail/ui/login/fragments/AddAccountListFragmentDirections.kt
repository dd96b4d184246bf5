/*
 * Builds the navigation requests that leave the add-account list. Each companion factory wraps its
 * argument in a private NavDirections class, so callers see only the NavDirections interface and
 * pass it to a NavController. The controller reads actionId to pick the route and arguments to get
 * the Bundle the target screen receives. Two routes carry an ImapServiceType under
 * "imapServiceType", and one carries a nullable email under "email". Equality by argument value
 * makes two requests for the same route and value compare equal.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import java.io.Serializable

/**
 * The private constructor keeps this class as a namespace for the companion factories; it is never
 * instantiated.
 */
public class AddAccountListFragmentDirections private constructor() {
  /**
   * Request for the IMAP account screen. Its arguments getter builds a fresh Bundle on each read
   * instead of caching one.
   */
  private class ActionAddAccountListFragmentToAddImapAccountFragment(
    public val imapServiceType: ImapServiceType
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_toAddImapAccountFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the static class, so every instance takes the same branch. Parcelable is
        // tested first, so a type that is both goes through putParcelable. A Java enum is
        // Serializable, so an enum that is not Parcelable is stored with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putParcelable("imapServiceType", this.imapServiceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putSerializable("imapServiceType", this.imapServiceType as Serializable)
        } else {
          // Reached only if ImapServiceType implements neither interface, and then it throws on
          // every read of arguments.
          throw UnsupportedOperationException(ImapServiceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      // This compares the exact class rather than using an is-check, so requests for the two IMAP
      // routes never equal each other even with the same imapServiceType.
      if (other == null || other::class != this::class) {
        return false
      }
      other as ActionAddAccountListFragmentToAddImapAccountFragment
      if (this.imapServiceType != other.imapServiceType) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      var result = imapServiceType.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionAddAccountListFragmentToAddImapAccountFragment(imapServiceType=$imapServiceType)"
    }
  }

  /**
   * Same shape as the route above with a different actionId, so only the destination differs.
   */
  private class ActionAddAccountListFragmentToImapConfigurationFragment(
    public val imapServiceType: ImapServiceType
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_toImapConfigurationFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putParcelable("imapServiceType", this.imapServiceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          result.putSerializable("imapServiceType", this.imapServiceType as Serializable)
        } else {
          throw UnsupportedOperationException(ImapServiceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || other::class != this::class) {
        return false
      }
      other as ActionAddAccountListFragmentToImapConfigurationFragment
      if (this.imapServiceType != other.imapServiceType) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      var result = imapServiceType.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionAddAccountListFragmentToImapConfigurationFragment(imapServiceType=$imapServiceType)"
    }
  }

  /**
   * email defaults to null, so actionToLoginWithUsernameFragment() can be called with no argument.
   */
  private class ActionAddAccountListFragmentToLoginWithUsernameFragment(
    public val email: String? = null
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_toLoginWithUsernameFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null email is still stored under its key, so the Bundle always contains "email",
        // possibly with a null value.
        result.putString("email", this.email)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || other::class != this::class) {
        return false
      }
      other as ActionAddAccountListFragmentToLoginWithUsernameFragment
      if (this.email != other.email) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      // Kotlin's nullable hashCode gives 0 for a null email, so a request without an email hashes
      // to 0.
      var result = email.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionAddAccountListFragmentToLoginWithUsernameFragment(email=$email)"
    }
  }

  /**
   * The factories return the NavDirections interface because the implementing classes are private.
   */
  public companion object {
    public fun actionToAddImapAccountFragment(imapServiceType: ImapServiceType): NavDirections =
        ActionAddAccountListFragmentToAddImapAccountFragment(imapServiceType)

    public fun actionToImapConfigurationFragment(imapServiceType: ImapServiceType): NavDirections =
        ActionAddAccountListFragmentToImapConfigurationFragment(imapServiceType)

    public fun actionToLoginWithUsernameFragment(email: String? = null): NavDirections =
        ActionAddAccountListFragmentToLoginWithUsernameFragment(email)
  }
}

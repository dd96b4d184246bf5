/*
 * Reads the one required imapServiceType argument out of a navigation Bundle and wraps it. It
 * throws IllegalArgumentException when the key is missing or maps to null, and
 * UnsupportedOperationException when ImapServiceType cannot be held in a Bundle.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import java.io.Serializable

public data class ImapConfigurationLoginFragmentArgs(
  public val imapServiceType: ImapServiceType,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ImapConfigurationLoginFragmentArgs {
      // The class loader is set first so that a Parcelable value can be unmarshalled with this
      // app's classes.
      bundle.setClassLoader(ImapConfigurationLoginFragmentArgs::class.java.classLoader)
      val __imapServiceType : ImapServiceType?
      if (bundle.containsKey("imapServiceType")) {
        if (Parcelable::class.java.isAssignableFrom(ImapServiceType::class.java) ||
            Serializable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
          // An enum passes the Serializable check, because Kotlin enums are Serializable. A value
          // of another type under this key throws ClassCastException.
          __imapServiceType = bundle.get("imapServiceType") as ImapServiceType?
        } else {
          throw UnsupportedOperationException(ImapServiceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__imapServiceType == null) {
          throw IllegalArgumentException("Argument \"imapServiceType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imapServiceType\" is missing and does not have an android:defaultValue")
      }
      return ImapConfigurationLoginFragmentArgs(__imapServiceType)
    }
  }
}

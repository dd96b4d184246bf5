/*
 * Reads the single required imapServiceType argument from a Bundle for the IMAP login screen,
 * using the same steps as the verify-error args: check the key, check the type, cast, and reject
 * null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import java.io.Serializable

data class ImapLoginFragmentArgs(val imapServiceType: ImapServiceType) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImapLoginFragmentArgs {
            bundle.classLoader = ImapLoginFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("imapServiceType")) {
                throw IllegalArgumentException("Required argument \"imapServiceType\" is missing and does not have an android:defaultValue")
            }
            val justification: ImapServiceType
            if (Parcelable::class.java.isAssignableFrom(ImapServiceType::class.java) || Serializable::class.java.isAssignableFrom(ImapServiceType::class.java)) {
                // justification holds the cast imapServiceType value; a key that is present but
                // mapped to null is rejected here, separately from the missing-key check above.
                justification = bundle.get("imapServiceType") as ImapServiceType?
                    ?: throw IllegalArgumentException("Argument \"imapServiceType\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(ImapServiceType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return ImapLoginFragmentArgs(
                justification
            )
        }
    }
}

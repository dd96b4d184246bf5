/*
 * Rebuilds the navigation arguments for the create-account verify-error screen from a Bundle that
 * must hold both a verifyType and a createAccountItem entry. fromBundle checks each key in turn
 * and casts the stored value. It throws IllegalArgumentException on a missing key or a null value,
 * so the keys must match exactly the ones the sender put in.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

data class CreateAccountVerifyErrorGoToInboxArgs (

    val verifyType: VerifyType,
    val createAccountItem: CreateAccountItem
): NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountVerifyErrorGoToInboxArgs {
            // Sets the bundle's class loader to this app's before any get, so Parcelable values
            // stored under these keys can be unmarshalled into app classes.
            bundle.classLoader = CreateAccountVerifyErrorGoToInboxArgs::class.java.classLoader
            if (!bundle.containsKey("verifyType")) {
                throw IllegalArgumentException("Required argument \"verifyType\" is missing and does not have an android:defaultValue")
            }
            val verifyType: VerifyType
            // The check is on the class, not the stored value, so it throws
            // UnsupportedOperationException only when VerifyType implements neither Parcelable nor
            // Serializable; enum classes pass because java.lang.Enum implements Serializable.
            if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java) || Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
                verifyType = bundle.get("verifyType") as VerifyType?
                    ?: throw IllegalArgumentException("Argument \"verifyType\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(VerifyType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (!bundle.containsKey("createAccountItem")) {
                throw IllegalArgumentException("Required argument \"createAccountItem\" is missing and does not have an android:defaultValue")
            }

            val createAccountItem: CreateAccountItem
            if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java) || Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
                // A non-null value of another type under this key fails the cast with
                // ClassCastException rather than the IllegalArgumentException below.
                createAccountItem = bundle.get("createAccountItem") as CreateAccountItem?
                    ?: throw IllegalArgumentException("Argument \"createAccountItem\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(CreateAccountItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            return CreateAccountVerifyErrorGoToInboxArgs(
                verifyType,
                createAccountItem
            )

        }
    }
}

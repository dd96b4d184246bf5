/*
 * Rebuilds the mail-code screen's arguments from a navigation Bundle. signupdata is required and
 * must be non-null, isLastStep is false when its key is absent, and createAccountItem is optional
 * and may stay null. fromBundle checks the keys in that order and throws on the first required
 * value that is missing or null, so whoever builds the Bundle must store signupdata under exactly
 * that key.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

data class CreateAccountEnterMailCodeFragmentArgs(val signupdata: SignupData, val isLastStep: Boolean, val createAccountItem: CreateAccountItem?) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountEnterMailCodeFragmentArgs {
            // The class loader is set before any read so that Parcelable or Serializable values
            // are unpacked with this app's class loader.
            bundle.classLoader = CreateAccountEnterMailCodeFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("signupdata")) {
                throw IllegalArgumentException("Required argument \"signupdata\" is missing and does not have an android:defaultValue")
            }
            val signupdata = if (Parcelable::class.java.isAssignableFrom(SignupData::class.java) || Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
                // The containsKey check above has already ruled out a missing key, so a null
                // result here means a null was stored, and that is rejected.
                bundle.get("signupdata") as SignupData? ?: throw IllegalArgumentException("Argument \"signupdata\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException("${SignupData::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            val isLastStep = if (bundle.containsKey("isLastStep")) bundle.getBoolean("isLastStep") else false
            // Unlike signupdata, both an absent key and a stored null yield null here without
            // throwing.
            val createAccountItem = if (bundle.containsKey("createAccountItem")) {
                if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java) || Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
                    bundle.get("createAccountItem") as CreateAccountItem?
                } else {
                    throw UnsupportedOperationException("${CreateAccountItem::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            } else null
            return CreateAccountEnterMailCodeFragmentArgs(signupdata, isLastStep, createAccountItem)
        }
    }
}

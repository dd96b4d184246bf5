/*
 * Reads the login-password screen's arguments back out of a navigation Bundle. Both a non-null
 * email string and a non-null loginType are required, and IllegalArgumentException is thrown for
 * whichever is missing or null first, checking email before loginType.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import java.io.Serializable

data class LoginPasswordFragmentArgs(val email: String, val loginType: LoginType) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginPasswordFragmentArgs {
            bundle.classLoader = LoginPasswordFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("email")) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            // getString also returns null for a stored null. The key was confirmed above, so a
            // null here means a null was passed.
            val email = bundle.getString("email") ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("loginType")) {
                throw IllegalArgumentException("Required argument \"loginType\" is missing and does not have an android:defaultValue")
            }
            // loginType is read with the untyped get and then cast, so it works whether it was
            // stored as Parcelable or as Serializable.
            val loginType = if (Parcelable::class.java.isAssignableFrom(LoginType::class.java) || Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
                bundle.get("loginType") as LoginType? ?: throw IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException("${LoginType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return LoginPasswordFragmentArgs(email, loginType)
        }
    }
}

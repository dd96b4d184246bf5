/*
 * Carries the single fullNumber string for the phone-number web view through a navigation Bundle,
 * keyed by its own name.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the phone-number web view: the full number (with country code) to verify.
 */
data class SettingsPhoneNumberWebViewFragmentArgs(
    val fullNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Written under "fullNumber", the key that fromBundle checks below.
        result.putString("fullNumber", this.fullNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsPhoneNumberWebViewFragmentArgs {
            bundle.setClassLoader(SettingsPhoneNumberWebViewFragmentArgs::class.java.getClassLoader())
            val __fullNumber: String?
            if (bundle.containsKey("fullNumber")) {
                __fullNumber = bundle.getString("fullNumber")
                // getString returns null both for an explicit null and for a non-String value
                // under the key, and either case throws here; a missing key throws with the other
                // message.
                if (__fullNumber == null) {
                    throw IllegalArgumentException("Argument \"fullNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fullNumber\" is missing and does not have an android:defaultValue")
            }
            return SettingsPhoneNumberWebViewFragmentArgs(__fullNumber)
        }
    }
}

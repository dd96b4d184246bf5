/*
 * Holds the single required Uri of the SSO web-view fallback and converts it to and from a
 * navigation Bundle.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.net.Uri
import androidx.navigation.NavArgs

/**
 * Arguments of the SSO web-view fallback: the sign-in address written under "uri".
 */
data class SsoWebViewFallbackFragmentArgs(
    val url: Uri
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Uri is Parcelable, so it goes in with putParcelable and comes back through getParcelable
        // under the same "uri" key.
        result.putParcelable("uri", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SsoWebViewFallbackFragmentArgs {
            // The class loader is set before getParcelable so the bundle can find the classes it
            // unparcels.
            bundle.setClassLoader(SsoWebViewFallbackFragmentArgs::class.java.getClassLoader())
            val __url: Uri?
            if (bundle.containsKey("uri")) {
                __url = bundle.getParcelable("uri")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            return SsoWebViewFallbackFragmentArgs(__url)
        }
    }
}

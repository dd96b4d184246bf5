/*
 * Rebuilds the advanced search screen's navigation arguments from a Bundle: fromBundle reads the
 * value under the "queryState" key and wraps it in AdvancedSearchFragmentArgs. A missing key, a
 * null value, or a type that is neither Parcelable nor Serializable each throw instead of falling
 * back to a default.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import java.io.Serializable

data class AdvancedSearchFragmentArgs(
    val queryState: AdvancedSearchQueryStateArgs
) : NavArgs {
    companion object {
        /**
         * @param bundle The [Bundle] to get the data from.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdvancedSearchFragmentArgs {
            // Sets the app's class loader on the Bundle so a Parcelable query state can be
            // unparcelled; the system loader may not find app classes.
            bundle.setClassLoader(AdvancedSearchFragmentArgs::class.java.classLoader)

            val queryState = if (bundle.containsKey("queryState")) {
                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)
                ) {
                    bundle.get("queryState") as AdvancedSearchQueryStateArgs?
                } else {
                    throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"queryState\" is missing and does not have an android:defaultValue")
            }
            // A present key holding null passes the checks above and is rejected here.
            if (queryState == null) {
                throw IllegalArgumentException("Argument \"queryState\" is marked as non-null but was passed a null value.")
            }
            return AdvancedSearchFragmentArgs(queryState)
        }
    }
}

/*
 * Holds the single required query state passed to the advanced search result screen and rebuilds
 * it from a navigation Bundle. fromBundle is the entry point, and equality, hashing and the text
 * form all depend only on that state.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import java.io.Serializable

class AdvancedSearchResultFragmentArgs : NavArgs {
        val queryState: AdvancedSearchQueryStateArgs

        constructor(queryState: AdvancedSearchQueryStateArgs) {
                this.queryState = queryState
        }

        override fun toString(): String {
                return "AdvancedSearchResultFragmentArgs(queryState=" + queryState + ")"
        }

        override fun hashCode(): Int {
                return queryState.hashCode()
        }

        override fun equals(other: Any?): Boolean {
                return this === other || (other is AdvancedSearchResultFragmentArgs && queryState == other.queryState)
        }

        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): AdvancedSearchResultFragmentArgs {
                        // Points the bundle at this class's loader so a parcelled query state can
                        // be resolved to its class when the value is read.
                        bundle.classLoader = AdvancedSearchResultFragmentArgs::class.java.classLoader
                        // A missing key and a key holding null are rejected separately, each with
                        // its own IllegalArgumentException, so a caller must always put a non-null
                        // value under "queryState".
                        if (!bundle.containsKey("queryState")) throw IllegalArgumentException("Required argument \"queryState\" is missing and does not have an android:defaultValue")
                        // The type test depends only on the declared class, so every call takes
                        // the same branch; a stored value of another type fails the cast.
                        val queryState: AdvancedSearchQueryStateArgs? = if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java) || Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                                bundle.get("queryState") as AdvancedSearchQueryStateArgs?
                        } else {
                                throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                        if (queryState == null) throw IllegalArgumentException("Argument \"queryState\" is marked as non-null but was passed a null value.")
                        return AdvancedSearchResultFragmentArgs(queryState)
                }
        }
}

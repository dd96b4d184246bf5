/*
 * Rebuilds the person-filter screen's navigation arguments from a Bundle. That screen needs a
 * person type and the current query state. fromBundle reads each key in turn and checks that its
 * declared type can travel in a Bundle. It rejects a missing or null value with
 * IllegalArgumentException, so the caller must supply both keys.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment.PersonType
import java.io.Serializable

public data class AdvancedSearchPersonFilterFragmentArgs(
  public val personType: PersonType,
  public val queryState: AdvancedSearchQueryStateArgs,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdvancedSearchPersonFilterFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal this app's own parcelable classes when
      // values are read.
      bundle.setClassLoader(AdvancedSearchPersonFilterFragmentArgs::class.java.classLoader)
      val __personType : PersonType?
      if (bundle.containsKey("personType")) {
        // This checks the declared class, not the stored value, so for a given build the result
        // never changes.
        if (Parcelable::class.java.isAssignableFrom(PersonType::class.java) ||
            Serializable::class.java.isAssignableFrom(PersonType::class.java)) {
          __personType = bundle.get("personType") as PersonType?
        } else {
          throw UnsupportedOperationException(PersonType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__personType == null) {
          throw IllegalArgumentException("Argument \"personType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so an absent key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"personType\" is missing and does not have an android:defaultValue")
      }
      val __queryState : AdvancedSearchQueryStateArgs?
      if (bundle.containsKey("queryState")) {
        if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
          __queryState = bundle.get("queryState") as AdvancedSearchQueryStateArgs?
        } else {
          throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__queryState == null) {
          throw IllegalArgumentException("Argument \"queryState\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"queryState\" is missing and does not have an android:defaultValue")
      }
      // Both values are non-null at this point, because every other path above throws.
      return AdvancedSearchPersonFilterFragmentArgs(__personType, __queryState)
    }
  }
}

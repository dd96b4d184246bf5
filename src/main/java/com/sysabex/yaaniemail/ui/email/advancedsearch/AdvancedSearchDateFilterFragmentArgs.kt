/*
 * Carries the advanced-search query state that the date filter screen receives through Navigation,
 * and converts it to and from a Bundle under the "queryState" key. toBundle stores the state as a
 * Parcelable, and fromBundle reads it back, throwing when the key is missing or holds null.
 * Equality and hash code depend only on queryState, so two instances with equal query states are
 * interchangeable.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class AdvancedSearchDateFilterFragmentArgs(
  val queryState: AdvancedSearchQueryStateArgs,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // AdvancedSearchQueryStateArgs implements Parcelable, so this first branch is the one taken;
    // the Serializable and exception branches are reached only if that type stops being
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
      result.putParcelable("queryState", this.queryState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
      result.putSerializable("queryState", this.queryState as Serializable)
    } else {
      throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as AdvancedSearchDateFilterFragmentArgs

    if (queryState != other.queryState) return false

    return true
  }

  override fun hashCode(): Int {
    var result = queryState.hashCode()
    return result
  }

  override fun toString(): String {
    return "AdvancedSearchDateFilterFragmentArgs(queryState=$queryState)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdvancedSearchDateFilterFragmentArgs {
      // Setting the class loader before reading lets the Bundle resolve the app's own
      // AdvancedSearchQueryStateArgs class while unparcelling the stored value.
      bundle.setClassLoader(AdvancedSearchDateFilterFragmentArgs::class.java.classLoader)
      val __queryState : AdvancedSearchQueryStateArgs?
      if (bundle.containsKey("queryState")) {
        if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
          // Casting to the nullable type lets a stored null reach the null check below, while a
          // value of another type fails here with ClassCastException.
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
      return AdvancedSearchDateFilterFragmentArgs(__queryState)
    }
  }
}

/*
 * Carries the required code and state strings into a screen. fromBundle reads both keys in order
 * and throws IllegalArgumentException on the first one that is absent or null. equals and hashCode
 * compare both values.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

class FastLoginAccountListFragmentArgs(
  public val code: String,
  public val state: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is FastLoginAccountListFragmentArgs) {
      return false
    }
    if (this.code != other.code) {
      return false
    }
    if (this.state != other.state) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = code.hashCode()
    // Combines the two hashes with factor 31. For code "a" and state "b" this is 31 * 97 + 98 =
    // 3105.
    result = 31 * result + state.hashCode()
    return result
  }

  override fun toString(): String {
    return "FastLoginAccountListFragmentArgs(code=$code, state=$state)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FastLoginAccountListFragmentArgs {
      bundle.setClassLoader(FastLoginAccountListFragmentArgs::class.java.getClassLoader())
      val __code : String?
      if (bundle.containsKey("code")) {
        __code = bundle.getString("code")
        // getString returns null both for a stored null and for a value that is not a String, so
        // either case ends here.
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      val __state : String?
      if (bundle.containsKey("state")) {
        // state is read only after code passes, so a Bundle missing both keys reports code first.
        __state = bundle.getString("state")
        if (__state == null) {
          throw IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue")
      }
      return FastLoginAccountListFragmentArgs(__code, __state)
    }
  }
}

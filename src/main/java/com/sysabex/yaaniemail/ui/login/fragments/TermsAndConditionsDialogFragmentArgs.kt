/*
 * Carries the required content string for the terms dialog and restores it from a Bundle. It
 * throws IllegalArgumentException if the key is missing or holds null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

public class TermsAndConditionsDialogFragmentArgs(
  public val content: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is TermsAndConditionsDialogFragmentArgs) {
      return false
    }
    // Equality and hash rest only on content, so two dialogs with the same text compare equal.
    if (this.content != other.content) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = content.hashCode()
    return result
  }

  override fun toString(): String {
    return "TermsAndConditionsDialogFragmentArgs(content=$content)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TermsAndConditionsDialogFragmentArgs {
      bundle.setClassLoader(TermsAndConditionsDialogFragmentArgs::class.java.getClassLoader())
      val __content : String?
      if (bundle.containsKey("content")) {
        // getString also returns null when the key holds a value that is not a String, so that
        // case fails here too, with the null-value message.
        __content = bundle.getString("content")
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      return TermsAndConditionsDialogFragmentArgs(__content)
    }
  }
}

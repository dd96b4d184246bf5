/*
 * Builds the navigation directions used from the phone-number settings screen. Each companion
 * factory wraps its values in a private data class: its actionId picks the navigation action, and
 * its arguments getter packs the values into a Bundle under fixed string keys.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class SettingsPhoneNumberFragmentDirections private constructor() {
  companion object {
    fun actionToWebViewFragment(fullNumber: String): NavDirections =
      ActionSettingsPhoneNumberFragmentToSettingsPhoneNumberWebViewFragment(fullNumber)

    fun actionToVerifyPasswordDialog(title: String, description: String): NavDirections =
      ActionSettingsPhoneNumberFragmentToVerifyPasswordDialogFragment(title, description)
  }

  private data class ActionSettingsPhoneNumberFragmentToSettingsPhoneNumberWebViewFragment(
    private val fullNumber: String
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_settingsPhoneNumberFragment_to_settingsPhoneNumberWebViewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "fullNumber" must match the one the destination reads. A new Bundle is built on
        // every access to arguments.
        result.putString("fullNumber", this.fullNumber)
        return result
      }
  }

  private data class ActionSettingsPhoneNumberFragmentToVerifyPasswordDialogFragment(
    private val title: String,
    private val description: String
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_settingsPhoneNumberFragment_to_verifyPasswordDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Because these are data classes, two directions holding equal title and description
        // compare equal.
        result.putString("title", this.title)
        result.putString("description", this.description)
        return result
      }
  }
}

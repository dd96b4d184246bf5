/*
 * Builds the navigation action from the phone number web view screen to the password verification
 * dialog. The companion's factory wraps the title and description in a private data class, whose
 * arguments getter packs both strings into a new Bundle on each read.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.phonenumber

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

class SettingsPhoneNumberWebViewFragmentDirections private constructor() {
  companion object {
    fun actionToVerifyPasswordDialog(title: String, description: String): NavDirections =
      ActionSettingsPhoneNumberWebViewFragmentToVerifyPasswordDialogFragment(title, description)
  }

  /**
   * Private so callers go through the companion factory; the data class gives equality by
   * argument.
   */
  private data class ActionSettingsPhoneNumberWebViewFragmentToVerifyPasswordDialogFragment(
    private val title: String,
    private val description: String
  ) : NavDirections {
    /**
     * The navigation graph resolves this id to the action's destination.
     */
    override val actionId: Int = R.id.actionToVerifyPasswordDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        return result
      }
  }
}

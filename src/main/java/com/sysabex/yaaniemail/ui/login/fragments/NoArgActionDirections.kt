/*
 * Supplies one navigation action with no arguments: its NavDirections holds only the noArgAction
 * id and an empty Bundle.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class NoArgActionDirections private constructor() {
  public companion object {
    public fun toNoArgAction(): NavDirections = ActionOnlyNavDirections(ViewIds.noArgAction)
  }
}

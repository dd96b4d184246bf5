/*
 * Supplies one argument-free navigation action built from the singleAction id, whose arguments
 * Bundle is empty.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class SingleActionDirections private constructor() {
  public companion object {
    public fun toSingleAction(): NavDirections = ActionOnlyNavDirections(ViewIds.singleAction)
  }
}

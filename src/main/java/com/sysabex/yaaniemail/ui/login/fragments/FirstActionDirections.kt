/*
 * Gives the one argument-free navigation request for the first action. ActionOnlyNavDirections
 * carries only the action ID with an empty argument Bundle.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class FirstActionDirections private constructor() {
  public companion object {
    public fun actionToFirstDestination(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_toFirstDestination_from_firstAction)
  }
}

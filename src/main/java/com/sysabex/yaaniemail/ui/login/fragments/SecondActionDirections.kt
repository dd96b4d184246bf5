/*
 * Gives the one argument-free request for the second action's route. The returned
 * ActionOnlyNavDirections holds only that action ID and no arguments.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class SecondActionDirections private constructor() {
  public companion object {
    public fun actionToSecondDestination(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_toSecondDestination_from_secondAction)
  }
}

/*
 * Builds the navigation directions for the three actions that leave the account list. The
 * settings-main and settings-other actions carry no arguments. The account action wraps the chosen
 * account id in a Bundle under the key "accountId".
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class AccountListFragmentDirections {
  companion object {
      
      fun actionToSettingsMain(): NavDirections = ActionOnlyNavDirections(ViewIds.action_to_settings_main)
      
      fun actionToSettingsAccount(accountId: String): NavDirections = ActionToSettingsAccountFragment(	accountId)
      
      fun actionToSettingsOther(): NavDirections = ActionOnlyNavDirections(ViewIds.action_to_settings_other)
      
  }
  
  /**
   * Equality and hashCode depend only on accountId, so two directions for the same account compare
   * equal and hash alike.
   */
  private class ActionToSettingsAccountFragment(
  	private val accountId: String
  ) : NavDirections {
      override val actionId: Int = ViewIds.action_to_settings_account
  
      /**
       * A fresh Bundle is built on every read, so a caller that changes the returned Bundle does
       * not change what later reads return.
       */
      override val arguments: Bundle
          get() {
              val result = Bundle()
              result.putString("accountId", this.accountId)
              return result
          }
  
      override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is ActionToSettingsAccountFragment) return false
  
          if (accountId != other.accountId) return false
  
          return true
      }
  
      override fun hashCode(): Int {
          return accountId.hashCode()
      }
  
      override fun toString(): String {
          return "ActionSettingsTopLevelFragmentToSettingsAccountFragment(accountId=$accountId)"
      }
  }
}

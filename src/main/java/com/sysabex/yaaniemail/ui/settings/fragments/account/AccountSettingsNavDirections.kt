/*
 * Builds the NavDirections the account settings screen navigates with. The companion's page
 * factories return an ActionOnlyNavDirections that holds only an action id from ViewIds. Its
 * bottom sheet and auto-reply factories return private classes that also pack their argument into
 * a Bundle. Those classes build a new Bundle on every read of arguments. They compare and hash by
 * their argument's content, so two directions holding equal arguments are equal.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

class AccountSettingsNavDirections {
  companion object Companion {
    public fun actionToBottomSheetDialog(bottomSheetItems: Array<BottomSheetActionItem>): NavDirections =
        ActionToBottomSheetDialog(bottomSheetItems)

    public fun actionToSettingsAutoReply(accountId: String): NavDirections =
        ActionToSettingsAutoReply(accountId)

    public fun actionToFirstPage(): NavDirections = ActionOnlyNavDirections(ViewIds.firstPageActionId)

    public fun actionToSecondPage(): NavDirections = ActionOnlyNavDirections(ViewIds.secondPageActionId)

    public fun actionToThirdPage(): NavDirections = ActionOnlyNavDirections(ViewIds.thirdPageActionId)

    public fun actionToFourthPage(): NavDirections = ActionOnlyNavDirections(ViewIds.fourthPageActionId)

    public fun actionToFifthPage(): NavDirections = ActionOnlyNavDirections(ViewIds.fifthPageActionId)

    public fun actionToSixthPage(): NavDirections = ActionOnlyNavDirections(ViewIds.sixthPageActionId)
  }

  private class ActionToBottomSheetDialog(
    private val bottomSheetItems: Array<BottomSheetActionItem>
  ) : NavDirections {
    override val actionId: Int = ViewIds.bottomSheetDialogActionId

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving side must read the items under the key "bottomSheetItems". They are stored
        // as a parcelable array, so BottomSheetActionItem has to be Parcelable.
        result.putParcelableArray("bottomSheetItems", bottomSheetItems)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToBottomSheetDialog) return false

      // Arrays compared with == or != only match when they are the same object. contentEquals lets
      // two directions holding equal items be equal, and contentHashCode keeps hashCode consistent
      // with that.
      if (!bottomSheetItems.contentEquals(other.bottomSheetItems)) return false
      return true
    }

    override fun hashCode(): Int = bottomSheetItems.contentHashCode()

    override fun toString(): String =
        "ActionSettingsAccountFragmentToBottomSheetDialogFragment(bottomSheetItems=${bottomSheetItems.contentToString()})"
  }

  private class ActionToSettingsAutoReply(private val accountId: String) : NavDirections {
    override val actionId: Int = ViewIds.settingsAutoReplyActionId

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The account id is stored under the key "accountId", and the receiving side must read it
        // by that same name.
        result.putString("accountId", this.accountId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToSettingsAutoReply) return false

      if (accountId != other.accountId) return false
      return true
    }

    override fun hashCode(): Int = accountId.hashCode()

    override fun toString(): String {
      return "ActionSettingsAccountFragmentToSettingsAutoReplyFragment(accountId=${accountId})"
    }
  }
}

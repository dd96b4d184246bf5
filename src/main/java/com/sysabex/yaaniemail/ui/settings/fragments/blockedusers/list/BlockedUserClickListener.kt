/*
 * Callback the blocked-users list invokes when a row's remove action is tapped.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.list

import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser

interface BlockedUserClickListener {
    fun onRemoveClick(blockedUser: BlockedUser)
}

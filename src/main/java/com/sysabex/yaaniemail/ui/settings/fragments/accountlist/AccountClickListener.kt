/*
 * Callback contract through which account rows report a tapped account id.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

interface AccountClickListener {
    fun onAccountClick(accountId: String)
}

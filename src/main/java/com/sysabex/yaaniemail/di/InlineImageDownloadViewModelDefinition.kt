/*
 * Builds the inline image download view model around an AttachmentApi chosen by account type.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadViewModel
import app.network.api.AttachmentApi
import qualifiers.qualifier

/**
 * currentAccountId() is read twice: once for the scope, and once for the account type whose
 * qualifier picks the AttachmentApi binding in that scope.
 */
val InlineImageDownloadViewModelDefinition: ScopeViewModel<InlineImageDownloadViewModel> = {
    getOrCreateScope(currentAccountId()).get<AttachmentApi>(
        qualifier = get<AccountManager>().accountType(currentAccountId()).qualifier()
    ).let {
        InlineImageDownloadViewModel(it)
    }
}

/*
 * Adapts MailListViewModel.setLoadedMessageFolderId into a (String) -> Unit callback bound to one
 * view model, so each folder id passed in reaches that model.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [MailListViewModel.setLoadedMessageFolderId].
 */

class SetLoadedFolderIdReference(
    private val model: MailListViewModel
) : FunctionReferenceImpl(
    1, model,
    MailListViewModel::class.java,
    "setLoadedMessageFolderId",
    "setLoadedMessageFolderId(Ljava/lang/String;)V", 0
), (String) -> Unit {

    override operator fun invoke(p0: String) {
        model.setLoadedMessageFolderId(p0)
    }
}

/*
 * Actions passed to MailActionHandler.dispatch; ReadAction carries message ids and their folder.
 */
package com.sysabex.yaaniemail.ui.email.interaction

sealed interface MessageAction {

    data class ReadAction(
        val ids: List<String>,
        val folderId: String
    ) : MessageAction {
        override fun toString() = "Read(ids=$ids, folderId=$folderId)"
    }
}

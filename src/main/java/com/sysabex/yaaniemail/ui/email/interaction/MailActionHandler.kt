/*
 * Contract for observing one message as a flow and dispatching actions.
 */
package com.sysabex.yaaniemail.ui.email.interaction

import kotlinx.coroutines.flow.Flow

interface MailActionHandler {

    fun observeMessage(messageId: String,folderId:String): Flow<Any>

    suspend fun  dispatch(action:MessageAction)

}

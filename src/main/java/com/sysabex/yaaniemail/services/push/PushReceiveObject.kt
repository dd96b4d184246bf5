/*
 * Pairs a push id with the local account id and the message and conversation ids of a new-message
 * push.
 */
package com.sysabex.yaaniemail.services.push

import java.io.Serializable

data class PushReceiveObject(val pushId: String, val accountId: String, val messageId: String?, val conversationId: String?) : Serializable {
    companion object {
        /**
         * Returns null when the push account id or the account id is null; messageId may stay
         * null.
         */
        fun fromNewMessage(newMessagePushModel: NewMessagePushModel, accountId: String?): PushReceiveObject? {
            return PushReceiveObject(
                newMessagePushModel.pushAccountId ?: return null,
                accountId ?: return null,
                newMessagePushModel.messageId,
                newMessagePushModel.conversationId,
            )
        }
    }
}

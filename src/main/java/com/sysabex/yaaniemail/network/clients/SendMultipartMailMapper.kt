/*
 * Maps a multipart send response to a MessageSentResult, where success carries the returned
 * message id, or an empty id when the body or id is missing. Failures are thrown rather than
 * returned, and a code such as 500 reaches error() and throws IllegalStateException.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.network.api.exceptions.MessageFailedException
import com.sysabex.yaaniemail.services.network.response.MailItemCreateResponse
import app.result.MessageSentResult
import retrofit2.Response

internal object SendMultipartMailMapper : (Response<MailItemCreateResponse>) -> MessageSentResult {
    override fun invoke(response: Response<MailItemCreateResponse>): MessageSentResult {
        return when {
            response.isSuccessful -> MessageSentResult.MessageSent(response.body()?.messageId ?: "")

            // Any status whose first digit is 4 throws MessageFailedException directly from
            // invoke.
            response.code().toString().take(1) == "4" -> throw MessageFailedException()
            response.code().toString() == "ERR_MESSAGE_NOT_DELIVERED" -> MessageSentResult.MessageSentLoading

            response.code() == 401 -> MessageSentResult.MessageSendIdle
            else -> error("send mail with error code ${response.code()}")
        }
    }
}

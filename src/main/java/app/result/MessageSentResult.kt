/*
 * Models sending as states; success carries the message id, and an invalid token is separate from
 * failure.
 */
package app.result

sealed class MessageSentResult {
    object MessageSendIdle : MessageSentResult()

    object MessageSentLoading : MessageSentResult()

    data class MessageSent(val messageId: String) : MessageSentResult()

    object MessageSendFailure : MessageSentResult()

    object InvalidToken : MessageSentResult()
}

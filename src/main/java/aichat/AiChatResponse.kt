package aichat

/**
 * What one AI request yields: streamed pieces, the whole answer, or the reason it failed. The
 * companion names are the ones the parser and the remote data source use for the same outcomes.
 */
sealed class AiChatResponse {
    /** A streamed piece; its text is in `choices[0].delta`. */
    data class Chunk(val response: AiResponse) : AiChatResponse()

    /** The whole answer, put together from the stream or read from a plain reply. */
    data class Completed(val response: AiResponse) : AiChatResponse()

    /** A final answer that replaces what was streamed so far. */
    data class Final(val response: AiResponse) : AiChatResponse()

    data class Error(val message: String? = null) : AiChatResponse()

    object ValidationFailed : AiChatResponse()

    object AccountLimit : AiChatResponse()

    object OrganizationLimit : AiChatResponse()

    object InputTooLong : AiChatResponse()

    companion object {
        val AccountLimitExceeded: AiChatResponse get() = AccountLimit
        val OrganizationLimitExceeded: AiChatResponse get() = OrganizationLimit
        val UserInputTooLong: AiChatResponse get() = InputTooLong
        val Unknown: AiChatResponse = Error()
        val Empty: AiChatResponse = Error("empty response")

        /** A whole answer that came back in one piece. */
        fun Success(response: AiResponse): AiChatResponse = Completed(response)
    }
}

package usecase

import aichat.AiChatResponse
import com.sysabex.yaaniemail.aifeature.remote.AiRemoteDataSource
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import kotlinx.coroutines.flow.Flow

/** Summarizes the mail (and answers follow-ups on the summary) as a streamed reply. */
class SummarizeUseCase(private val remote: AiRemoteDataSource) {
    operator fun invoke(request: AiChatRequest): Flow<AiChatResponse> = remote.aiRequestWitHistory(request)
}

/** Translates the mail into the language the request names, as a streamed reply. */
class TranslateUseCase(private val remote: AiRemoteDataSource) {
    operator fun invoke(request: AiChatRequest): Flow<AiChatResponse> = remote.translate(request)
}

/** Answers the user's question about the mail, with the conversation so far, as a streamed reply. */
class ChatUseCase(private val remote: AiRemoteDataSource) {
    operator fun invoke(request: AiChatRequest): Flow<AiChatResponse> = remote.aiRequestWitHistory(request)
}

/** Runs the security scan of a mail; the reply is one whole answer holding the risk as a fraction. */
class AiChatRepository(private val remote: AiRemoteDataSource) {
    suspend operator fun invoke(request: AiChatRequest): AiChatResponse = remote.securityScan(request)
}

package com.sysabex.yaaniemail.aifeature.enum_

import aichat.AiChatResponse
import com.sysabex.yaaniemail.data.requests.AiChatMessage
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import com.sysabex.yaaniemail.services.analytics.AiTransactionType
import kotlinx.coroutines.flow.Flow
import usecase.ChatUseCase
import usecase.SummarizeUseCase
import usecase.TranslateUseCase

/**
 * What the user asks the AI assistant to do with the open mail. Each action names the task the
 * gateway runs (`task` of the last user message), the conversation it continues, and whether its
 * reply is streamed.
 */
enum class AiAction(
    val task: String,
    val transactionType: AiTransactionType,
    val conversationType: ConversationType,
    val isStreaming: Boolean,
) {
    SUMMARIZE_MAIL("summarize", AiTransactionType.SUMMARIZE, ConversationType.SUMMARY, true),
    CHAT("chat", AiTransactionType.ASK, ConversationType.ANSWER, true),
    SECURITY_SCAN("security-scan", AiTransactionType.SCAN, ConversationType.NONE, false),
    TRANSLATE("translate", AiTransactionType.TRANSLATE, ConversationType.NONE, true),
    FRAUD_DETAIL("fraud-detail", AiTransactionType.SCAN, ConversationType.NONE, true),
    FRAUD_DETAIL_QUESTION("chat", AiTransactionType.ASK, ConversationType.ANSWER, true),
    EXTEND_SUMMARY("extend", AiTransactionType.SUMMARIZE, ConversationType.SUMMARY, true),
    SHORTIFY_SUMMARY("shortify", AiTransactionType.SUMMARIZE, ConversationType.SUMMARY, true),
    REPHRASER_SUMMARY("rephraser", AiTransactionType.SUMMARIZE, ConversationType.SUMMARY, true),
    EXTEND_ANSWER("extend", AiTransactionType.ASK, ConversationType.ANSWER, true),
    SHORTIFY_ANSWER("shortify", AiTransactionType.ASK, ConversationType.ANSWER, true),
    REPHRASER_ANSWER("rephraser", AiTransactionType.ASK, ConversationType.ANSWER, true);

    /** Which kept history a request continues and its answer extends. */
    enum class ConversationType { SUMMARY, ANSWER, NONE }

    /**
     * The request: the history so far, then one user message with this action's task. The mail's
     * text goes in `content` (or, for a chat question, in `emailContent` next to the question).
     */
    fun createRequest(
        content: String?,
        language: String?,
        conversationHistory: List<AiChatMessage>,
        lastAssistantContent: String?,
        emailContent: String?,
    ): AiChatRequest {
        val messages = conversationHistory.toMutableList()
        if (lastAssistantContent != null && messages.none { it.role == "assistant" && it.content == lastAssistantContent }) {
            messages.add(AiChatMessage(role = "assistant", content = lastAssistantContent))
        }
        messages.add(
            AiChatMessage(
                role = "user",
                task = task,
                parameter = language?.let { mapOf("language" to it) },
                content = content.orEmpty(),
                emailContent = emailContent,
            )
        )
        return AiChatRequest(messages = messages, stream = isStreaming)
    }

    /** The use case that runs a streamed request of this action. */
    fun getUseCaseCall(
        summarizeUseCase: SummarizeUseCase,
        translateUseCase: TranslateUseCase,
        chatUseCase: ChatUseCase,
    ): (AiChatRequest) -> Flow<AiChatResponse> =
        when (this) {
            SUMMARIZE_MAIL -> { request -> summarizeUseCase(request) }
            TRANSLATE -> { request -> translateUseCase(request) }
            else -> { request -> chatUseCase(request) }
        }
}

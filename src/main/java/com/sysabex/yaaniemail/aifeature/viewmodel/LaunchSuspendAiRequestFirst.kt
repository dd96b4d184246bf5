package com.sysabex.yaaniemail.aifeature.viewmodel

import aichat.AiChatResponse
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import kotlinx.coroutines.flow.firstOrNull

/**
 * `chatUseCase` akışının ilk yanıtını döndürür; akış boşsa `AiChatResponse.Empty`.
 */
internal suspend fun AiAssistantViewModel.launchSuspendAiRequestFirst(request: AiChatRequest): AiChatResponse =
    chatUseCase
        .execute(request)
        .firstOrNull()
        ?: AiChatResponse.Empty

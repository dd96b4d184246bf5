package com.sysabex.yaaniemail.aifeature.viewmodel

import aichat.AiChatResponse
import com.sysabex.yaaniemail.data.requests.AiChatRequest

/**
 * İsteği `chatRepository` üzerinden gönderip yanıtı döndürür.
 */
internal suspend fun AiAssistantViewModel.launchSuspendAiRequestSend(request: AiChatRequest): AiChatResponse =
    chatRepository.send(request)

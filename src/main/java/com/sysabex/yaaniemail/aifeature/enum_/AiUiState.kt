package com.sysabex.yaaniemail.aifeature.enum_

import aichat.AiResponse

/** The state of the answer area of the AI assistant. */
sealed class AiUiState {
    object Idle : AiUiState()

    object Loading : AiUiState()

    /** A streamed answer in progress: the latest piece and the whole text so far. */
    data class Streaming(val chunk: String, val fullContent: String, val actionText: String) : AiUiState()

    data class Success(val result: AiResponse, val actionText: String, val action: AiAction?) : AiUiState()

    data class Error(val throwable: Throwable) : AiUiState()
}

/*
 * Forwards each AI chat response emitted into the flow to the view model's delegateResult,
 * together with the text. Any exception is logged and passed to the view model's error handling.
 */
package com.sysabex.yaaniemail.aifeature.viewmodel

import aichat.AiChatResponse
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

/**
 * Flow emit bloğundan ViewModel'ın `delegateResult`'ına köprü.
 */
internal class LaunchStreamingCollector(
    private val model: AiAssistantViewModel,
    private val text: String,
) : FlowCollector<AiChatResponse> {
    override suspend fun emit(value: AiChatResponse) {
        try {
            model.delegateResult(value, text)
        } catch (e: Exception) {
            AppLogger.e(e, "Error handling AI result")
            // Because the exception is handled here and emit returns normally, the flow keeps
            // running and later responses still reach delegateResult.
            model.dispatchError(e)
        }
    }
}

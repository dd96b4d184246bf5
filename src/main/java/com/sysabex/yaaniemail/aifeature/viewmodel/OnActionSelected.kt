/*
 * Reacts to a picked AI action inside launchAi. Translate only emits a Translate event, chat
 * echoes the input, and any other action shows a resolved prompt prefix. Every case except
 * translate and an empty chat then calls executeAiAction, with null content passed as an empty
 * string.
 */
package com.sysabex.yaaniemail.aifeature.viewmodel

import com.sysabex.yaaniemail.aifeature.enum_.AiAction
import com.sysabex.yaaniemail.aifeature.enum_.AiActionText
import com.sysabex.yaaniemail.aifeature.enum_.AiUiEvent

fun AiAssistantViewModel.onActionSelected(
    action: AiAction,
    input: String?,
    content: String?,
) = launchAi {
    when (action) {
        AiAction.TRANSLATE -> {
            eventChannel.emit(AiUiEvent.Translate)
            return@launchAi
        }
        AiAction.CHAT -> {
            eventChannel.emit(AiUiEvent.Input(input ?: "", false))
            // Example: with input null and blank content, Input("", false) is emitted and the
            // function then stops.
            if (content.isNullOrBlank() && input.isNullOrBlank()) return@launchAi
        }
        else -> {
            val promptPrefix = AiActionText.resolve(action, resourcesHelper::getString)
            eventChannel.emit(AiUiEvent.Input(promptPrefix, action.showTextActions))
        }
    }
    executeAiAction(action, content ?: "", input = input)
}

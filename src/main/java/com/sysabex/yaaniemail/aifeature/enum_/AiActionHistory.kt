package com.sysabex.yaaniemail.aifeature.enum_

import com.sysabex.yaaniemail.data.requests.AiChatMessage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository

/** How many messages of one conversation are kept and sent back with the next question. */
private const val MAX_HISTORY_MESSAGES = 20

/**
 * Adds one finished exchange to [history]: the mail (only when the conversation starts) and the
 * answer. The oldest messages drop out past the limit, but the opening mail message stays.
 */
fun AiAction.updateConversationHistory(
    history: MutableList<AiChatMessage>,
    emailContent: String,
    finalContent: String,
    appConfigRepository: AppConfigRepository,
) {
    if (history.isEmpty()) {
        history.add(AiChatMessage(role = "user", task = task, content = emailContent))
    }
    history.add(AiChatMessage(role = "assistant", content = finalContent))
    while (history.size > MAX_HISTORY_MESSAGES) history.removeAt(1)
}

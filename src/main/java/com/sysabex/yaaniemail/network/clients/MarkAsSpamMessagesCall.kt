package com.sysabex.yaaniemail.network.clients

import ca.a_2
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessagesRequest

internal class MarkAsSpamMessagesCall(
    private val client: YaaniAccountRestClient,
    private val ids: List<String>,
) : () -> a_2 {
    override fun invoke(): a_2 {
        // The whole id list goes in one request, so every message is marked in a single call.
        return client.restService.markMessagesAsSpam(MarkAsSpamMessagesRequest(ids))
    }
}

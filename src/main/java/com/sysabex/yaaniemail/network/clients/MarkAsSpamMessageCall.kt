package com.sysabex.yaaniemail.network.clients

import ca.u_2
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessageRequest
import retrofit2.Response

internal class MarkAsSpamMessageCall(
    private val client: YaaniAccountRestClient,
    private val ids: List<String>,
) : () -> u_2<Response<Any>> {
    override fun invoke(): u_2<Response<Any>> {
        // Only the first id is sent; an empty list throws NoSuchElementException before any
        // request is made.
        return client.restService.markSpamMessage(MarkAsSpamMessageRequest(ids.first()))
    }
}

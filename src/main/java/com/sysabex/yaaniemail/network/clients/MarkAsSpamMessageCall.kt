/*
 * Function object that marks a single message as spam through the client's rest service, sending
 * only the first id, so ids must not be empty.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Single
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessageRequest
import retrofit2.Response

internal class MarkAsSpamMessageCall(
    private val client: YaaniAccountRestClient,
    private val ids: List<String>,
) : () -> Single<Response<Any>> {
    override fun invoke(): Single<Response<Any>> {
        return client.restService.markSpamMessage(MarkAsSpamMessageRequest(ids.first()))
    }
}

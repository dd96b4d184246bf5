/*
 * Function object that sends the whole id list in one mark-as-spam request and returns the
 * service's Completable.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Completable
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessagesRequest

internal class MarkAsSpamMessagesCall(
    private val client: YaaniAccountRestClient,
    private val ids: List<String>,
) : () -> Completable {
    override fun invoke(): Completable {
        return client.restService.markMessagesAsSpam(MarkAsSpamMessagesRequest(ids))
    }
}

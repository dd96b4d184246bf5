/*
 * Builds a mail list result from a message-list response: each item is mapped to a mail entity,
 * and the request offset and server time travel with the list.
 */
package com.sysabex.yaaniemail.network.clients

import mapper.toMailEntity
import model.MailListResult
import com.sysabex.yaaniemail.network.response.MailListItemResponse
import retrofit2.Response

/**
 * Converts response for message list type API calls.
 */
internal class MessageListConverter(
    private val offset: Int,
    private val client: YaaniAccountRestClient
) : Function1<Response<List<MailListItemResponse>>, MailListResult> {
    override fun invoke(
        responseMessageList: Response<List<MailListItemResponse>>
    ): MailListResult {
        // A null body throws here, which includes any error status.
        val list = responseMessageList.body()!!
        val messageList = list.map {
            toMailEntity(it, client.dateTimeProvider, "")
        }
        // Unlike the diff converters, a missing or non-numeric header yields 0 rather than a
        // request time.
        val serverTime = responseMessageList.headers()["X-Backend-Time"]?.toLongOrNull() ?: 0L
        return MailListResult(messageList, offset, serverTime)
    }
}

package com.sysabex.yaaniemail.aifeature.remote

import aichat.AiResponse
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

/**
 * AI assistant endpoints of the account gateway. The chat answer arrives as an event stream that
 * AiChatResultParser reads line by line, so the body is handed over unbuffered.
 */
interface AiRestService {

    @Streaming
    @POST("ai/chat")
    suspend fun streamChat(
        @Body request: AiChatRequest,
    ): ResponseBody

    @POST("ai/security-scan")
    suspend fun scanSecurity(
        @Body request: AiChatRequest,
    ): Response<AiResponse>
}

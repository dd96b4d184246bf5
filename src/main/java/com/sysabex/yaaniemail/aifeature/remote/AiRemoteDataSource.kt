/*
 * Wraps the REST service for AI calls. Two of its methods return cold flows that parse the
 * streamed chat endpoint as an event stream. The security scan makes a single suspending call and
 * maps the response to a result value. Because the flows are built with flow {}, no request goes
 * out until a collector starts, and each new collection sends a fresh request.
 */
package com.sysabex.yaaniemail.aifeature.remote

import com.sysabex.yaaniemail.aifeature.AiChatResultParser
import com.sysabex.yaaniemail.aifeature.StreamDecodingStrategy
import aichat.AiResponse
import aichat.AiChatResponse as AiChatResult
import com.sysabex.yaaniemail.data.requests.AiChatRequest
import network.ResponseErrorParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class AiRemoteDataSource(
    private val aiRestService: AiRestService,
) {

    fun aiRequestWitHistory(aiChatRequest: AiChatRequest): Flow<AiChatResult> = flow {
        emitAll(
            AiChatResultParser.parse(
                aiRestService.streamChat(aiChatRequest), StreamDecodingStrategy.EVENT_STREAM
            )
        )
    }

    suspend fun securityScan(aiChatRequest: AiChatRequest): AiChatResult {
        val response: Response<AiResponse> = aiRestService.scanSecurity(aiChatRequest)

        if (response.isSuccessful) {
            // A successful response's body is cast to AiResponse and wrapped as Success.
            return AiChatResult.Success(response.body() as AiResponse)
        }

        // For a failed response, the parsed error message picks the result. For example,
        // "USER_INPUT_TOO_LONG" gives UserInputTooLong. An unparsable error body, a null message
        // or any message not listed gives Unknown.
        return when (ResponseErrorParser.parseError(response)?.message) {
            "VALIDATION_FAILED" -> AiChatResult.ValidationFailed
            "ORGANIZATION_LIMIT_EXCEEDED" -> AiChatResult.OrganizationLimitExceeded
            "ACCOUNT_LIMIT_EXCEEDED" -> AiChatResult.AccountLimitExceeded
            "USER_INPUT_TOO_LONG" -> AiChatResult.UserInputTooLong
            else -> AiChatResult.Unknown
        }
    }

    /**
     * Uses the same streaming endpoint and event-stream parsing as aiRequestWitHistory.
     */
    fun translate(aiChatRequest: AiChatRequest): Flow<AiChatResult> = flow {
        emitAll(
            AiChatResultParser.parse(
                aiRestService.streamChat(aiChatRequest), StreamDecodingStrategy.EVENT_STREAM
            )
        )
    }
}

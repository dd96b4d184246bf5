/*
 * Turns an HTTP response body into a flow of AiChatResponse values, either by decoding the whole
 * body as one AiResponse or by reading server-sent event lines. In the event-stream case, each
 * line's delta text is added to a shared StringBuilder that becomes the content of the Completed
 * item. parse picks the path from StreamDecodingStrategy, reads on Dispatchers.IO and closes the
 * body afterwards. Exceptions from upstream are logged and emitted once as an error item through
 * toStreamError.
 */
package com.sysabex.yaaniemail.aifeature

import aichat.AiChatResponse
import aichat.AiResponse
import aichat.AiResponseChoice
import com.sysabex.yaaniemail.data.requests.AiChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging.AppLogger
import okhttp3.ResponseBody
import retrofit2.HttpException
import serialization.JsonProvider
import java.io.BufferedReader
import java.io.IOException

// Multi-format result parser for AI Chat responses
// Handles both plain JSON and Event-Stream (SSE) formats
object AiChatResultParser {
    // Transforms HTTP stream into AI responses
    fun parse(
        responseBody: ResponseBody,
        strategy: StreamDecodingStrategy,
    ): Flow<AiChatResponse> =
        flow {
            try {
                val source = responseBody.charStream()
                // Reuses the reader when charStream already buffers, otherwise wraps it with an
                // 8192-char buffer so readLine is available.
                val reader = if (source is BufferedReader) source else BufferedReader(source, 8192)
                // use closes the reader even when parsing throws or the flow is cancelled.
                reader.use {
                    when (strategy) {
                        StreamDecodingStrategy.PLAIN_JSON -> parsePlainJson(it, this)
                        StreamDecodingStrategy.EVENT_STREAM -> parseEventStream(it, this)
                    }
                }
            } finally {
                // Guarding the extra close keeps a close failure from replacing an exception
                // thrown while parsing; it is only logged.
                try {
                    responseBody.close()
                } catch (e: Exception) {
                    AppLogger.w(e, "Failed to close resources in AiChatResultParser")
                }
            }
        }.flowOn(Dispatchers.IO)
            .catch { throwable ->
                AppLogger.e(throwable, "Error in AiChatResultParser")
                // Because catch sits after flowOn, a failure while reading becomes one final error
                // item instead of failing the flow; exceptions thrown by the collector itself are
                // not caught here.
                emit(toStreamError(throwable))
            }

    /**
     * Outcome of one SSE line: SkipLine keeps the read loop going, EndOfStream stops it.
     */
    private sealed class LineResult {
        object SkipLine : LineResult()

        object EndOfStream : LineResult()
    }

    // Maps a failure to an error response, based on the HTTP error body when present
    fun toStreamError(throwable: Throwable): AiChatResponse =
        when (throwable) {
            is HttpException -> {
                // Null when there is no response or error body, which falls through to Unknown.
                val errorBody = throwable.response()?.errorBody()?.string()
                // Checks run in this order, so a body naming several codes maps to the first
                // match; for example, a body with both VALIDATION_FAILED and USER_INPUT_TOO_LONG
                // yields ValidationFailed.
                if (errorBody?.contains("VALIDATION_FAILED", ignoreCase = true) == true) {
                    AiChatResponse.ValidationFailed
                } else if (errorBody?.contains("ACCOUNT_LIMIT_EXCEEDED", ignoreCase = true) == true) {
                    AiChatResponse.AccountLimitExceeded
                } else if (errorBody?.contains("ORGANIZATION_LIMIT_EXCEEDED", ignoreCase = true) == true) {
                    AiChatResponse.OrganizationLimitExceeded
                } else if (errorBody?.contains("USER_INPUT_TOO_LONG", ignoreCase = true) == true) {
                    AiChatResponse.UserInputTooLong
                } else {
                    AiChatResponse.Unknown
                }
            }
            else -> AiChatResponse.Unknown
        }

    // Parses single JSON response
    private suspend fun parsePlainJson(
        reader: BufferedReader,
        emitter: FlowCollector<AiChatResponse>,
    ) {
        // A blank body and one that fails to decode both lead to a single Unknown item.
        val payload = reader.readText()
        val aiResponse =
            if (payload.isNotBlank()) {
                runCatching {
                    JsonProvider.json().decodeFromString<AiResponse>(payload)
                }.getOrNull()
            } else {
                null
            }

        if (aiResponse != null) {
            emitter.emit(AiChatResponse.Chunk(aiResponse))
        } else {
            emitter.emit(AiChatResponse.Unknown)
        }
    }

    // Parses Server-Sent Events stream
    private suspend fun parseEventStream(
        reader: BufferedReader,
        emitter: FlowCollector<AiChatResponse>,
    ) {
        val contentBuilder = StringBuilder()

        while (true) {
            // Checks for cancellation before each blocking read, so a cancelled collector stops
            // the loop.
            currentCoroutineContext().ensureActive()
            val line =
                try {
                    reader.readLine()
                } catch (e: IOException) {
                    AppLogger.e(e, "Error in AiChatResultParser")
                    // An IOException is not an HttpException, so it maps to Unknown and parsing
                    // ends without a Completed item.
                    emitter.emit(toStreamError(e))
                    return
                }

            // If stream ends and we have content, emit final response
            if (line == null) {
                // Input ended without a [DONE] marker: Completed is emitted only if some text
                // arrived, and an empty buffer ends with no item at all.
                if (contentBuilder.isNotEmpty()) {
                    val finalResponse =
                        AiResponse(
                            choices =
                                listOf(
                                    AiResponseChoice(
                                        finishReason = "stop",
                                        message =
                                            AiChatMessage(
                                                role = "assistant",
                                                content = contentBuilder.toString(),
                                            ),
                                    ),
                                ),
                        )
                    emitter.emit(AiChatResponse.Completed(finalResponse))
                }
                return
            }

            // For a non-null line, EndOfStream comes back only after [DONE], so the loop ends on
            // [DONE] or at end of input.
            when (processSseLine(line, contentBuilder, emitter)) {
                is LineResult.EndOfStream -> {
                    return
                }

                is LineResult.SkipLine -> {
                    continue
                }
            }
        }
    }

    private suspend fun processSseLine(
        line: String?,
        buffer: StringBuilder,
        emitter: FlowCollector<AiChatResponse>,
    ): LineResult {
        if (line == null) return LineResult.EndOfStream

        if (line.isBlank()) return LineResult.SkipLine
        // Heartbeat or keep-alive comment
        if (line.startsWith(":")) return LineResult.SkipLine

        // Only lines with the exact "data: " prefix, including the space, carry payloads; other
        // fields and "data:" without a space are ignored.
        if (!line.startsWith("data: ")) return LineResult.SkipLine

        val payload = line.removePrefix("data: ").trim()
        // Unlike reaching end of input, [DONE] emits Completed even when the buffer is empty.
        if (payload == "[DONE]") {
            // End of stream marker
            val completeResponse =
                AiResponse(
                    choices =
                        listOf(
                            AiResponseChoice(
                                finishReason = "stop",
                                message =
                                    AiChatMessage(
                                        role = "assistant",
                                        content = buffer.toString(),
                                    ),
                            ),
                        ),
                )
            emitter.emit(AiChatResponse.Completed(completeResponse))
            return LineResult.EndOfStream
        }

        // Each data line is decoded on its own, and only the first choice's delta content is
        // appended; for example, chunks "Hel" then "lo" leave "Hello" in the buffer.
        runCatching {
            if (payload.isNotBlank()) {
                // Decode errors reach onFailure below.
                JsonProvider.json().decodeFromString<AiResponse>(payload)
            } else {
                null
            }
        }.onSuccess { response ->
            response?.choices?.firstOrNull()?.delta?.content?.let { chunk ->
                buffer.append(chunk)
            }
        }.onFailure {
            // A chunk that fails to decode is logged and skipped, so the stream goes on and the
            // final text lacks that piece.
            AppLogger.w(it, "Failed to parse streaming chunk: $payload")
        }

        // Data lines also report SkipLine, so the loop reads the next line.
        return LineResult.SkipLine
    }
}

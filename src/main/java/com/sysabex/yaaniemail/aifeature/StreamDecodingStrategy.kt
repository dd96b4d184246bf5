package com.sysabex.yaaniemail.aifeature

// Defines how to interpret the streamed AI chat response body.
enum class StreamDecodingStrategy {
    /**
     * Whole body is one JSON object, decoded once after reading to the end.
     */
    PLAIN_JSON,
    EVENT_STREAM,
}

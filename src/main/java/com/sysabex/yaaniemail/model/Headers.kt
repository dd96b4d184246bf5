/*
 * Holds one message's header block as parsed by Gson, with empty defaults in place of absent
 * values.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; keys
 * missing from the JSON then keep these empty lists, strings or zero.
 */
data class Headers(
    @SerializedName("cc") val cc: List<Participant> = emptyList(),
    @SerializedName("bcc") val bcc: List<Participant> = emptyList(),
    @SerializedName("content_type") val contentType: String = "",
    @SerializedName("date") val date: String = "",
    @SerializedName("time") val time: Long = 0,
    @SerializedName("from") val from: List<Participant> = emptyList(),
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("") val replyTo: List<Participant> = emptyList(),
    @SerializedName("subject") val subject: String = "",
    @SerializedName("to") val to: List<Participant> = emptyList()
)

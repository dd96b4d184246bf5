/*
 * Gson model of a message's header block that maps snake_case JSON keys to properties. Every
 * property has a default, so absent keys leave empty strings, empty lists or a zero time instead
 * of null.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

data class Headers(
    @SerializedName("cc")
    val cc: List<Participant> = emptyList(),
    @SerializedName("bcc")
    val bcc: List<Participant> = emptyList(),
    @SerializedName("content_type")
    val contentType: String = "",
    @SerializedName("date")
    val date: String = "",
    @SerializedName("time")
    val time: Long = 0,
    @SerializedName("from")
    val from: List<Participant> = emptyList(),
    @SerializedName("message_id")
    val messageId: String = "",
    @SerializedName("")
    val replyTo: List<Participant> = emptyList(),
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("to")
    val to: List<Participant> = emptyList(),
    @SerializedName("list_unsubscribe")
    val listUnsubscribeX: String = ""
)

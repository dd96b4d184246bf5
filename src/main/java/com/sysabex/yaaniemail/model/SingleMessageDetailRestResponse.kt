/*
 * SingleMessageDetailRestResponse is the Gson model of one message's detail and adapts it to the
 * MessageDetail interface. Nullable JSON fields such as headers, content and parts are turned into
 * empty or zero defaults in the overriding getters. requestOwnerAccountId has no SerializedName,
 * so Gson matches it by its own field name.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

data class SingleMessageDetailRestResponse(
    val requestOwnerAccountId: String,
    @SerializedName("content")
    val content: String?,
    @SerializedName("content_type")
    val contentType: String?,
    @SerializedName("headers")
    val headers: Headers?,
    @SerializedName("id")
    val id: String,
    @SerializedName("conversation_id_other")
    val parentId: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("parts")
    val parts: List<Part>?,
    @SerializedName("parser_uuid")
    val parserUuid: String,
    @SerializedName("calendar_information")
    val calendarInfo: CalendarInformation?,
    @SerializedName("calendar_invite")
    val calendarInvite: Int
) : MessageDetail {
    /**
     * size is taken from headers.time, and is 0 when headers is absent.
     */
    override val size: Long
        get() = headers?.time ?: 0
    override val messageId: String
        get() = id
    /**
     * The getter always returns an empty list here, and the message parts are exposed through
     * partList instead.
     */
    override val attachments: List<AttachmentListItem>
        get() = listOf()
    override val partList: List<Part>
        get() = parts ?: emptyList()
    override val subject: String
        get() = headers?.subject ?: ""
    /**
     * When headers is null, every access builds a new Headers(), so callers don't get one shared
     * instance.
     */
    override val headersOrDefault: Headers
        get() = headers ?: Headers()
    override val contentOrEmpty: String
        get() = content ?: ""
    val calendarInformation: CalendarInformation?
        get() = calendarInfo
    override val parentIdField: String
        get() = parentId

}

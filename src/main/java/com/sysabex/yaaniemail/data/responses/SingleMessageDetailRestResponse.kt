/*
 * Describes one message as returned by the detail endpoint: body content and its type, headers,
 * MIME parts, calendar data, and the sender's domain and verification state, all mapped from JSON
 * by Gson.
 */
package com.sysabex.yaaniemail.data.responses

import com.sysabex.yaaniemail.data.models.CalendarInformation
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.Part
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other properties, requestOwnerAccountId carries no SerializedName. As a constructor
 * property it still takes part in the generated equals and hashCode, so otherwise identical
 * messages held for different accounts compare unequal. Content, content type, headers, parts and
 * calendar data are nullable and must be checked before use.
 */
data class SingleMessageDetailRestResponse(private val requestOwnerAccountId: String,
                                           @field:SerializedName("content") val content: String?,
                                           @field:SerializedName("content_type") val contentType: String?,
                                           @field:SerializedName("headers") val headers: Headers?,
                                           @field:SerializedName("id") val id: String,
                                           @field:SerializedName("conversation_id_other") val parentId: String,
                                           @field:SerializedName("url") val url: String,
                                           @field:SerializedName("parts") val parts: List<Part>?,
                                           @field:SerializedName("parser_uuid") val parserUuid: String,
                                           @field:SerializedName("calendar_information") val calendarInfo: CalendarInformation?,
                                           @field:SerializedName("calendar_invite") private val calendarInvite: Int,

                                           @field:SerializedName("sender_domain") val senderDomainX: String,
                                           @field:SerializedName("sender_verified") val senderVerifiedX: Boolean
)

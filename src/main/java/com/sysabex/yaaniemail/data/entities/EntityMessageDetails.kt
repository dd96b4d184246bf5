/*
 * Holds one message's stored details, keeping headers and MIME parts as JSON strings that are
 * decoded only when first read. The companion parsers do the decoding and fall back to empty
 * results on blank or malformed JSON. partsToJson turns a part list back into the string form that
 * parseParts reads.
 */
package com.sysabex.yaaniemail.data.entities

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAction
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.Part
import json.GsonProvider

data class EntityMessageDetails(
    @SerializedName("id")
    val id: String,
    @SerializedName("parentId")
    val parentId: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("headers")
    val messageHeaders: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("parts")
    val messageParts: String,
    @SerializedName("attachments")
    val attachments: List<AttachmentListItem>,
    @SerializedName("containsImage")
    val containsImage: Boolean,
    @SerializedName("cacheTime")
    val cacheTime: Long,
    @SerializedName("parser_uuid")
    val parserUuid: String,
    @SerializedName("calendar_id")
    val calendarId: Int,
    val folderId: String,
    val originalId: String = "",
    val originalFolderId: String = "",
    val sendDraft: Boolean = false,
    val sendComposeAction: ComposeAction? = null,
    @SerializedName("sender_domain")
    val senderDomainX: String = "",
    @SerializedName("sender_verified")
    val senderVerifiedX: Boolean = false,
    val transactionId: String? = null
) {
    // JSON alanlarından ilk erişimde ayrıştırılan değerler.
    private val emailParts: List<Part> by lazy { parseParts(messageParts) }
    /**
     * Each lazy value is parsed once per instance, and a copy() builds a new instance that parses
     * again.
     */
    private val emailHeaders: Headers by lazy { parseHeaders(messageHeaders) }

    /**
     * A calendarId of zero or below counts as no calendar.
     */
    fun hasCalendarId(): Boolean = calendarId > 0

    /**
     * The first read of parts or headers triggers the parse; later reads reuse the cached result.
     */
    val parts: List<Part> get() = emailParts
    val headers: Headers get() = emailHeaders

    companion object {
        /**
         * Null or blank input gives an empty list. A JSON literal null also gives an empty list,
         * because fromJson returns null. Only JsonSyntaxException is caught, so other exceptions
         * still propagate.
         */
        fun parseParts(json: String?): List<Part> {
            if (json.isNullOrBlank()) return emptyList()
            return try {
                // The anonymous TypeToken subclass keeps the generic List<Part> type at runtime,
                // so Gson builds Part elements.
                val type = object : TypeToken<List<Part>>() {}.type
                GsonProvider.get().fromJson<List<Part>?>(json, type) ?: emptyList()
            } catch (e: JsonSyntaxException) {
                emptyList()
            }
        }

        /**
         * Same fallback as parseParts, returning a default Headers() for blank input, a JSON null
         * or a syntax error.
         */
        fun parseHeaders(json: String): Headers {
            if (json.isBlank()) return Headers()
            return try {
                val type = object : TypeToken<Headers>() {}.type
                GsonProvider.get().fromJson<Headers?>(json, type) ?: Headers()
            } catch (e: JsonSyntaxException) {
                Headers()
            }
        }

        /**
         * A null list becomes "", which parseParts later reads back as an empty list.
         */
        fun partsToJson(list: List<Part>?): String {
            if (list == null) return ""
            return GsonProvider.get().toJson(list, List::class.java) ?: ""
        }
    }
}

/*
 * Holds a message being composed, converts it to and from JSON with Gson, and turns its recipient
 * strings into Headers. toHeaders passes the semicolon-separated to, cc and bcc strings through
 * parseParticipants, which gives each address a Participant with empty extra fields. The
 * properties are private, so other code reads them through the getters.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.model.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.utilities.ValidationUtils

data class ComposeRequest(
    @SerializedName("id") private var id: Int = 0,
    @SerializedName("from") private var from: String = "",
    private var localMessageId: String = "",
    @SerializedName("to") private var to: String = "",
    @SerializedName("cc") private var cc: String = "",
    @SerializedName("bcc") private var bcc: String = "",
    @SerializedName("origid") private var origid: Int = 0,
    @SerializedName("subject") private var subject: String = "",
    @SerializedName("content") private var content: String = "",
    @SerializedName("content_type") private var contentType: String = "",
    @SerializedName("rt") private var rt: String = "",
    @SerializedName("parts") private var parts: String? = null,
    private val attachments: List<AttachmentListItem> = emptyList()
) {
    fun toJson(): String = Gson().toJson(this)

    fun toHeaders(): Headers {
        val ccParticipants = parseParticipants(cc)
        val bccParticipants = parseParticipants(bcc)
        val directParticipants = parseParticipants(to)
        return Headers(
            cc = ccParticipants,
            bcc = bccParticipants,
            subject = subject,
            to = directParticipants
        )
    }

    private fun parseParticipants(participants: String): List<Participant> {
        val list = participants.split(";").map { it.trim() }.filter { it.isNotEmpty() }
        return when {
            participants.isNotBlank() && list.isNotEmpty() -> {
                mutableListOf<Participant>().apply {
                    list.forEach { item ->
                        add(Participant(item, "", ""))
                    }
                }
            }

            list.isEmpty() && participants.isNotBlank() && ValidationUtils.isValidEmail(
                participants
            ) -> {
                listOf(Participant(participants, "", ""))
            }

            else -> emptyList()
        }
    }

    companion object {
        /**
         * Has no error handling: for malformed JSON, Gson throws to the caller instead of
         * returning a default request.
         */
        fun fromJson(json: String): ComposeRequest {
            val gson = Gson()
            val composeRequest =
                gson.fromJson<ComposeRequest>(json, object : TypeToken<ComposeRequest>() {}.type)
            return composeRequest
        }
    }

    fun getAttachments(): List<AttachmentListItem> = attachments
    fun getBcc(): String = bcc
    fun getCc(): String = cc
    fun getContent(): String = content
    fun getContentType(): String = contentType
    fun getFrom(): String = from
    fun getId(): Int = id
    fun getLocalMessageId(): String = localMessageId
    fun getOrigId(): Int = origid
    fun getParts(): String? = parts
    fun getRt(): String = rt
    fun getSubject(): String = subject
    fun getTo(): String = to
}

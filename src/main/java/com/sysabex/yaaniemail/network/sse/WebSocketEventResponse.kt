/*
 * Turns one JSON event pushed over the socket into a flat data class whose fields cover mail,
 * folder and appointment events, with each JSON key bound by @SerializedName. createFromString is
 * the entry point. It returns null for blank input or malformed JSON. Otherwise Gson from
 * GsonProvider fills the object through the type supplied by WebSocketEventResponseTypeToken.
 * generateInviteId joins two of the parsed fields into one key for an invitation.
 */
package com.sysabex.yaaniemail.network.sse

import androidx.annotation.Keep
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import json.GsonProvider
import logging.AppLogger

@Keep
data class WebSocketEventResponse(
    @SerializedName("accountDisplayName")
    val accountDisplayName: String,
    @SerializedName("accountMail")
    val accountMail: String,
    @SerializedName("eventDescription")
    val eventDescription: String,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("eventType")
    val eventType: String,
    @SerializedName("fragment")
    val fragment: String,
    @SerializedName("invitationId")
    val invitationId: Int,
    @SerializedName("isDraft")
    val isDraft: Boolean,
    @SerializedName("isFromMe")
    val isFromMe: Boolean,
    @SerializedName("isHighPriority")
    val isHighPriority: Boolean,
    @SerializedName("isLowPriority")
    val isLowPriority: Boolean,
    @SerializedName("itemId")
    val itemId: Int,
    @SerializedName("itemType")
    val itemType: String,
    @SerializedName("mailboxId")
    val mailboxId: Int,
    @SerializedName("requestIP")
    val requestIP: String,
    @SerializedName("sender")
    val sender: String,
    @SerializedName("senderName")
    val senderName: String,
    @SerializedName("startTime")
    val startTime: Long,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("folderId")
    val folderId: Int,
    @SerializedName("folderName")
    val folderName: String,
    @SerializedName("targetFolderId")
    val targetFolderId: Int,
    @SerializedName("targetFolderName")
    val targetFolderName: String,
    @SerializedName("affectedMessages")
    val affectedMessages: List<Int>,
    @SerializedName("name")
    val name: String,
    @SerializedName("oldName")
    val oldName: String,
    @SerializedName("newName")
    val newName: String,
    @SerializedName("parentId")
    val parentId: Int,
    @SerializedName("isOrganizer")
    val isOrganizer: Boolean,
    @SerializedName("participantStatus")
    val participationStatus: String?,
    @SerializedName("isAllDayEvent")
    val isAllDayEvent: Boolean,
    @SerializedName("location")
    val location: String,
    @SerializedName("freeBusy")
    val availabilityStatus: String,
    @SerializedName("isPublic")
    val isPublic: Boolean,
    @SerializedName("isRecurring")
    val isRecurring: Boolean,
    @SerializedName("recurrenceId")
    val recurrenceId: String,
    @SerializedName("attendees")
    val attendees: List<AppointmentAttendeeSocket>,
    @SerializedName("orgRecurrenceId")
    val orgRecurrenceId: String?,
    @SerializedName("orgInvitationId")
    val orgInvitationId: String,
) {
    // Joins the item id and the organizer invitation id with a hyphen, so itemId 42 and
    // orgInvitationId "7" give "42-7".
    fun generateInviteId() = "$itemId-$orgInvitationId"
    companion object {
        fun createFromString(jsonString: String): WebSocketEventResponse? {
            // Starts as null so the blank case and the parse failure both reach the same return.
            var webSocketEventResponse: WebSocketEventResponse? = null
            // Blank or whitespace-only text is never parsed and gives null without a log entry.
            if (jsonString.isNotBlank()) {
                try {
                    // The TypeToken subclass supplies the target Type that fromJson builds.
                    webSocketEventResponse = GsonProvider.getGson()
                        .fromJson(jsonString, WebSocketEventResponseTypeToken().type)
                } catch (e: JsonSyntaxException) {
                    // Only JsonSyntaxException is caught here, and it is logged with the raw
                    // payload. Other exceptions reach the caller.
                    AppLogger.e(e, "can't parse web socket event with jsonString: $jsonString ")
                }
            }
            // Holds the parsed event, or null if the input was blank or unparseable.
            return webSocketEventResponse
        }
    }
}

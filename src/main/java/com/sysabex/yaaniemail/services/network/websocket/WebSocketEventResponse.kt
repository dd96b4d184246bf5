/*
 * Holds one websocket event payload that Gson decodes from JSON, with mail, folder and appointment
 * fields together in one flat shape. fromJson builds an instance from a raw string.
 * timeStampInSeconds and generateInviteId derive values from the decoded fields. Gson sets fields
 * directly, so keys missing from the JSON can leave non-null properties null or zero.
 */
package com.sysabex.yaaniemail.services.network.websocket

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.services.network.response.AppointmentAttendeeSocket

/**
 * Keep keeps the class and its field names through shrinking, so Gson's reflection still matches
 * each SerializedName key. Two keys differ from their property names: participantStatus fills
 * participationStatus and freeBusy fills availabilityStatus.
 */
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
    // Appointment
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
    val orgInvitationId: String
) {
    // Treats timestamp as milliseconds, and integer division truncates, so 1700000000999 gives
    // 1700000000.
    val timeStampInSeconds : Long
        get() = timestamp/1000

    // Joins the numeric item id and the organizer invitation id with a dash, so itemId 42 and
    // "abc" give "42-abc".
    fun generateInviteId(): String {
        return itemId.toString()+"-"+orgInvitationId
    }
    companion object {
        fun fromJson(jsonString: String): WebSocketEventResponse {
            // The anonymous TypeToken subclass captures the full type that Gson reflects over.
            val type = object : TypeToken<WebSocketEventResponse>() {}.type
            // Each call uses a new Gson instance, and malformed JSON makes Gson throw
            // JsonSyntaxException to the caller.
            return Gson().fromJson(jsonString, type)
        }
    }
}

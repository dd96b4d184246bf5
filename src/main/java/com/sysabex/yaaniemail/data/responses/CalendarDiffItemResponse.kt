/*
 * Holds one calendar change entry parsed from JSON, binding each property to its JSON key through
 * SerializedName so that a Kotlin name can differ from its key, as participantStatus feeding
 * participationStatus and freeBusy feeding availabilityStatus show. Apart from the data, the class
 * only derives one string key from two of its fields.
 */
package com.sysabex.yaaniemail.data.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools such as R8 from removing or renaming the class and its fields, which
 * Gson fills by reflection using the serialized names. Only participationStatus and
 * orgRecurrenceId are declared nullable; every other property is typed non-null.
 */
@Keep
data class CalendarDiffItemResponse(
    @SerializedName("accountDisplayName") val accountDisplayName: String,
    @SerializedName("accountMail") val accountMail: String,
    @SerializedName("calendarEventType") val calendarEventType: String,
    @SerializedName("endTime") val endTime: Long,
    @SerializedName("eventDescription") val eventDescription: String,
    @SerializedName("eventType") val eventType: String,
    @SerializedName("fragment") val fragment: String,
    @SerializedName("hasAlarm") val hasAlarm: Boolean,
    @SerializedName("hasAttachment") val hasAttachment: Boolean,
    @SerializedName("hasRsvp") val hasRsvp: Boolean,
    @SerializedName("inSpam") val inSpam: Boolean,
    @SerializedName("invitationId") val invitationId: Int,
    @SerializedName("isAllDayEvent") val isAllDayEvent: Boolean,
    @SerializedName("isHighPriority") val isHighPriority: Boolean,
    @SerializedName("isLowPriority") val isLowPriority: Boolean,
    @SerializedName("isOrganizer") val isOrganizer: Boolean,
    @SerializedName("isPublic") val isPublic: Boolean,
    @SerializedName("isRecurring") val isRecurring: Boolean,
    @SerializedName("isSentByMe") val isSentByMe: Boolean,
    @SerializedName("itemId") val itemId: Int,
    @SerializedName("itemType") val itemType: String,
    @SerializedName("location") val location: String,
    @SerializedName("mailboxId") val mailboxId: Int,
    @SerializedName("organizerAddress") val organizerAddress: String,
    @SerializedName("organizerName") val organizerName: String,
    @SerializedName("requestIP") val requestIP: String,
    @SerializedName("rsvp") val rsvp: Boolean,
    @SerializedName("sender") val sender: String,
    @SerializedName("senderName") val senderName: String,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("subject") val subject: String,
    @SerializedName("targetFolderId") val targetFolderId: Int,
    @SerializedName("targetFolderName") val targetFolderName: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("userAgent") val userAgent: String,
    @SerializedName("recurrenceId") val recurrenceId: String,
    @SerializedName("participantStatus") val participationStatus: String?,
    @SerializedName("freeBusy") val availabilityStatus: String,
    @SerializedName("orgRecurrenceId") val orgRecurrenceId: String?,
    @SerializedName("orgInvitationId") val orgInvitationId: String,
){
    // Combines the item id with the original invitation id
    fun generateInviteId(): String {
        // With itemId 42 and orgInvitationId "abc", this returns "42-abc", so two entries that
        // share an itemId but differ in orgInvitationId get different keys. Since orgInvitationId
        // is free text, it may itself contain hyphens.
        return "$itemId-$orgInvitationId"
    }
}

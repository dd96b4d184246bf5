/*
 * Mirrors one row of a mail list as Gson decodes it from JSON using the SerializedName keys. Every
 * property is nullable with a null default, so any key the reply lacks stays null and callers must
 * check it before use. Markers such as attachment, flag, replied and unread arrive as Ints, not
 * Booleans.
 */
package com.sysabex.yaaniemail.network.response

import com.sysabex.yaaniemail.data.models.ListParticipant
import com.google.gson.annotations.SerializedName

/**
 * The date comes in three forms: date and dateNormal as strings, and time as a Long. The from and
 * to keys decode each element into a ListParticipant, and an absent key gives null rather than an
 * empty list. The size arrives as text, so it must be parsed before any arithmetic.
 */
data class MailListItemResponse(
        @SerializedName("attachment")
        var attachment: Int? = null,

        @SerializedName("calendar_invite")
        var calendarInvite: Int? = null,

        @SerializedName("conversation_id")
        private var conversationId: Int? = null,

        @SerializedName("conversation_id_other")
        var conversationIdOther: Int? = null,

        @SerializedName("date")
        private var date: String? = null,

        @SerializedName("date_normal")
        private var dateNormal: String? = null,

        @SerializedName("drafts")
        var drafts: Int? = null,

        @SerializedName("first_line")
        var firstLine: String? = null,

        @SerializedName("flag")
        var flag: Int? = null,

        @SerializedName("folder_id")
        var folderId: Int? = null,

        @SerializedName("folder_name")
        private var folderName: String? = null,

        @SerializedName("forwarded")
        var forwarded: Int? = null,

        @SerializedName("from")
        var from: List<ListParticipant>? = null,

        @SerializedName("to")
        var to: List<ListParticipant>? = null,

        @SerializedName("id")
        var id: String? = null,

        @SerializedName("n")
        var n: Int? = null,

        @SerializedName("notification_sent")
        private var notificationSent : Int? = null,

        @SerializedName("priority")
        var priority: Int? = null,

        @SerializedName("replied")
        var replied: Int? = null,

        @SerializedName("sent_by_me")
        var sentByMe: Int? = null,

        @SerializedName("size")
        var size: String? = null,

        @SerializedName("subject")
        var subject: String? = null,

        @SerializedName("time")
        var time: Long? = null,

        @SerializedName("unread")
        var unread: Int? = null
)

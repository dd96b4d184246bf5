package com.sysabex.yaaniemail.network.response

import com.sysabex.yaaniemail.data.models.ListParticipant
import p6.c_2

/**
 * Every field is nullable with a null default, so absent keys stay null instead of failing
 * parsing. Flags such as attachment, unread and replied come as integers, not booleans, and time
 * is a Long while date and date_normal stay as strings. The n key maps to the property n as it
 * stands.
 */
data class MailListItemResponse(
        @c_2("attachment")
        var attachment: Int? = null,

        @c_2("calendar_invite")
        var calendarInvite: Int? = null,

        @c_2("conversation_id")
        private var conversationId: Int? = null,

        @c_2("conversation_id_other")
        var conversationIdOther: Int? = null,

        @c_2("date")
        private var date: String? = null,

        @c_2("date_normal")
        private var dateNormal: String? = null,

        @c_2("drafts")
        var drafts: Int? = null,

        @c_2("first_line")
        var firstLine: String? = null,

        @c_2("flag")
        var flag: Int? = null,

        @c_2("folder_id")
        var folderId: Int? = null,

        @c_2("folder_name")
        private var folderName: String? = null,

        @c_2("forwarded")
        var forwarded: Int? = null,

        @c_2("from")
        var from: List<ListParticipant>? = null,

        @c_2("to")
        var to: List<ListParticipant>? = null,

        @c_2("id")
        var id: String? = null,

        @c_2("n")
        var n: Int? = null,

        @c_2("notification_sent")
        private var notificationSent : Int? = null,

        @c_2("priority")
        var priority: Int? = null,

        @c_2("replied")
        var replied: Int? = null,

        @c_2("sent_by_me")
        var sentByMe: Int? = null,

        @c_2("size")
        var size: String? = null,

        @c_2("subject")
        var subject: String? = null,

        @c_2("time")
        var time: Long? = null,

        @c_2("unread")
        var unread: Int? = null
)

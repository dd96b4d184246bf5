/*
 * One row of a mail list response, decoded by Gson with every field nullable, so any key may be
 * absent. Sender and recipient lists use ListParticipant, which toParticipant converts to the
 * Participant type used elsewhere.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

/**
 * Status values such as unread, flag and replied arrive as nullable Ints, not booleans, so compare
 * them explicitly. id is a String while conversationId is an Int, and size is also a String. Keep
 * each SerializedName key exactly as the server sends it; renaming a key would leave that field
 * null.
 */
data class MailListItemResponse(
    @SerializedName("attachment")
    var attachment: Int?,
    
    @SerializedName("calendar_invite")
    var calendarInvite: Int?,
    
    @SerializedName("conversation_id")
    var conversationId: Int?,
    
    @SerializedName("conversation_id_other")
    var conversationIdOther: Int?,
    
    @SerializedName("date")
    var date: String?,
    
    @SerializedName("date_normal")
    var dateNormal: String?,
    
    @SerializedName("drafts")
    var drafts: Int?,
    
    @SerializedName("first_line")
    var firstLine: String?,
    
    @SerializedName("flag")
    var flag: Int?,
    
    @SerializedName("folder_id")
    var folderId: Int?,
    
    @SerializedName("folder_name")
    var folderName: String?,
    
    @SerializedName("forwarded")
    var forwarded: Int?,
    
    @SerializedName("from")
    var from: List<ListParticipant>?, 
    
    @SerializedName("to")
    var to: List<ListParticipant>?, 
    
    @SerializedName("id")
    var id: String?,
    
    @SerializedName("n")
    var n: Int?,
    
    @SerializedName("notification_sent")
    var notificationSent: Int?,
    
    @SerializedName("priority")
    var priority: Int?,
    
    @SerializedName("replied")
    var replied: Int?,
    
    @SerializedName("sent_by_me")
    var sentByMe: Int?,
    
    @SerializedName("size")
    var size: String?,
    
    @SerializedName("subject")
    var subject: String?,
    
    @SerializedName("time")
    var time: Long?, 
    
    @SerializedName("unread")
    var unread: Int?
)

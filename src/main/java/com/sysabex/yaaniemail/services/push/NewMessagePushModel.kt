/*
 * Holds the content of a new-message push, parsed from the custom JSON of an Obsalio push.
 */
package com.sysabex.yaaniemail.services.push

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.obsalio.ObsalioPushObject

/**
 * Content of a new-message push, read from Obsalio's custom JSON.
 */
data class NewMessagePushModel(
    @SerializedName("accountId")
    val pushAccountId: String?,
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("eventKey")
    val eventKey: String,
    @SerializedName("messageId")
    val messageId: String?,
    @SerializedName("text")
    val text: String,
    @SerializedName("_nm_badge_count")
    val unreadCount: Int,
) {
    companion object {
        /**
         * Gson fills fields by their SerializedName keys through reflection, so a key missing from
         * the JSON leaves its field null or 0.
         */
        fun fromObsalioPush(push: ObsalioPushObject): NewMessagePushModel {
            return Gson().fromJson(push.customJson, NewMessagePushModel::class.java)
        }
    }
}

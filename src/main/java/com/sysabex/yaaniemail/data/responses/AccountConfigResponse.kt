/*
 * Holds account configuration read by Gson, each upper-case JSON key mapped onto a camel-case
 * property, with every value kept as a String.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

/**
 * Sizes, limits and the upload flag arrive as text, so callers must parse them to numbers or a
 * boolean, since nothing here converts them.
 */
data class AccountConfigResponse(
    @SerializedName("EMAIL_ATTACHMENT_PER_SIZE")
    var emailAttachmentPerSize: String,
    @SerializedName("EMAIL_ATTACHMENT_TOTAL_SIZE")
    var emailAttachmentTotalSize: String,
    @SerializedName("CONVERSATION_DEFAULT_ITEM_FETCH_LIMIT")
    var conversationDefaultItemFetchLimit: String,
    @SerializedName("SEND_FEEDBACK_TO_ADDRESS")
    var sendFeedbackToAddress: String,
    @SerializedName("EMAIL_ATTACHMENT_ITEM_LIMIT")
    var emailAttachmentItemLimit: String,
    @SerializedName("IS_LIFEBOX_UPLOAD_ENABLED")
    var isLifeboxUploadEnabled: String,
    @SerializedName("LIFEBOX_ATTACHMENT_TOTAL_SIZE")
    var lifeboxAttachmentTotalSize: String,
    @SerializedName("LIFEBOX_ATTACHMENT_SUGGESTION_SIZE")
    var lifeboxAttachmentSuggestionSize: String
)

package com.sysabex.yaaniemail.data.entities

/**
 * Carries a mail item's remote and local ids, folder, attachment value and first line together for
 * saving.
 */
data class MailItemFieldsToSave(

    val remoteId: String,

    val folderId: String,

    val attachment: Int,

    val firstLine: String,

    val localId: String

)

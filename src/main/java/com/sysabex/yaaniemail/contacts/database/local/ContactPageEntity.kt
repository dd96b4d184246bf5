package com.sysabex.yaaniemail.contacts.database.local

import androidx.annotation.Keep

/**
 * Stores information about a fetched contacts page
 */
@Keep
data class ContactPageEntity(
    val contactId: String,

    val previousPage: Int?,

    val nextPage: Int?,

    val currentPage: Int,

    val indexInResponse: Int
)

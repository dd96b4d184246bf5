package com.sysabex.yaaniemail.services.network.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * @param emails The email addresses to unblock as a String list.
 */
@Keep
data class UnblockUserRequest(
    @SerializedName("emails")
    val emails: List<String>
)

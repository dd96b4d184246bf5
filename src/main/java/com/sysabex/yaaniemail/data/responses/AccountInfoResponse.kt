/*
 * Maps an account-info JSON object onto properties through Gson, with nested settings held in a
 * Settings object and quotas as Long values.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * leaving any absent key at its empty string, zero or empty-list default.
 */
data class AccountInfoResponse(
    @SerializedName("active_sync")
    val activeSync: String = "",
    @SerializedName("archive")
    val archive: String = "",
    @SerializedName("bulkmail")
    val bulkmail: String = "",
    @SerializedName("client_id")
    val clientId: String = "",
    @SerializedName("emails")
    val emails: List<String> = listOf(),
    @SerializedName("image")
    val image: String = "",
    @SerializedName("lifebox_match_status")
    val lifeboxMatchStatus: Int = 0,
    @SerializedName("mfa")
    val mfa: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("settings")
    val settings: Settings = Settings(),
    @SerializedName("title")
    val title: String = "",
    @SerializedName("total_quota")
    val totalQuota: Long = 0L,
    @SerializedName("used_quota")
    val usedQuota: Long = 0L
)

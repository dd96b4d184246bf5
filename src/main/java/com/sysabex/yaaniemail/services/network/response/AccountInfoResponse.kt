/*
 * Holds account details that Gson reads from JSON, mapping each snake_case key to a Kotlin
 * property through @SerializedName.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson uses it, and
 * keys missing from the JSON keep these defaults instead of null.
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
    val emails: List<String> = emptyList(),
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
    val totalQuota: Long = 0,
    @SerializedName("used_quota")
    val usedQuota: Long = 0
)

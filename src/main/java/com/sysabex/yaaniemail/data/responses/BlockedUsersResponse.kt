package com.sysabex.yaaniemail.data.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept through shrinking so the JSON field mapping survives.
 */
@Keep
data class BlockedUsersResponse (
    @SerializedName("name")
    val name: String,
    @SerializedName("active")
    val active: String,
    @SerializedName("filterTests")
    val filterTests: FilterTests,
    @SerializedName("filterActions")
    val filterActions: FilterActions
)

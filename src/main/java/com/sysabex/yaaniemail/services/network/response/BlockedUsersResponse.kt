/*
 * Gson target for one blocked-user filter entry: a name, an active flag kept as text, and nested
 * test and action objects.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BlockedUsersResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("active")
    val active: String,
    @SerializedName("filterTests")
    val filterTests: FilterTests,
    @SerializedName("filterActions")
    val filterActions: FilterActions
)

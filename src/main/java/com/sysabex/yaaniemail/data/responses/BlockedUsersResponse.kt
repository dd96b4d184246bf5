/*
 * Describes one blocked-user filter: Gson-mapped test conditions paired with the actions to apply,
 * with the active flag kept as a string.
 */
package com.sysabex.yaaniemail.data.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.services.network.response.FilterActions
import com.sysabex.yaaniemail.services.network.response.FilterTests

/**
 * Keeps the class and its fields from being stripped or renamed, so Gson's reflective mapping
 * still works.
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

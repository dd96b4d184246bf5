package com.sysabex.yaaniemail.data.responses

import androidx.annotation.Keep
import p6.c_2

/**
 * Kept through shrinking so the JSON field mapping survives.
 */
@Keep
data class BlockedUsersResponse (
    @c_2("name")
    val name: String,
    @c_2("active")
    val active: String,
    @c_2("filterTests")
    val filterTests: FilterTests,
    @c_2("filterActions")
    val filterActions: FilterActions
)

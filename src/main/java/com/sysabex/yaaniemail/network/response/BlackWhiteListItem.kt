package com.sysabex.yaaniemail.network.response

import p6.c_2

/**
 * Uses field-targeted annotations and has no defaults, so every property must come from the
 * payload.
 */
data class BlackWhiteListItem (
        @field:c_2("id")
        private var id: String,

        @field:c_2("status")
        private var status: String,

        @field:c_2("value")
        private var value: String
)

/*
 * Gson fills one black or white list entry from JSON, holding its id, status and value, all as
 * text.
 */
package com.sysabex.yaaniemail.network.response

import com.google.gson.annotations.SerializedName

data class BlackWhiteListItem (
        @field:SerializedName("id")
        private var id: String,

        @field:SerializedName("status")
        private var status: String,

        @field:SerializedName("value")
        private var value: String
)

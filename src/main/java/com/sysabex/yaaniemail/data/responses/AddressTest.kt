/*
 * Gson model for an address test: comparison mode, part, header and value as strings, plus an
 * integer index.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class AddressTest(
    @SerializedName("stringComparison")
    var stringComparison: String,
    @SerializedName("part")
    var part: String,
    @SerializedName("header")
    var header: String,
    @SerializedName("index")
    var index: Int,
    @SerializedName("value")
    var value: String
)

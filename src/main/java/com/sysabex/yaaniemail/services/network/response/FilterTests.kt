/*
 * Gson model of a filter's test: a condition string and an address test.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FilterTests(
    @SerializedName("condition")
    val condition: String,
    @SerializedName("addressTest")
    val addressTest: AddressTest
)

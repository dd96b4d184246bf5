/*
 * JSON body with msisdn and sub fields; any field left unset is sent as an empty string.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class ListAccountsRequest(
    @SerializedName("msisdn") private val msisdn: String = "",
    @SerializedName("sub") private val sub: String = ""
)

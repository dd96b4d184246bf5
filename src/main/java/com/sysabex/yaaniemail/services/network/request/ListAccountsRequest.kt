/*
 * JSON body that carries the msisdn and sub fields for listing accounts.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class ListAccountsRequest(
    @SerializedName("msisdn")
    private val msisdn: String = "",
    @SerializedName("sub")
    private val sub: String = ""
)

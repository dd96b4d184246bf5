/*
 * Gson fills this mutable code and email pair, both defaulting empty.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class OtherEmailLinkCheckResponse(
    @SerializedName("code")
    var code: String = "",

    @SerializedName("email")
    var email: String = ""
)

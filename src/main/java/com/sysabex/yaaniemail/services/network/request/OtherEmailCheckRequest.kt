/*
 * JSON body sending one address under the other_email key, though the property is named email.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class OtherEmailCheckRequest(
    @SerializedName("other_email") val email: String
)

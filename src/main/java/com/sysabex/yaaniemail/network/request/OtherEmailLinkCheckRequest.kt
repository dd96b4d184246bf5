/*
 * JSON body that carries a single required validation_key string.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class OtherEmailLinkCheckRequest(
    @SerializedName("validation_key") private val validationKey: String
)

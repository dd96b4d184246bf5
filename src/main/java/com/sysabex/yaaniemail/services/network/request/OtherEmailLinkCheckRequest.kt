/*
 * JSON body carrying a single required validation key string under validation_key.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class OtherEmailLinkCheckRequest(
    @SerializedName("validation_key")
    val validationKey : String
)

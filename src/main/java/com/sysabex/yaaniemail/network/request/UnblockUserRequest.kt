/*
 * Gson body that lists the email addresses to unblock.
 */
package com.sysabex.yaaniemail.network.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnblockUserRequest(
    @SerializedName("emails") val emails: List<String>
)

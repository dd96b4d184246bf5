/*
 * Gson serializes this into a JSON body that pairs an EULA id with a locale.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class EulasApproveRequest(
    @SerializedName("eula_id") private val eulaId: String = "",
    @SerializedName("locale") private val locale: String = ""
)

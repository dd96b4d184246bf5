/*
 * Request body carrying an EULA id and a locale, serialized as eula_id and locale.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class EulasApproveRequest(
    @SerializedName("eula_id")
    private val eulaId: String = "",
    @SerializedName("locale")
    private val locale: String = "",
)

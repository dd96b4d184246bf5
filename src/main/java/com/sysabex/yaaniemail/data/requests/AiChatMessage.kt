/*
 * One chat message: role is required, while task, parameter map, content and email content are
 * optional and null by default.
 */
package com.sysabex.yaaniemail.data.requests

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AiChatMessage(
    val role: String,
    val task: String? = null,
    val parameter: Map<String, String>? = null,
    val content: String? = null,
    val emailContent: String? = null
) : Parcelable {

    /**
     * Separate nested holder for an optional language value.
     */
    @Serializable
    @Parcelize
    data class Parameter(
        val language: String? = null
    ) : Parcelable
}

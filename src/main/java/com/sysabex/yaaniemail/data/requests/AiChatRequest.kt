/*
 * Request wrapping a list of chat messages; stream defaults to true unless set false.
 */
package com.sysabex.yaaniemail.data.requests

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AiChatRequest(
    val messages: List<AiChatMessage>,
    val stream: Boolean = true
) : Parcelable

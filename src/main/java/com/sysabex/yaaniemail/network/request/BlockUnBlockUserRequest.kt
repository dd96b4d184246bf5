/*
 * Serializable request body holding a list of email address strings.
 */
package com.sysabex.yaaniemail.network.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class BlockUnBlockUserRequest(
    val emails: List<String>
)

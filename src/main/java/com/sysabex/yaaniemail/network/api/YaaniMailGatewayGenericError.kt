/*
 * Serializable error payload with a text message and an integer status.
 */
package com.sysabex.yaaniemail.network.api

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class YaaniMailGatewayGenericError(
    val message: String,
    val status: Int,
)

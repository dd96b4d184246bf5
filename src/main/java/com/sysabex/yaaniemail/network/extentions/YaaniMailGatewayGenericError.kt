/*
 * Holds an error message and status code; @Keep preserves it during code shrinking.
 */
package com.sysabex.yaaniemail.network.extentions

import androidx.annotation.Keep

@Keep
internal data class YaaniMailGatewayGenericError(
    val message: String,
    val status: Int,
)

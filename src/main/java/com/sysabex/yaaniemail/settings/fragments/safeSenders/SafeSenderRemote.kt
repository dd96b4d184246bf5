/*
 * A serializable holder for one safe-sender address, kept intact by @Keep.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SafeSenderRemote(
    val email: String
)

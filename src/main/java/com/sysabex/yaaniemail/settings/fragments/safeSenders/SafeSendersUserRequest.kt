/*
 * Serializable body that carries the email list for both add and delete safe-sender requests.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SafeSendersUserRequest(val emails: List<String>) {
}

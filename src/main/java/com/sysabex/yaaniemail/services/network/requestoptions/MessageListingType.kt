/*
 * Listing modes, conversation or message, each mapped to a lowercase string value.
 */
package com.sysabex.yaaniemail.services.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class MessageListingType(val value: String) {
    CONVERSATION("conversation"),
    MESSAGE("message");

    companion object {}
}

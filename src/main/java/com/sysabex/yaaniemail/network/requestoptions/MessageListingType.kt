/*
 * Two listing kinds, conversation and message, each paired with a string value.
 */
package com.sysabex.yaaniemail.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class MessageListingType(val value: String) {

    CONVERSATION("conversation"),
    MESSAGE("message");

    companion object {

    }
}

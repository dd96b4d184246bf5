/*
 * Declares three list filter constants, kept by name through code shrinking.
 */
package com.sysabex.yaaniemail.data.enums

import androidx.annotation.Keep

@Keep
enum class ListFilterOption {
    FLAGGED,
    UNREAD,
    ATTACHMENT
}

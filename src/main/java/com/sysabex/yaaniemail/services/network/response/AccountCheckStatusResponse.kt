/*
 * Lists the possible results of an account check; @Keep preserves the constant names from
 * shrinking.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep

@Keep
enum class AccountCheckStatusResponse {
    AVAILABLE,
    ALREADY_EXIST,
    CONTAINS_NUMBERIC_NUMBERS,
    ERROR,
    INVALID_ADDRESS,
    UNKNOWN
}

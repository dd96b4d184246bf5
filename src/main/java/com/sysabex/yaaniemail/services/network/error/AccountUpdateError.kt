/*
 * Failure kinds an account update can report; @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.sysabex.yaaniemail.services.network.error

import androidx.annotation.Keep

@Keep
enum class AccountUpdateError {
    WRONG_PASSWORD, UNKNOWN_ERROR
}

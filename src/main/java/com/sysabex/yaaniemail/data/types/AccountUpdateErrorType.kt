/*
 * Failure reasons an account update can report.
 */
package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

@Keep
enum class AccountUpdateErrorType {
    WRONG_PASSWORD,
    UNKNOWN_ERROR
}

/*
 * Enum of four account-adding states, marked @Keep so that code shrinking leaves it intact.
 */
package com.sysabex.yaaniemail.services.account

import androidx.annotation.Keep

@Keep
enum class AccountProvideState {
    NoAccountAddedYet,
    CanAddNewAccount,
    ReachedToLimit,
    CanAddMultipleSsoAccount
}

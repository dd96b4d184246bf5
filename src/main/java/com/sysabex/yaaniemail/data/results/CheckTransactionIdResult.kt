/*
 * Lists the outcomes of a transaction id check as four data-free singletons that callers can match
 * exhaustively with when.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep

@Keep
sealed class CheckTransactionIdResult {
    object Valid    : CheckTransactionIdResult()
    object Invalid  : CheckTransactionIdResult()
    object Expired  : CheckTransactionIdResult()
    object Failed   : CheckTransactionIdResult()
}

/*
 * Lists the outcomes of an account close request; every case is a stateless singleton, so equality
 * is identity.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep

@Keep
sealed class CloseAccountRestResult {
    object Closed   : CloseAccountRestResult()
    object Failed   : CloseAccountRestResult()
    object Pending  : CloseAccountRestResult()
    object Expired  : CloseAccountRestResult()
    object Unknown  : CloseAccountRestResult()
}

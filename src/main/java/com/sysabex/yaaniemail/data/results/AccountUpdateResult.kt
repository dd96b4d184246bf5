/*
 * Models an account update's outcome as one of four states, with only Updated carrying a
 * RestResponse.
 */
package com.sysabex.yaaniemail.data.results

import rest.RestResponse
import androidx.annotation.Keep

@Keep
sealed class AccountUpdateResult {

    object Idle : AccountUpdateResult()

    object Cancelled : AccountUpdateResult()

    data class Updated(val restResponse: RestResponse) : AccountUpdateResult()

    object Failed : AccountUpdateResult()
}

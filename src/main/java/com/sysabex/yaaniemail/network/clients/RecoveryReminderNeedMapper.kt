/*
 * Reads the securityParamRequired flag from a recovery reminder response, giving null when the
 * body or the flag is absent.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.network.response.AccountAddRecoveryReminderResponse
import retrofit2.Response

internal object RecoveryReminderNeedMapper : (Response<AccountAddRecoveryReminderResponse>) -> Boolean? {
    override fun invoke(response: Response<AccountAddRecoveryReminderResponse>): Boolean? =
        response.body()?.securityParamRequired
}

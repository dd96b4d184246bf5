/*
 * Turns a Retrofit response carrying an account update body into an update-phone-number result by
 * passing the whole response to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.responses.AccountUpdateRestResponse
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.network.extentions.toUpdatePhoneNumberResult
import retrofit2.Response

/**
 * Converts the account update response to an [UpdatePhoneNumberResult].
 */
internal object AccountUpdateConverter : Function1<Response<AccountUpdateRestResponse>, UpdatePhoneNumberResult> {
    /**
     * Status, headers and body all go to the extension, so it decides success and failure.
     */
    override fun invoke(it: Response<AccountUpdateRestResponse>): UpdatePhoneNumberResult {
        return it.toUpdatePhoneNumberResult()
    }
}

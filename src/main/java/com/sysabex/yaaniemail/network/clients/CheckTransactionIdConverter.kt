/*
 * Converts a raw transaction-id check response into its result by passing the whole response,
 * status and body included, to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult
import com.sysabex.yaaniemail.network.extentions.toCheckTransactionIdResult
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Converts the transaction id check response.
 */
internal object CheckTransactionIdConverter : Function1<Response<ResponseBody>, CheckTransactionIdResult> {
    override fun invoke(it: Response<ResponseBody>): CheckTransactionIdResult {
        return it.toCheckTransactionIdResult()
    }
}

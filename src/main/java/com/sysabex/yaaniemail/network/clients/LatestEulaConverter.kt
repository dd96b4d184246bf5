/*
 * Converts the latest-EULA response into an EULA state by passing the whole typed response, status
 * and body, to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import app.result.EulaState
import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse
import com.sysabex.yaaniemail.network.extentions.toEulaState
import retrofit2.Response

/**
 * Converts the latest eula response.
 */
internal object LatestEulaConverter : Function1<Response<GetLatestEulasResponse>, EulaState> {
    override fun invoke(it: Response<GetLatestEulasResponse>): EulaState {
        return it.toEulaState()
    }
}

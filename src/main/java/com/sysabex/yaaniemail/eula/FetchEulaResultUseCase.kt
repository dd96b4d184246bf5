/*
 * Fetches the "terms" EULA document in the device language, suspending until the Rx call
 * completes.
 */
package com.sysabex.yaaniemail.eula

import data.EulaApi
import model.FetchEulaResult
import java.util.Locale
import kotlinx.coroutines.rx2.await

class FetchEulaResultUseCase(
    private val eulaApi: EulaApi,
) {
    suspend operator fun invoke(): FetchEulaResult {
        val locale = Locale.getDefault().language
        // Errors from the Rx source are thrown out of await to the caller.
        return eulaApi.getEulaDocument("terms", locale).await()
    }
}

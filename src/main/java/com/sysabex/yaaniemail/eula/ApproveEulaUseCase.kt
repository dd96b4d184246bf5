/*
 * Sends the EULA approval to the API along with the device language. On a Success result it writes
 * the account's EULA flag to AccountStorage, and it returns the result unchanged.
 */
package com.sysabex.yaaniemail.eula

import data.EulaApi
import model.ApproveEulaResult
import com.sysabex.yaaniemail.accounts.AccountStorage
import java.util.Locale
import kotlinx.coroutines.rx2.await

class ApproveEulaUseCase(
    private val accountId: String?,
    private val eulaApi: EulaApi,
    private val accountStorage: AccountStorage,
) {
    suspend operator fun invoke(
        eulaId: Int,
        token: String? = null,
    ): ApproveEulaResult {
        // language is the ISO code of the default Locale, e.g. "en" for en_US.
        val locale = Locale.getDefault().language
        val result = eulaApi.approveEula(eulaId, locale, token).await()
        if (result is ApproveEulaResult.Success) {
            // When accountId is null, storage is not touched, but the result is still returned.
            accountId?.let { accountStorage.setEulaApproved(it, approved = false) }
        }
        return result
    }
}

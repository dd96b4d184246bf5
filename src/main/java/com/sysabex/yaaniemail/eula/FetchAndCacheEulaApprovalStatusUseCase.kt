/*
 * Fetches the EULA and, only on a Success result, writes a flag derived from the document's
 * isApproved for the bound account. Any other result leaves storage as it was.
 */
package com.sysabex.yaaniemail.eula

import model.FetchEulaResult
import com.sysabex.yaaniemail.accounts.AccountStorage

class FetchAndCacheEulaApprovalStatusUseCase(
    private val accountId: String,
    private val fetchEulaResultUseCase: FetchEulaResultUseCase,
    private val accountStorage: AccountStorage,
) {
    suspend operator fun invoke() {
        val result = fetchEulaResultUseCase()
        if (result is FetchEulaResult.Success) {
            accountStorage.setEulaApproved(accountId, approved = !result.eula.isApproved)
        }
    }
}

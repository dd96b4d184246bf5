/*
 * Models an SSO account lookup as loading, failure, or success holding a list of accounts, which
 * may be empty.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse

sealed class SsoAccountsResult {
    object SsoAccountsLoading : SsoAccountsResult()

    data class SsoAccountsSuccess(
        val successData: List<SsoMultipleAccountResponse>
    ) : SsoAccountsResult()

    object SsoAccountsFailure : SsoAccountsResult()
}

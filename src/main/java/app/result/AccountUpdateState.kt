/*
 * Sealed outcomes of an account update: Error holds its AccountUpdateErrorType, while Idle and
 * Cancelled hold no data.
 */
package app.result

import com.sysabex.yaaniemail.data.types.AccountUpdateErrorType

sealed class AccountUpdateState {

  object Idle : AccountUpdateState()

  data class Error(val loginErrorData: AccountUpdateErrorType) : AccountUpdateState()

  object Cancelled : AccountUpdateState()
}

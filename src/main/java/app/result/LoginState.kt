/*
 * Sealed states of a login attempt; most cases are plain objects marking an account status, and
 * three carry a login response.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.LoginSuccessRestResponse

sealed class LoginState {

  object Idle : LoginState()

  object Loading : LoginState()

  object Cancelled : LoginState()

  object Locked : LoginState()

  object Blocked : LoginState()

  object Deleted : LoginState()

  object Pending : LoginState()

  object Verified : LoginState()

  object Unverified : LoginState()

  object Suspended : LoginState()

  object Rejected : LoginState()

  object Expired : LoginState()

  object Disabled : LoginState()

  object Unknown : LoginState()

  object Retry : LoginState()

  /**
   * PasswordExpired, Success and TwoFactorAuthLogin all hold a LoginSuccessRestResponse, so
   * callers must match on the subclass to tell them apart.
   */
  data class PasswordExpired(val loginSuccessData: LoginSuccessRestResponse) : LoginState()

  data class Success(val loginSuccessData: LoginSuccessRestResponse) : LoginState()

  data class TwoFactorAuthLogin(val loginSuccessData: LoginSuccessRestResponse) : LoginState()

  /**
   * Unlike the three response cases, Failure carries no details.
   */
  object Failure : LoginState()
}

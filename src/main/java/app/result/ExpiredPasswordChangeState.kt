package app.result

import com.sysabex.yaaniemail.data.responses.ChangeExpiredPasswordSuccessRestResponse

/**
 * States of an expired-password change request; only Success carries server data.
 */
sealed class ExpiredPasswordChangeState {

  object Idle : ExpiredPasswordChangeState()

  object Loading : ExpiredPasswordChangeState()

  /**
   * Holds the REST success response returned after the expired password has been changed.
   */
  data class Success(val data: ChangeExpiredPasswordSuccessRestResponse) : ExpiredPasswordChangeState()

  object Failure : ExpiredPasswordChangeState()
}

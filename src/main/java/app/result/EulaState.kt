package app.result

import com.sysabex.yaaniemail.services.network.response.GetLatestEulasResponse

sealed class EulaState {

  object Idle : EulaState()

  /**
   * Success wraps the latest EULA response; Failure carries no error detail.
   */
  data class Success(val response: GetLatestEulasResponse) : EulaState()

  object Failure : EulaState()
}

/*
 * EULA fetch outcome: Success carries the latest-EULAs response, and Failure carries nothing.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse

sealed class EulaState {

  object Idle : EulaState()

  data class Success(val response: GetLatestEulasResponse) : EulaState()

  object Failure : EulaState()
}

/*
 * Sealed states of an email link check, from Idle through Loading to a result or Cancelled.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.OtherEmailLinkCheckResponse

sealed class EmailLinkCheckState {

  object Idle : EmailLinkCheckState()

  object Loading : EmailLinkCheckState()

  /**
   * Holds the whole check response for callers to read.
   */
  data class Success(val response: OtherEmailLinkCheckResponse) : EmailLinkCheckState()

  object Failure : EmailLinkCheckState()

  object Cancelled : EmailLinkCheckState()
}

/*
 * Fast-login outcome; Success carries the fetched accounts as a list.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse

sealed class FastLoginState {

  object Idle : FastLoginState()

  /**
   * The list type allows an empty list here.
   */
  data class Success(val successData: List<FastLoginAccountResponse>) : FastLoginState()

  object Failure : FastLoginState()
}

/*
 * Models the states of a lost password request; the Loading, Empty, Failure and Error singletons
 * carry nothing, and Success wraps the parsed response.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep
import com.sysabex.yaaniemail.data.responses.LostPasswordResponse

@Keep
sealed class LostPasswordResult {
    object Loading                                          : LostPasswordResult()
    object Empty                                            : LostPasswordResult()
    /**
     * This is the only case holding the server response, so callers must match Success before
     * reading it.
     */
    data class Success (val restResponse : LostPasswordResponse) : LostPasswordResult()
    object Failure                                          : LostPasswordResult()
    object Error                                            : LostPasswordResult()
}

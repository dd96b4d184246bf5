/*
 * Models the states of an account creation call; only Success carries data, while the other states
 * are singletons that callers match with an exhaustive when.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep
import com.sysabex.yaaniemail.data.models.CreateAccountItem

@Keep
sealed class CreateAccountResult {
    object Loading                                              : CreateAccountResult()
    object Failure                                              : CreateAccountResult()
    object Unknown                                              : CreateAccountResult()
    /**
     * Because this is a data class, two Success values with equal items compare equal, and a new
     * instance is made for each result.
     */
    data class Success (val createAccountItem : CreateAccountItem)   : CreateAccountResult()
    object Error                                                : CreateAccountResult()
}

/*
 * Models the result of a phone number update; only Changed carries the server response, while the
 * other three cases are singletons.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep
import com.sysabex.yaaniemail.data.responses.AccountUpdateRestResponse

@Keep
sealed class UpdatePhoneNumberResult {
    object Unchanged                                         : UpdatePhoneNumberResult()
    /**
     * The wrapped response is available only in this case, through a smart cast after an is check.
     */
    data class Changed (val restResponse : AccountUpdateRestResponse) : UpdatePhoneNumberResult()
    object Failure                                           : UpdatePhoneNumberResult()
    object Error                                             : UpdatePhoneNumberResult()
}

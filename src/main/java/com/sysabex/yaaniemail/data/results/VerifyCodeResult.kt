/*
 * Lists the seven outcomes of checking a verification code as stateless singleton objects for
 * exhaustive matching.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep

@Keep
sealed class VerifyCodeResult {
    object Verified : VerifyCodeResult()
    object Invalid  : VerifyCodeResult()
    object Expired  : VerifyCodeResult()
    object Locked   : VerifyCodeResult()
    object Failure  : VerifyCodeResult()
    object Timeout  : VerifyCodeResult()
    object Error    : VerifyCodeResult()
}

/*
 * Lists ten outcomes of sending a verification code; all are data-free singletons, so a when over
 * this type must cover each case or add an else branch.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep

/**
 * Keep preserves these class names so code shrinkers do not strip or rename them.
 */
@Keep
sealed class SendVerificationCodeResult {
    object Sent     : SendVerificationCodeResult()
    object Failure  : SendVerificationCodeResult()
    object Timeout  : SendVerificationCodeResult()
    object Limited  : SendVerificationCodeResult()
    object Invalid  : SendVerificationCodeResult()
    object Blocked  : SendVerificationCodeResult()
    object Expired  : SendVerificationCodeResult()
    object Pending  : SendVerificationCodeResult()
    object Unknown  : SendVerificationCodeResult()
    object Error    : SendVerificationCodeResult()
}

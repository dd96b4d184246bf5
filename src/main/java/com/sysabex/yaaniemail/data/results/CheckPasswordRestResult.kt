/*
 * Lists the possible outcomes of a password check as singleton objects, so a Kotlin when over them
 * can be exhaustive.
 */
package com.sysabex.yaaniemail.data.results

import androidx.annotation.Keep

/**
 * Keep tells code shrinkers not to remove or rename these classes.
 */
@Keep
sealed class CheckPasswordRestResult {
    object Valid    : CheckPasswordRestResult()
    object Invalid  : CheckPasswordRestResult()
    object Expired  : CheckPasswordRestResult()
    object Locked   : CheckPasswordRestResult()
    object Unknown  : CheckPasswordRestResult()
}

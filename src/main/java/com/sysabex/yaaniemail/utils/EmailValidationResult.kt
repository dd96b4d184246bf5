/*
 * Outcome of an address check: rejected, or accepted with a cleaned address.
 */
package com.sysabex.yaaniemail.utils

sealed class EmailValidationResult {
    object Rejected : EmailValidationResult()
    data class SanitizedAndValidated(val cleanedAddress: String) : EmailValidationResult()
}

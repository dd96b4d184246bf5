package com.sysabex.yaaniemail.utils

/** Result of parsing user input: the cleaned value, or why it was refused. */
sealed class ValidationResult {
    data class Success(val value: String) : ValidationResult()
    data class Failure(val input: String) : ValidationResult()
}

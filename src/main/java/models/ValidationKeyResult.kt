package models

/**
 * Outcome of checking the key of a password reset link.
 */
sealed class ValidationKeyResult {
    /** The link is valid; [payload] names the account and the reset code. */
    data class Valid(val payload: Payload) : ValidationKeyResult()

    object Expired : ValidationKeyResult()

    object OfflineDevice : ValidationKeyResult()

    object UnknownError : ValidationKeyResult()

    data class Payload(val email: String, val code: String)
}

package responses

/**
 * Outcome of cancelling an appointment on the server.
 */
sealed class CancelResult {
    object Success : CancelResult()

    object ValidationError : CancelResult()

    object ServerError : CancelResult()

    object NotCancelled : CancelResult()

    object Unknown : CancelResult()
}

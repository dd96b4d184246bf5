package models

/**
 * Outcome of asking the server to send a password recovery mail.
 */
sealed class RecoveryEmailResult {
    object Success : RecoveryEmailResult()

    object NoConnectivity : RecoveryEmailResult()

    object Failure : RecoveryEmailResult()
}

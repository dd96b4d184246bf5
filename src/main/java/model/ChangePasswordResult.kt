package model

/**
 * Outcome of changing the account password.
 */
sealed class ChangePasswordResult {
    object Success : ChangePasswordResult()

    /** The current password given was wrong. */
    object WrongCurrentPassword : ChangePasswordResult()

    /** The server refused the new password. */
    object Failed : ChangePasswordResult()

    object ServerError : ChangePasswordResult()

    object NetworkError : ChangePasswordResult()

    object GenericError : ChangePasswordResult()

    object Unknown : ChangePasswordResult()
}

/*
 * Models a username check moving from idle through checking to available or to one of several
 * distinct rejections.
 */
package app.result

sealed class UsernameValidationResult {
    object UsernameIdle : UsernameValidationResult()

    object UsernameChecking : UsernameValidationResult()

    object UsernameAvailable : UsernameValidationResult()

    /**
     * Both the short and the invalid error carry the minimum length as an Int; taken, reserved,
     * blocked and unknown carry nothing.
     */
    data class ErrorShortUsername(val minimumUserNameLength: Int) : UsernameValidationResult()

    data class ErrorInvalidUsername(val minimumUserNameLength: Int) : UsernameValidationResult()

    object UsernameTaken : UsernameValidationResult()

    object UsernameReserved : UsernameValidationResult()

    object UsernameBlocked : UsernameValidationResult()

    object UsernameUnknownError : UsernameValidationResult()
}

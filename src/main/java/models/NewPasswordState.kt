package models

/**
 * Validation state of a new password field.
 */
sealed class NewPasswordState {
    object Valid : NewPasswordState()

    object Empty : NewPasswordState()
}

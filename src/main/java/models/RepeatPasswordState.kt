package models

/**
 * Validation state of the field that repeats a new password.
 */
sealed class RepeatPasswordState {
    /** Both fields hold the same password. */
    object Match : RepeatPasswordState()

    object Empty : RepeatPasswordState()

    /** The repeated password differs from the new one. */
    object Mismatch : RepeatPasswordState()
}

package models

/**
 * Result of checking the repeated password against the new one.
 */
sealed class RepeatPasswordState {
    object Match : RepeatPasswordState()
    object Empty : RepeatPasswordState()
    object Mismatch : RepeatPasswordState()
}

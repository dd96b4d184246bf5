package models

/**
 * Result of checking a new password: Empty while the field is blank, Valid once it meets every
 * rule. Unmet single rules are reported by the per-rule states of the screen's view model.
 */
sealed class NewPasswordState {
    object Valid : NewPasswordState()
    object Empty : NewPasswordState()
}

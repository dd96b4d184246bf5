package models

/**
 * State of the user name field while creating an account.
 */
sealed class UsernameErrorState {
    /** Nothing typed that needs a check. */
    object Idle : UsernameErrorState()

    /** Well formed, not yet checked with the server. */
    object Unchecked : UsernameErrorState()

    /** The server could not confirm the name is free. */
    object Unverified : UsernameErrorState()

    object ServerError : UsernameErrorState()

    object Empty : UsernameErrorState()

    data class TooShort(val minLength: Int) : UsernameErrorState()

    data class InvalidFormat(val minLength: Int) : UsernameErrorState()
}

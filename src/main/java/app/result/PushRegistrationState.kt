package app.result

/**
 * Push registration states, with Empty kept separate from Failure.
 */
sealed class PushRegistrationState {

  object Idle : PushRegistrationState()

  object Loading : PushRegistrationState()

  object Empty : PushRegistrationState()

  object Failure : PushRegistrationState()
}

package app.result

/**
 * Signature request states, which have no success case.
 */
sealed class SignatureState {

  object Idle : SignatureState()

  object Loading : SignatureState()

  object Failure : SignatureState()
}

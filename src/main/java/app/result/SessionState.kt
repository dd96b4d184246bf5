package app.result

/**
 * Session connection states, starting from Initial rather than Idle.
 */
sealed class SessionState {

  object Initial : SessionState()

  object Loading : SessionState()

  object Connected : SessionState()

  object Disconnected : SessionState()

  object Failed : SessionState()
}

package app.result

/**
 * Contact sync states, where Empty is a distinct outcome from Failure.
 */
sealed class ContactSyncState {

  object Idle : ContactSyncState()

  object Loading : ContactSyncState()

  object Empty : ContactSyncState()

  object Failure : ContactSyncState()
}

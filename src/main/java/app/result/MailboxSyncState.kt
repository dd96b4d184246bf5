/*
 * Mailbox sync stages; the error case is Failed, and Paused and Completed are separate stages.
 */
package app.result

sealed class MailboxSyncState {

  object Idle : MailboxSyncState()

  object Loading : MailboxSyncState()

  object Syncing : MailboxSyncState()

  object Paused : MailboxSyncState()

  object Completed : MailboxSyncState()

  object Failed : MailboxSyncState()
}

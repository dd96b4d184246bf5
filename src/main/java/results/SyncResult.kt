package results

/**
 * Outcome of sending a local change (such as a favorite contact) to the server.
 */
sealed class SyncResult {
    /** The server took the change; [data] is what it answered, if anything. */
    data class Success(val data: Any?) : SyncResult()

    /** The server did not take the change; it stays pending for the next sync. */
    data class Failure(val throwable: Throwable? = null) : SyncResult()
}

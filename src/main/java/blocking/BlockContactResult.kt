package blocking

/** Outcome of blocking a contact from contact details (written from its callers). */
sealed class BlockContactResult {
    object Success : BlockContactResult()

    data class Error(val throwable: Throwable? = null) : BlockContactResult()

    object Offline : BlockContactResult()

    object Limited : BlockContactResult()

    object Unknown : BlockContactResult()
}

package results

/**
 * Outcome of fetching one item from the server.
 */
sealed class FetchResult<out T> {
    data class Success<out T>(val value: T) : FetchResult<T>()

    /** The server has not answered yet. */
    object Loading : FetchResult<Nothing>()

    data class Failure(val throwable: Throwable) : FetchResult<Nothing>()
}

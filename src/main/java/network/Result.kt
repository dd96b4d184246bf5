package network

/**
 * Outcome of an operation: running, done with its data, or failed with the throwable.
 */
sealed class Result<out T>(open val data: T? = null) {
    class Success<out T>(override val data: T) : Result<T>(data)
    class Loading<out T>(data: T? = null) : Result<T>(data)
    open class Failure<out T>(val throwable: Throwable, data: T? = null) : Result<T>(data) {
        val error: Throwable get() = throwable
    }
    class Error<out T>(throwable: Throwable, data: T? = null) : Failure<T>(throwable, data)
}

/** The throwable of a failed result, else null. */
fun Result<*>?.exceptionOrNull(): Throwable? = (this as? Result.Failure<*>)?.throwable

package resource

/**
 * State of a piece of data that is being loaded: loading, loaded, or failed with the throwable.
 */
sealed class Resource<out T>(open val data: T? = null) {
    class Success<out T>(override val data: T) : Resource<T>(data)
    class Loading<out T>(data: T? = null) : Resource<T>(data)
    open class Error<out T>(val error: Throwable, data: T? = null) : Resource<T>(data) {
        val throwable: Throwable get() = error
        val exception: Throwable get() = error
    }
    class Failure<out T>(error: Throwable, data: T? = null) : Error<T>(error, data)
}

/** The data of a successful resource, else null. */
fun <T> Resource<T>?.dataOrNull(): T? = (this as? Resource.Success<T>)?.data

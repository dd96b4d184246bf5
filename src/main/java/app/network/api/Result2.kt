/*
 * Models a call's state as loading, success carrying data, or failure carrying a Throwable.
 */
package app.network.api

sealed class Result2<T> {
    class Loading<T> : Result2<T>()
    data class Success<T>(val data: T) : Result2<T>()
    data class Failure<T>(val throwable: Throwable) : Result2<T>()
}

package com.obsalio.callbacks

import com.obsalio.RemoteConfigEntry

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

abstract class NMRemoteConfigCallback : Continuation<HashMap<String, RemoteConfigEntry>> {
    /**
     * Continuations resumed by the fetch run in the context that Dispatchers.Main supplies.
     */
    override val context: CoroutineContext
        get() = Dispatchers.Main

    /**
     * A failed result is reported as the exception's text, so the caller gets a message rather
     * than a throwable.
     */
    override fun resumeWith(result: Result<HashMap<String, RemoteConfigEntry>>) {
        if (result.isSuccess)
            // Even on success the map is passed as nullable, because getOrNull returns a nullable
            // type.
            onRemoteConfigFetched(result.getOrNull())
        else {
            onRemoteConfigError(result.exceptionOrNull().toString())
        }
    }

    abstract fun onRemoteConfigFetched(configs: HashMap<String, RemoteConfigEntry>?)
    abstract fun onRemoteConfigError(message: String)

}

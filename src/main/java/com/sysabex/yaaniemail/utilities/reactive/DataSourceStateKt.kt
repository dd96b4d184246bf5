/*
 * Reads a result out of a DataSourceState and adapts plain flows into flows of states.
 * mapToContent wraps each value as Content after one leading Loading, and tryKeepResult can follow
 * it to swap a later Loading for Refreshing. Consumers reading through resultOrNull or
 * getOrDefault therefore keep seeing the old value during a reload.
 */
@file:JvmName("DataSourceStateKt")

package com.sysabex.yaaniemail.utilities.reactive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningReduce

internal fun <T> DataSourceState<T>.resultOrNull(): T? = getOrDefault(null)

internal fun <T> Flow<T>.mapToContent(): Flow<DataSourceState<T>> =
    map<T, DataSourceState<T>> { DataSourceState.Content(it) }
        .onStart { emit(DataSourceState.Loading) }

/**
 * Content and Refreshing yield their held value, and Idle and Loading yield defaultValue; a null
 * lastResult also falls back to the default.
 */
fun <T> DataSourceState<T>.getOrDefault(defaultValue: T?): T? {
    return when (this) {
        is DataSourceState.Content -> result
        is DataSourceState.Refreshing -> lastResult ?: defaultValue
        else -> defaultValue
    }
}

// While a previous result is known, a new Loading state is turned into Refreshing with that result.
fun <T> Flow<DataSourceState<T>>.tryKeepResult(): Flow<DataSourceState<T>> {
    // runningReduce emits the first state unchanged, and each emitted state becomes last for the
    // next step; for example Content(a) then Loading emits Content(a), Refreshing(a).
    return runningReduce { last, next ->
        val lastResult = last.resultOrNull()
        when {
            // With no prior result, next passes through, so a first Loading stays Loading.
            lastResult == null -> next
            next is DataSourceState.Loading -> DataSourceState.Refreshing(lastResult = lastResult)
            else -> next
        }
    }
}

/*
 * Models a data source's result as idle, loading, holding content, or refreshing while keeping its
 * last result.
 */
package com.sysabex.yaaniemail.utilities.reactive

sealed interface DataSourceState<out T> {

    object Idle : DataSourceState<Nothing>

    data class Refreshing <out T> constructor(
        val lastResult: T
    ) : DataSourceState<T>

    object Loading : DataSourceState<Nothing>

    data class Content <out T> constructor(
        val result: T
    ) : DataSourceState<T>
}

/*
 * Re-publishes a MutableLiveData's current value so its observers run again.
 */
package com.sysabex.yaaniemail.extensions

import androidx.lifecycle.MutableLiveData

/**
 * setValue dispatches even when the value is unchanged. It must be called on the main thread.
 */
fun <T> MutableLiveData<T>.refresh() {
    value = value
}

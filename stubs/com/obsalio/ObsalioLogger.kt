// Stand-in for the missing core of the bundled com.obsalio SDK: the SDK's logger. d/i/e are the SDK's own
// names (used alike in all its files); they write to the Android log under the tag "Obsalio".
package com.obsalio

import android.util.Log

class ObsalioLogger {

    fun d(message: String?) {
        Log.d(TAG, message.toString())
    }

    fun i(message: String?) {
        Log.i(TAG, message.toString())
    }

    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun e(throwable: Throwable?, message: String?) {
        Log.e(TAG, message.toString(), throwable)
    }

    private companion object {
        const val TAG = "Obsalio"
    }
}

/*
 * Holds a Context so callers can resolve string resources or reach that same Context.
 */
package com.sysabex.yaaniemail.utilities

import android.content.Context
import androidx.annotation.StringRes

class ResourceProvider(private val context: Context) {

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    fun getContext(): Context {
        return context
    }
}

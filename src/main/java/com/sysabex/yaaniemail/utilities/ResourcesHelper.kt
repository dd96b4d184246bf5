package com.sysabex.yaaniemail.utilities

import android.content.Context
import androidx.annotation.StringRes

/**
 * Gives ViewModels and managers strings without holding a view. The feature screens' counterpart
 * of [ResourceProvider]; strings resolve in the locale of the held (application) context.
 */
class ResourcesHelper(val context: Context) {

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    @JvmName("requireContext")
    fun getContext(): Context = context
}

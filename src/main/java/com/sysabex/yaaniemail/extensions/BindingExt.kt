/*
 * Extension helpers that let view-binding code look up strings, dimension pixel sizes and themed
 * colour state lists through the context of the binding's root view, so callers need no separate
 * Context.
 */
package com.sysabex.yaaniemail.extensions

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

internal val ViewBinding.context: Context
    get() = this.root.context


fun ViewBinding.getStringOf(@StringRes stringRes: Int): CharSequence {
    return context.resources.getString(stringRes)
}

fun ViewBinding.getColorStateList(
    @AttrRes attr: Int
): ColorStateList = getColorStateListFromAttr(context, attr)

internal fun ViewBinding.getDimensionPixelSize(@DimenRes dimenRes: Int): Int {
    return context.resources.getDimensionPixelSize(dimenRes)
}

/*
 * List filter choices, each holding only a string resource id for its label, with no separate
 * request value.
 */
package com.sysabex.yaaniemail.services.network.requestoptions

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.R

@Keep
enum class ListFilterOption(@StringRes val stringRes: Int) {
    FLAGGED(R.string.flagged),
    UNREAD(R.string.unread),
    ATTACHMENT(R.string.has_attachment);
}

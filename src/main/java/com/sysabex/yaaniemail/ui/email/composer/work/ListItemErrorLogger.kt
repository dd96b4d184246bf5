/*
 * Logs a message when building or inserting the draft's mail list row fails.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ListItemErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Timber.e("onError: createMailListItem")
    }
}

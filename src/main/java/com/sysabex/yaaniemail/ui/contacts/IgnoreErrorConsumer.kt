package com.sysabex.yaaniemail.ui.contacts

import io.reactivex.functions.Consumer

/**
 * Error callback that discards every throwable, so failed streams end silently.
 */
object IgnoreErrorConsumer : Consumer<Throwable> { override fun accept(t: Throwable?) {} }

/*
 * Wraps a logger as a bound one-argument function reference that passes each throwable to that
 * logger's logThrowable.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import kotlin.jvm.internal.FunctionReferenceImpl
import logging.AppLogger

// Bound function reference to the logger's throwable-only overload.
private class AppLoggerErrorForwarder(appLogger: Any?) :
    FunctionReferenceImpl(1, appLogger, AppLogger.Logger::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    Function1<Throwable, Unit> {
    /**
     * The stored receiver is the constructor's appLogger, so this cast throws ClassCastException
     * unless it is an AppLogger.Logger.
     */
    override fun invoke(throwable: Throwable) =
        (receiver as AppLogger.Logger).logThrowable(throwable)
}

/*
 * Adapts an AppLogger.ErrorHandler into a (Throwable) -> Unit callback, so each throwable passed
 * in is forwarded to that handler's w method.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import logging.AppLogger
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [AppLogger.ErrorHandler.w].
 */
class ErrorHandlerReference(
    private val errorHandler: AppLogger.ErrorHandler
) : FunctionReferenceImpl(1, errorHandler,
    AppLogger.ErrorHandler::class.java,
    "w",
    "w(Ljava/lang/Throwable;)V", 0
), (Throwable) -> Unit {

    override operator fun invoke(e: Throwable) = errorHandler.w(e)
}

package com.sysabex.yaaniemail.utilities.logging

import android.util.Log
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.sun.mail.iap.ConnectionException
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import timber.log.Timber

/**
 * A logging implementation which sends log messages and Throwables to Crashlytics.
 */
class CrashlyticsTree : Timber.Tree() {

    // Crashlytics collection is enabled as soon as the tree is created
    init {
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
    }

    /**
     * @param priority log priority of the message. See [android.util.Log].
     * @param tag explicit or inferred tag. May be `null`.
     * @param message formatted log message.
     * @param t exception recorded in crashlytics for warnings and above, unless it is a connectivity error.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only the first line becomes the exception message and custom key, so multi-line messages
        // do not fragment grouping.
        val firstLine = message.split("\n")[0]
        // Created here so its stack trace captures the logging call site; a null t simply gives no
        // cause.
        val throwable = Throwable(firstLine, t)
        val isNoConnectivity = t is ConnectionException || t is NoConnectivityException

        // Frames from Timber and this tree are skipped so the first remaining frame is the caller.
        for (index in throwable.stackTrace.indices) {
            val element = throwable.stackTrace[index]

            if (element.className in ignoredClassNames) {
                continue
            }
            val messageWithCaller = "tag = ${formatElement(element)} message = $message"

            with(Firebase.crashlytics) {
                // Warnings and above are recorded as non-fatal exceptions, except connectivity
                // failures, which are only breadcrumbs along with lower priorities.
                if (priority >= Log.WARN && !isNoConnectivity) {
                    log(firstLine)
                    setCustomKey("message", firstLine)
                    recordException(throwable)
                } else {
                    log(messageWithCaller)
                }
            }

            // Only the first caller frame is used, so each call logs exactly once.
            return
        }
        // Reached only if every frame belongs to an ignored class.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    private fun formatElement(element: StackTraceElement): String {
        return "(" + element.fileName + ":" + element.lineNumber + ")" + element.methodName + "()"
    }

    companion object

    private val ignoredClassNames = listOf(
        Timber::class.java.name,
        Timber.Forest::class.java.name,
        Timber.Tree::class.java.name,
        Timber.DebugTree::class.java.name,
        CrashlyticsTree::class.java.name
    )
}

/*
 * Sends Timber messages to Logcat, tagged with the source file of the calling code and prefixed
 * with that file, line and method.
 */
package com.sysabex.yaaniemail.utilities.logging

import android.util.Log
import timber.log.Timber

class LogcatTree : Timber.Tree() {

    private val ignoredClassNames = listOf(
        Timber::class.java.name,
        Timber.Forest::class.java.name,
        Timber.Tree::class.java.name,
        Timber.DebugTree::class.java.name,
        LogcatTree::class.java.name,

        facadeClassName(LogcatTree::class.java.name)
    )

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // The new Throwable records the current call stack. The loop skips Timber's frames and
        // this tree's frames, including the LogcatTree facade class, and uses the first remaining
        // frame as the caller. It throws if no frame remains.
        val throwable = Throwable(t)
        for (index in throwable.stackTrace.indices) {
            val element = throwable.stackTrace[index]

            if (element.className !in ignoredClassNames) {
                val messageWithCaller = element?.let {
                    "${it.fileName}:${element.lineNumber}:${element.methodName}() - $message"
                } ?: ""

                Log.println(priority, element.fileName, messageWithCaller)
                return
            }
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }
}

/*
 * Remembers for 30 seconds which message ids were marked deleted, keyed to the time of marking.
 * Marking stores that time and launches a timed removal on a SupervisorJob IO scope; checks
 * compare against the clock and drop entries that have expired.
 */
package com.sysabex.yaaniemail.main.shell.obsalio

import logging.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DeletedMessageCache : CoroutineScope {
    private val deletedAtByMessageId = ConcurrentHashMap<String, Long>()
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isRecentlyDeleted(messageId: String): Boolean {
        val deletedAt = deletedAtByMessageId[messageId] ?: return false
        val now = System.currentTimeMillis()
        // Strictly less than 30,000 ms, so an entry marked at 1,000 is still recent at 30,999 and
        // expired at 31,000.
        val recentlyDeleted = now - deletedAt < 30_000 // 30 seconds

        if (!recentlyDeleted) {
            deletedAtByMessageId.remove(messageId) // Clean up expired entries
        }
        AppLogger.logger.info("Message $messageId recently deleted check: $recentlyDeleted")
        return recentlyDeleted
    }

    fun markMessageAsDeleted(messageId: String) {
        val now = System.currentTimeMillis()
        deletedAtByMessageId[messageId] = now
        AppLogger.logger.info("Marked message $messageId as deleted at $now")

        // Auto-remove after 30 seconds
        launch {
            delay(30_000) // Keep for 30s
            // Removes only if the stored time is still this call's time. For example, with marks
            // at 0 and 20,000, the first timer leaves the entry alone and the second removes it at
            // 50,000.
            deletedAtByMessageId.remove(messageId, now)
            AppLogger.logger.info("Removed message $messageId from deleted cache after retention period")
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}

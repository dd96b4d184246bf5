/*
 * Sends each AnalyticsEvent to Adjust and Obsalio when it has a code for them, then increments its
 * persisted counter, all on a background coroutine scope. The mutex handles one event at a time.
 * sendObsalioEvent is a direct path that skips both the lock and the counter.
 */
package com.sysabex.yaaniemail.services.analytics

import adjust.AdjustTracker
import com.obsalio.Obsalio
import com.obsalio.ObsalioEvent
import com.sysabex.yaaniemail.services.analytics.netmeraevents.ObsalioEventSender
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLogger

class AnalyticsLogger(
    private val internalEventStorage: InternalEventStorage
) : CoroutineScope {
    /**
     * SupervisorJob keeps one failed logEvent coroutine from cancelling the scope and every event
     * logged after it.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val mutex = Mutex()

    fun logEvent(event: AnalyticsEvent) = launch {
        mutex.withLock {
            AppLogger.info("logging event: $event")

            if (event.adjustEventCode != null)
                AdjustTracker.trackAdjustEvent(event)

            if (event.obsalioEventCode != null)
                ObsalioEventSender.sendEvent(event)

            // Runs for every event, including events that have no service codes.
            internalEventStorage.incrementEvenCount(event.name)
        }

    }

    //direct send
    /** Reports one use of the AI assistant as its Obsalio event. */
    fun logAiTransaction(type: AiTransactionType) = sendObsalioEvent(type.createObsalioEvent())

    fun sendObsalioEvent(obsalioEvent: ObsalioEvent) {
        Obsalio.sendEvent(obsalioEvent)
    }

}

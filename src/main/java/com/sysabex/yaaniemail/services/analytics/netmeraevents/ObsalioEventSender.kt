package com.sysabex.yaaniemail.services.analytics.netmeraevents

import com.obsalio.Obsalio
import com.obsalio.ObsalioEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent

import java.util.HashMap

/**
 * Obsalio event caching (map based implementation):
 * events are reused per event code to avoid unnecessary event duplication
 */

class ObsalioEventSender {

    companion object {
        /**
         * Holds at most one event per distinct event code, and lives for the whole process.
         */
        private val eventCache: HashMap<String, YaaniObsalioEvent> = HashMap(AnalyticsEvent.values().size)

        private fun getOrCreateEvent(obsalioEvent: AnalyticsEvent): YaaniObsalioEvent? {
            // Events with no Obsalio code are neither cached nor sent.
            val eventCode = obsalioEvent.obsalioEventCode ?: return null

            return if (eventCache.containsKey(eventCode)) {
                eventCache[eventCode]!!
            } else {
                // The new event is cached before being returned, so later sends with this code
                // reuse the same instance.
                YaaniObsalioEvent(eventCode).apply { eventCache[eventCode] = this }
            }
        }

        fun sendEvent(obsalioEvent: AnalyticsEvent) {
            // Nothing is sent when the event has no Obsalio code.
            getOrCreateEvent(obsalioEvent)?.let { Obsalio.sendEvent(it) }
        }

        class YaaniObsalioEvent(private val eventCode: String) : ObsalioEvent() {

            override fun eventCode() = eventCode
        }
    }
}

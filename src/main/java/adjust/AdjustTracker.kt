package adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent

/** Sends an analytics event that has an Adjust event token to Adjust. */
object AdjustTracker {

    fun trackAdjustEvent(event: AnalyticsEvent) {
        val eventToken = event.adjustEventCode ?: return
        Adjust.trackEvent(AdjustEvent(eventToken))
    }
}

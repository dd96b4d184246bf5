/*
 * Passes analytics events from the UI directly to the injected AnalyticsLogger and holds no state
 * of its own.
 */
package app.viewmodels

import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel

class AnalyticsViewModel(
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    fun logEvent(event: AnalyticsEvent) {
        analyticsLogger.logEvent(event)
    }
}

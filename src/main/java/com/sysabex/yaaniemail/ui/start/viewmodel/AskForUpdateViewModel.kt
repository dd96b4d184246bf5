/*
 * Passes each analytics event it receives unchanged to the injected AnalyticsLogger and keeps no
 * state.
 */
package com.sysabex.yaaniemail.ui.start.viewmodel

import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseViewModel

class AskForUpdateViewModel(
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel() {
    fun logEvent(event: AnalyticsEvent) {
        analyticsLogger.log(event)
    }
}

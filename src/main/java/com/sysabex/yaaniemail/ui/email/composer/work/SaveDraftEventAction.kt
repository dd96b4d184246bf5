/*
 * Sends the save-draft analytics event, run by the work after the upload and cleanup complete.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import analytics.AnalyticsTracker
import com.sysabex.yaaniemail.utilities.tracking.TrackingEvent
import io.reactivex.functions.Action

internal object SaveDraftEventAction : Action {
    override fun run() {
        AnalyticsTracker.track(TrackingEvent.SaveDraft)
    }
}

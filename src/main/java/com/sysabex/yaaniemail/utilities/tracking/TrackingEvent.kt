package com.sysabex.yaaniemail.utilities.tracking

/**
 * The events handed to analytics.AnalyticsTracker.track; written from its one caller
 * (SaveDraftEventAction).
 */
enum class TrackingEvent {
    SaveDraft
}

package analytics

/** The analytics events travel on the app's event bus. */
typealias AnalyticsTracker = events.EventBus

/*
 * Koin module registering analytics singletons, each built once when first requested and then
 * shared.
 */
package com.sysabex.yaaniemail.di

import com.google.android.play.core.review.ReviewManagerFactory
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.InternalEventStorage
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import org.koin.dsl.module
import qualifiers.InternalEventKeys
import qualifiers.UserBehaviourKeys

val analyticsModule = module {

    // Built from the store bound to the InternalEventKeys qualifier.
    single {
        InternalEventStorage(internalEventStore = get(InternalEventKeys))
    }

    // Four dependencies resolve by type, and the fifth needs the UserBehaviourKeys qualifier.
    single {
        UserBehaviorManager(
            get(),
            get(),
            get(),
            get(),
            get(UserBehaviourKeys)
        )
    }

    // Receives the same InternalEventStorage instance declared above.
    single {
        AnalyticsLogger(
            internalEventStorage = get()
        )
    }

    single {
        ReviewManagerFactory.create(get())
    }
}

/*
 * Supplies an AnalyticsViewModel built only from the enclosing scope's AnalyticsLogger, and
 * ignores parameters.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import app.viewmodels.AnalyticsViewModel

val AnalyticsViewModelDefinition: ScopeViewModel<AnalyticsViewModel> = {
        AnalyticsViewModel(
            get<AnalyticsLogger>()
        )
}

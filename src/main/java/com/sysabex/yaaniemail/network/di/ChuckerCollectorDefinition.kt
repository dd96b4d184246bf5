/*
 * Creates the Chucker collector that stores captured HTTP traffic, taking its Android context from
 * the scope.
 */
package com.sysabex.yaaniemail.network.di

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.RetentionManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ChuckerCollectorDefinition : (Scope, ParametersHolder) -> ChuckerCollector {
    /**
     * No notification is shown for captured calls, and stored transactions are kept for one day
     * before the retention manager clears them.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ChuckerCollector =
        ChuckerCollector(
            context = scope.get(),
            showNotification = false,
            retentionPeriod = RetentionManager.Period.ONE_DAY,
        )
}

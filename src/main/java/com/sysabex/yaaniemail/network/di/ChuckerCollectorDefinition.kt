package com.sysabex.yaaniemail.network.di

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.RetentionManager
import org.koin.core.scope.Scope
import zc.a_2

/**
 * Koin factory for the HTTP inspector's collector: captured traffic is kept for one day and no
 * notification is shown.
 */
internal object ChuckerCollectorDefinition : (Scope, a_2) -> ChuckerCollector {
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): ChuckerCollector =
        ChuckerCollector(
            context = scope.get(),
            showNotification = false,
            retentionPeriod = RetentionManager.Period.ONE_DAY,
        )
}

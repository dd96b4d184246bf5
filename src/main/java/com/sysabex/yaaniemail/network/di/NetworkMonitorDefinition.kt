package com.sysabex.yaaniemail.network.di

import android.content.Context
import com.sysabex.yaaniemail.utils.NetworkMonitor
import org.koin.core.scope.Scope
import zc.a_2

internal object NetworkMonitorDefinition : (Scope, a_2) -> NetworkMonitor {
    /**
     * Needs a Context registered in the same Koin scope; resolution fails at first request
     * otherwise.
     */
    override fun invoke(scope: Scope, parametersHolder: a_2): NetworkMonitor {
        return NetworkMonitor(scope.get<Context>())
    }
}

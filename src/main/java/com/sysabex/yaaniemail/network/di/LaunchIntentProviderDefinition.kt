/*
 * Supplies the launch intent provider by handing the scope's Android Context to
 * provideIntentProvider.
 */
package com.sysabex.yaaniemail.network.di

import android.content.Context
import org.koin.core.scope.Scope
import app.network.api.LaunchIntentProvider
import zc.a_2

internal object LaunchIntentProviderDefinition : (Scope, a_2) -> LaunchIntentProvider {
    override fun invoke(scope: Scope, parametersHolder: a_2): LaunchIntentProvider {
        // The parameters holder is not used.
        return provideIntentProvider(scope.get<Context>())
    }
}

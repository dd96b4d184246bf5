/*
 * Builds the OkHttp CertificatePinner for Koin from the current AccountSession.
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.AccountSession
import okhttp3.CertificatePinner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the [CertificatePinner].
 */
internal object CertificatePinnerDefinition : (Scope, ParametersHolder) -> CertificatePinner {
    /**
     * AccountSession is resolved from the scope by type, and Koin throws at lookup if no
     * definition for it is reachable.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CertificatePinner = provideCertificatePinner(scope.get<AccountSession>())
}

/*
 * Supplies a Gson based retrofit Converter.Factory to Koin.
 */
package com.sysabex.yaaniemail.network.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

/**
 * Koin definition for the Gson based [Converter.Factory].
 */
internal object GsonConverterFactoryDefinition : (Scope, ParametersHolder) -> Converter.Factory {
    /**
     * Takes the Gson instance registered in the scope, so serialization settings come from that
     * single definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Converter.Factory = provideGsonConverterFactory(scope.get<Gson>())
}

/*
 * Registers AdvancedSearchFeatureToggle as a factory, so each injection builds a fresh instance
 * from the resolved DebugToolsRepository.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.featuretoggle.AdvancedSearchFeatureToggle
import org.koin.core.module.Module
import org.koin.dsl.module

val featureToggleModule: Module = module {
    factory { AdvancedSearchFeatureToggle(debugToolsRepository = get<DebugToolsRepository>()) }
}

/*
 * Reports whether advanced search is enabled by blocking the calling thread until the repository's
 * advanced-search flow emits its first state.
 */
package com.sysabex.yaaniemail.featuretoggle

import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AdvancedSearchFeatureToggle(
    private val debugToolsRepository: DebugToolsRepository
) {

    val isEnabled: Boolean
        get() = runBlocking {
            debugToolsRepository.advancedSearchState.first().isEnabled
        }
}

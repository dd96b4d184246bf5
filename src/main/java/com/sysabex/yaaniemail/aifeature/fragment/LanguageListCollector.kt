/*
 * A flow collector that replaces the adapter's contents with each emitted language list;
 * collectLanguagesIntoAdapter uses it.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import adapter.LanguageAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageListCollector(
    private val languageAdapter: LanguageAdapter
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        languageAdapter.submitList(value)
    }
}

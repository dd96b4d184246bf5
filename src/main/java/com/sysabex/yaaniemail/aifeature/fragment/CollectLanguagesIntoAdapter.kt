/*
 * Collects the view model's language lists and submits each one to the adapter, suspending until
 * that flow completes or the coroutine is cancelled.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import adapter.LanguageAdapter

internal suspend fun collectLanguagesIntoAdapter(
    fragment: AiAssistantBottomSheetDialogFragment,
    languageAdapter: LanguageAdapter
) {
    fragment.getViewModelOf().getLanguagesFlow().collect(LanguageListCollector(languageAdapter))
}

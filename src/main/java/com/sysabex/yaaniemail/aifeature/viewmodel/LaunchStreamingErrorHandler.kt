package com.sysabex.yaaniemail.aifeature.viewmodel

/**
 * ViewModel'ın `handleError` metoduna köprüleyen helper.
 */
internal fun AiAssistantViewModel.dispatchError(error: Throwable) = handleError(error)

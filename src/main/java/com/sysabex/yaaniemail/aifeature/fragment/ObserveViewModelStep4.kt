package com.sysabex.yaaniemail.aifeature.fragment

import kotlinx.coroutines.CoroutineScope

/** Coroutine body launched by observeViewModel; runs the fourth observation step. */
internal class ObserveViewModelStep4Block(
    private val fragment: AiAssistantBottomSheetDialogFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the step runs in whatever coroutine invokes this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.observeViewModelStep4()
    }
}

/*
 * Converts Paging load states into the search adapter's view kinds, with NotLoading shown as the
 * empty view. It also builds a marker Error state carrying HideRefreshAdapterThrowable, which the
 * adapter treats as hidden.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import androidx.paging.LoadState
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.EmptyViewType
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.ErrorViewType
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.LoadingViewType

internal fun LoadState.asViewType() = when (this) {
    is LoadState.NotLoading -> EmptyViewType
    is LoadState.Loading -> LoadingViewType
    is LoadState.Error -> ErrorViewType
}

internal fun createHideRefreshState() = LoadState.Error(HideRefreshAdapterThrowable())

/**
 * Only an Error holding HideRefreshAdapterThrowable counts, so a real load error returns false and
 * stays visible.
 */
internal fun LoadState.isHidden(): Boolean {
    return (this as? LoadState.Error)?.error is HideRefreshAdapterThrowable
}

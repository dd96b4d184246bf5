/*
 * Exposes the view model's onRefresh as a plain no-argument function object.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

internal class OnRefreshFunction(
    private val receiver: AdvancedSearchResultViewModel
) : Function0<Unit> by receiver::onRefresh

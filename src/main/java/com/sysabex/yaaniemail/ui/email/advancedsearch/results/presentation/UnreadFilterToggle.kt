/*
 * Returns a copy of the held filter with enabled inverted; it must be an UnreadItem or the cast
 * throws.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem

private class UnreadFilterToggle(private val filter: FilterItem) : (FilterItem) -> FilterItem {
    override fun invoke(p1: FilterItem): FilterItem {
        return (filter as FilterItem.UnreadItem).copy(enabled = !filter.isEnabled())
    }
}

/*
 * Returns a copy of the held filter with its enabled flag flipped; the held filter must be an
 * AttachmentItem or the cast throws.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem

private class AttachmentFilterToggle(private val filter: FilterItem) : (FilterItem) -> FilterItem {
    override fun invoke(p1: FilterItem): FilterItem {
        return (filter as FilterItem.AttachmentItem).copy(enabled = !filter.isEnabled())
    }
}

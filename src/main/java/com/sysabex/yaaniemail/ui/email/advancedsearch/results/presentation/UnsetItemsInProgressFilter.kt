/*
 * Tests whether a mail id appears in the given list of ids.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

internal class UnsetItemsInProgressFilter(private val items: List<String>) : (String) -> Boolean {
    override fun invoke(mailId: String) = items.contains(mailId)
}

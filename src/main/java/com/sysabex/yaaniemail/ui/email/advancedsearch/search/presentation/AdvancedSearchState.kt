/*
 * Reports whether advanced search filters hold any criterion: a non-empty query, person list or
 * option set, or either date bound.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import search.AdvancedSearchFilters

fun AdvancedSearchFilters.hasSearchCriteria(): Boolean = hasAnyCriteria()

private fun AdvancedSearchFilters.hasAnyCriteria(): Boolean {
    return query.isNotEmpty() ||
        fromPersons.isNotEmpty() ||
        toPersons.isNotEmpty() ||
        filterOptions.isNotEmpty() ||
        startDate != null ||
        endDate != null
}

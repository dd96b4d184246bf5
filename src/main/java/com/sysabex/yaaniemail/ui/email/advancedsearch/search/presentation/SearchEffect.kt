/*
 * One-shot outcomes the search logic emits for the UI: four navigations carrying the query state,
 * previewing or opening a mail, going back, and dismissing. These are plain classes, so two
 * effects with equal payloads are not equal.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs

sealed interface SearchEffect {
    class NavigateToPreview(val queryState: AdvancedSearchQueryStateArgs) : SearchEffect
    class NavigateToFilters(val queryState: AdvancedSearchQueryStateArgs) : SearchEffect
    class NavigateToResults(val queryState: AdvancedSearchQueryStateArgs) : SearchEffect
    class NavigateToSearch(val queryState: AdvancedSearchQueryStateArgs) : SearchEffect
    class PreviewMail(val item: MailEntity) : SearchEffect
    class OpenMail(val item: MailEntity) : SearchEffect
    object NavigateBack : SearchEffect
    object Dismiss : SearchEffect
}

/*
 * Builds person suggestions by passing the autocomplete items and the already-added persons string
 * to the use case's filter, returned as a List.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel

import autocomplete.AutoCompleteItem
import com.sysabex.yaaniemail.data.models.Person

internal fun ComposerViewModel.loadSuggestions(
    autoCompleteList: List<AutoCompleteItem>,
    addedPersonsString: String
): List<Person> {
    return autoCompleteUseCase.filterSuggestions(autoCompleteList, addedPersonsString).toList()
}

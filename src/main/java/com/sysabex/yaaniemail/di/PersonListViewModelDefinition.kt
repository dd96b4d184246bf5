/*
 * Creates a PersonListViewModel without dependencies or parameters.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.viewmodels.PersonListViewModel

val PersonListViewModelDefinition: ScopeViewModel<PersonListViewModel> = {
    PersonListViewModel()
}

/*
 * Creates a RecurrenceViewModel, needing no dependencies or parameters.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.viewmodels.RecurrenceViewModel

val RecurrenceViewModelDefinition: ScopeViewModel<RecurrenceViewModel> = { RecurrenceViewModel() }

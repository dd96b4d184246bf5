/*
 * Creates a BottomSheetDialogViewModel with no dependencies, so the scope and parameters go
 * unused.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BottomSheetDialogViewModelDefinition: Scope.(ParametersHolder) -> BottomSheetDialogViewModel =
	{ BottomSheetDialogViewModel() }

/*
 * Lists the actions the auto-reply screen can request: opening a date picker with a lower bound
 * and current date, opening a time picker with its current time, showing an info, error or
 * server-error message, resetting the form, or navigating back.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import java.time.LocalDate
import java.time.LocalTime

sealed interface PickerOption {

    data class OpenStartDatePicker(val minDate: LocalDate, val startDate: LocalDate) : PickerOption

    data class OpenEndDatePicker(val minDate: LocalDate, val endDate: LocalDate) : PickerOption

    data class OpenStartTimePicker(val startTime: LocalTime) : PickerOption

    data class OpenEndTimePicker(val endTime: LocalTime) : PickerOption

    object ShowInfoMessage : PickerOption

    object ShowErrorMessage : PickerOption

    object ShowServerErrorMessage : PickerOption
    object ResetForm : PickerOption

    object NavigateBack : PickerOption
}

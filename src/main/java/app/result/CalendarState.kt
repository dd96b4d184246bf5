/*
 * Calendar request states: only Idle, Loading and Failure, with no success case.
 */
package app.result

sealed class CalendarState {

  object Idle : CalendarState()

  object Loading : CalendarState()

  object Failure : CalendarState()
}

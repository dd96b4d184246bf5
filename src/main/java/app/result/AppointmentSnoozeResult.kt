/*
 * A closed set of three singleton states, so a `when` over them can be exhaustive.
 */
package app.result

sealed class AppointmentSnoozeResult {

  object Ready : AppointmentSnoozeResult()

  object Pending : AppointmentSnoozeResult()

  object Done : AppointmentSnoozeResult()
}

/*
 * Sealed states of an appointment invite request, so a `when` over them can be exhaustive.
 */
package app.result

sealed class AppointmentInviteState {

  object Idle : AppointmentInviteState()

  object Loading : AppointmentInviteState()

  /**
   * inviteId may be null, but appointmentId is always set.
   */
  data class Success(val inviteId: String?, val appointmentId: Int) : AppointmentInviteState()

  object Failure : AppointmentInviteState()

  object Cancelled : AppointmentInviteState()
}

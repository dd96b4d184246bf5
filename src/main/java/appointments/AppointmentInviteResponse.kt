package appointments

/**
 * The answer that the propose-new-time screen gives to an invitation before it proposes its time
 * (ComposeAppointmentViewModel.answerInvite); AppointmentRepository.answerInvite sends it as
 * `emails/answer-invitation`.
 */
data class AppointmentInviteResponse(
    val appointmentId: Int,
    val inviteId: String,
    val compNum: Int,
    val answer: String,
    val updateOrganizer: Boolean,
)

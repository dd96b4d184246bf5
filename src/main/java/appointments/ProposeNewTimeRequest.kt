package appointments

import com.google.gson.annotations.SerializedName

/**
 * A new time proposed to the organizer of an invitation (ComposeAppointmentViewModel.answerInvite),
 * sent by AppointmentRepository.proposeNewTime. Times are epoch millis.
 */
data class ProposeNewTimeRequest(
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("id") val inviteId: String?,
    @SerializedName("comp_num") val compNum: String,
    @SerializedName("rev") val rev: Int,
    @SerializedName("all_day") val allDay: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("subject") val subject: String,
    @SerializedName("exceptId_date") val exceptIdDate: String?,
    @SerializedName("content") val content: String?,
)

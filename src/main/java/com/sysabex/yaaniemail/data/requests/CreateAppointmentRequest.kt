/*
 * Builds the body of a create-appointment request and moves it between forms. fromComposeModel
 * maps a ComposeAppointmentModel into the request: dates become epoch milliseconds, the all-day
 * flag becomes 0 or 1, the recurrence end becomes a yyyyMMdd string, and the timezone comes from
 * the DateTimeProvider. toJson and fromJson turn the request into a JSON string and back through
 * the shared GsonProvider instance. fromJson also sets the recurrence interval from the
 * isRecurring flag.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.enums.toActionCode
import com.sysabex.yaaniemail.data.enums.toTypeCode
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import com.sysabex.yaaniemail.utils.datetime.formatMillis
import com.sysabex.yaaniemail.utils.extensions.requireValue
import json.GsonProvider

/**
 * startTime and calendarId are the only constructor parameters with neither a default nor a
 * nullable type, so every caller must supply both. The other keys fall back to null or to their
 * defaults.
 */
data class CreateAppointmentRequest(
    private val localId: String = "",
    @SerializedName("name") private val name: String? = null,
    @SerializedName("subject") private val subject: String? = null,
    @SerializedName("location") private val location: String? = null,
    @SerializedName("content") private val content: String? = null,
    @SerializedName("start_time") private val startTime: Long,
    @SerializedName("end_time") private val endTime: Long? = null,
    @SerializedName("timezone") private val timezone: String? = null,
    @SerializedName("all_day") private val allDay: Int? = null,
    @SerializedName("reminder_duration") private val reminderDuration: Int? = null,
    @SerializedName("reminder_duration_action") private val reminderDurationAction: String? = null,
    @SerializedName("reminder_duration_type") private val reminderDurationType: String? = null,
    @SerializedName("free_busy") private val freeBusy: String? = null,
    @SerializedName("class") private val visibilityType: String? = null,
    @SerializedName("calendar_id") val calendarId: String,
    @SerializedName("recurrence_freq") private val recurrenceFreq: String? = null,
    @SerializedName("recurrence_interval") private val recurrenceInterval: Int? = null,
    @SerializedName("recurrence_days") private val recurrenceDays: List<String>? = null,
    @SerializedName("recurrence_until_date") private val recurrenceUntilDate: String? = null,
    @SerializedName("recurrence_by_month") private val recurrenceByMonth: List<String>? = null,
    @SerializedName("recurrence_by_month_day") private val recurrenceByMonthDay: List<String>? = null,
    @SerializedName("recurrence_pos_list") private val recurrencePosList: List<Int>? = null,
    @SerializedName("recurrence_count") private val recurrenceCount: Int? = null,
    @SerializedName("is_draft") private val isDraft: Int? = null,
    @SerializedName("parts") private val parts: List<String>? = null,
    @SerializedName("to") private val toList: List<AppointmentReceiver>? = null,
    @SerializedName("cc") private val ccList: List<AppointmentReceiver>? = null,
    @SerializedName("attendees") private val attendees: List<AppointmentAttendeeRequest>? = null,
    @SerializedName("reply_to") private val replyToList: List<AppointmentReceiver>? = null,
    @SerializedName("origid") private val origid: Int? = null,
    @SerializedName("rt") private val rt: String? = null,
    val isRecurring: Boolean = false,
    val mainInviteId: String = "",
) {
    companion object {
        /**
         * Turns a Boolean into the integer flag the request carries. For example, allDay true
         * becomes all_day 1, and false becomes 0.
         */
        private fun Boolean.toInt() = if (this) 1 else 0

        /**
         * Formats an epoch-millisecond value as a compact year-month-day string for
         * recurrence_until_date, using the pattern rules of formatMillis.
         */
        private fun formatRecurrenceUntilDate(recurrenceUntilDate: Long): String =
            recurrenceUntilDate.formatMillis("yyyyMMdd")

        /**
         * startDate and endDate are converted to epoch millis before requireValue is applied, so a
         * missing date is handled by requireValue rather than passed on as null. The mapping
         * leaves subject, recurrenceInterval, the by-month and position lists, cc, reply_to,
         * parts, origid, rt and is_draft at their defaults. The attendees come from
         * attendeesUpdatedWithRsvp, not from a raw attendee list.
         */
        fun fromComposeModel(
            composeAppointmentModel: ComposeAppointmentModel,
            dateTimeProvider: DateTimeProvider,
        ): CreateAppointmentRequest =
            CreateAppointmentRequest(
                localId = composeAppointmentModel.localId,
                name = composeAppointmentModel.name,
                location = composeAppointmentModel.location,
                content = composeAppointmentModel.content,
                startTime = composeAppointmentModel.startDate?.epochMilli().requireValue(),
                endTime = composeAppointmentModel.endDate?.epochMilli().requireValue(),
                timezone = dateTimeProvider.timeZone.value,
                allDay = composeAppointmentModel.allDay.toInt(),
                reminderDuration = composeAppointmentModel.alarm?.reminderSetting?.timeValue?.toInt(),
                reminderDurationAction = composeAppointmentModel.alarm?.reminderSetting?.toActionCode(),
                reminderDurationType = composeAppointmentModel.alarm?.reminderSetting?.timeUnit?.toTypeCode(),
                freeBusy = composeAppointmentModel.freeBusy?.apiValue,
                visibilityType = composeAppointmentModel.appointmentVisibilityType.apiValue,
                calendarId = composeAppointmentModel.calendarId,
                recurrenceFreq = composeAppointmentModel.recurrence?.recurrenceFreq,
                recurrenceDays = composeAppointmentModel.recurrence?.custom?.recurrenceDays,
                recurrenceUntilDate = composeAppointmentModel.recurrenceUntilDate?.let(::formatRecurrenceUntilDate),
                recurrenceCount = composeAppointmentModel.recurrenceCount,
                toList = composeAppointmentModel.toList,
                attendees = composeAppointmentModel.attendeesUpdatedWithRsvp,
                isRecurring = composeAppointmentModel.isRecurring,
                mainInviteId = composeAppointmentModel.mainInviteId
            )

        /**
         * A null request becomes an empty string through orEmpty. fromJson treats that string as
         * blank and returns null, so a null value survives a round trip.
         */
        fun toJson(value: CreateAppointmentRequest?): String {
            return value?.let {
                GsonProvider.gson.toJson(value, CreateAppointmentRequest::class.java)
            }.orEmpty()
        }

        /**
         * Returns null for blank input and for JSON that Gson rejects with JsonSyntaxException.
         * Any other exception from Gson is not caught and reaches the caller.
         */
        fun fromJson(value: String): CreateAppointmentRequest? {
            return if (value.isNotBlank()) {
                try {
                    // CreateAppointmentRequest is not generic, so the TypeToken here resolves to
                    // the same type as the class literal that toJson uses.
                    GsonProvider.gson.fromJson<CreateAppointmentRequest>(value, object : TypeToken<CreateAppointmentRequest>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // If parsing fails, the let below is skipped and the whole call returns null.
                    null
                }?.let {
                    // Recurring appointments get an interval of 1, others none
                    it.copy(recurrenceInterval = if (it.isRecurring) 1 else null)
                }
            } else {
                null
            }
        }
    }
}

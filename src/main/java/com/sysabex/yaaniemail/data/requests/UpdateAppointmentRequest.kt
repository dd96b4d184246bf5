/*
 * Builds the body of an appointment update call from a ComposeAppointmentModel and turns it to and
 * from JSON with the shared Gson instance. fromComposeModel is the entry point. It copies model
 * fields, turns dates into epoch millis and reminder settings into codes, and asks private resolve
 * helpers which recurrence and exception fields apply. When only one occurrence of an existing
 * recurring appointment is edited, series rule fields stay null and the exception date and
 * timezone are filled instead. toJson and fromJson let a built request be kept as a string and
 * restored.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.enums.toActionCode
import com.sysabex.yaaniemail.data.enums.toTypeCode
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import com.sysabex.yaaniemail.utils.datetime.formatMillis
import com.sysabex.yaaniemail.utils.extensions.booleanToInt
import com.sysabex.yaaniemail.utils.extensions.requireValue
import json.GsonProvider

/**
 * Most fields are private, so the JSON form is their only use; localId, calendarId, isRecurring
 * and mainInviteId are the only values readable from outside. The "class" key carries
 * visibilityType and "add_appointment_time" carries isAllSeriesUpdate. startTime, calendarId and
 * isAllSeriesUpdate have no defaults, so every construction must supply them.
 */
data class UpdateAppointmentRequest(
    val localId: String,
    @SerializedName("id") private val id: String? = null,
    @SerializedName("comp") private val comp: Long? = null,
    @SerializedName("ms") private val ms: Int? = null,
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
    @SerializedName("recurrence_count") private val recurrenceCount: Int? = null,
    @SerializedName("recurrence_until_date") private val recurrenceUntilDate: String? = null,
    @SerializedName("recurrence_by_month") private val recurrenceByMonth: List<String>? = null,
    @SerializedName("recurrence_by_month_day") private val recurrenceByMonthDay: List<String>? = null,
    @SerializedName("recurrence_pos_list") private val recurrencePosList: List<Int>? = null,
    @SerializedName("is_draft") private val isDraft: Int? = null,
    @SerializedName("parts") private val parts: List<String>? = null,
    @SerializedName("to") private val toList: List<AppointmentReceiver>? = null,
    @SerializedName("cc") private val ccList: List<AppointmentReceiver>? = null,
    @SerializedName("attendees") private val attendees: List<AppointmentAttendeeRequest>? = null,
    @SerializedName("reply_to") private val replyToList: List<AppointmentReceiver>? = null,
    @SerializedName("origid") private val origid: Int? = null,
    @SerializedName("rt") private val rt: String? = null,
    @SerializedName("except_id_date") private val exceptIdDate: String? = null,
    @SerializedName("except_id_timezone") private val exceptTimeZone: String? = null,
    @SerializedName("add_appointment_time") private val isAllSeriesUpdate: Boolean,

    val isRecurring: Boolean = false,
    private val isExistAppointmentRecurring: Boolean = false,
    val mainInviteId: String = "",
) {
    // Holds the factory and JSON helpers, so a request is normally made through fromComposeModel
    // rather than the constructor.
    companion object {
        /**
         * Because && binds tighter than ||, the condition reads as isOnlyForSelectedAppointment &&
         * (isExistingAppointmentRecur || exception). For example, exception true with
         * only-selected true sends the date, while only-selected false always gives null whatever
         * the other flags are.
         */
        private fun resolveExceptIdDate(
            composeAppointmentModel: ComposeAppointmentModel
        ): String? {
            val baseCase = composeAppointmentModel.isExistingAppointmentRecur
            val condition =
                baseCase && composeAppointmentModel.isOnlyForSelectedAppointment ||
                        composeAppointmentModel.exception && composeAppointmentModel.isOnlyForSelectedAppointment

            return if (condition) {
                composeAppointmentModel.exceptIdDate
            } else {
                null
            }
        }

        /**
         * Uses the same condition as resolveExceptIdDate. Keep the two in step so the excepted
         * occurrence's date and its timezone are either both sent or both null.
         */
        private fun resolveExceptTimeZone(
            composeAppointmentModel: ComposeAppointmentModel
        ): String? {
            val baseCase = composeAppointmentModel.isExistingAppointmentRecur
            val condition =
                baseCase && composeAppointmentModel.isOnlyForSelectedAppointment ||
                        composeAppointmentModel.exception && composeAppointmentModel.isOnlyForSelectedAppointment

            return if (condition) {
                composeAppointmentModel.exceptTimeZone
            } else {
                null
            }
        }

        private fun resolveRecurrenceDays(
            composeAppointmentModel: ComposeAppointmentModel
        ): List<String>? {
            // When only one occurrence of a recurring appointment is edited, recurrence fields are
            // left null so the series rule is not resent for that single instance. The same
            // condition guards freq and interval, and the by-month, by-month-day and pos-list
            // fields in fromComposeModel.
            return if (
                composeAppointmentModel.isExistingAppointmentRecur &&
                composeAppointmentModel.isOnlyForSelectedAppointment
            ) {
                null
            } else {
                // The chained safe calls give null when there is no recurrence or no custom part,
                // so a non-recurring appointment carries no day list.
                composeAppointmentModel.recurrence?.custom?.recurrenceDays
            }
        }

        private fun resolveRecurrenceFreq(
            composeAppointmentModel: ComposeAppointmentModel
        ): String? {
            return if (
                composeAppointmentModel.isExistingAppointmentRecur &&
                composeAppointmentModel.isOnlyForSelectedAppointment
            ) {
                null
            } else {
                // Unlike the day, month and position lists, frequency comes from recurrence itself
                // rather than from its custom part.
                composeAppointmentModel.recurrence?.recurrenceFreq
            }
        }

        private fun resolveRecurrenceInterval(
            composeAppointmentModel: ComposeAppointmentModel
        ): Int? {
            return if (
                composeAppointmentModel.isExistingAppointmentRecur &&
                composeAppointmentModel.isOnlyForSelectedAppointment
            ) {
                null
            } else {
                // A missing recurrence yields a null interval, the same as the single-occurrence
                // case.
                composeAppointmentModel.recurrence?.recurrenceInterval
            }
        }

        private fun resolveFreeBusy(
            composeAppointmentAppointmentModel: ComposeAppointmentModel
        ): String? {
            // A null freeBusy gives null rather than a default value.
            return composeAppointmentAppointmentModel.freeBusy?.apiValue
        }

        /**
         * The result is eight digits: year, then month, then day. Unlike the other recurrence
         * fields, this one is not cleared when only one occurrence is edited, so any until date on
         * the model is sent.
         */
        private fun formatRecurrenceUntilDate(recurrenceUntilDate: Long?): String? {
            return recurrenceUntilDate?.let {
                it.formatMillis("yyyyMMdd")
            }
        }

        /**
         * True only when the whole series is being edited and both start and end equal their
         * modified values. For example, only-selected false with the same start but a moved end
         * gives false. Two null dates compare equal here. The result becomes isAllSeriesUpdate.
         */
        private fun isDateUnchanged(composeAppointmentModel: ComposeAppointmentModel): Boolean {
            val base = composeAppointmentModel
            return !base.isOnlyForSelectedAppointment && base.startDate == base.modifiedStartDate && base.endDate == base.modifiedEndDate
        }

        fun fromComposeModel(composeAppointmentModel: ComposeAppointmentModel) =
            with(composeAppointmentModel) {
                // Start and end dates go through requireValue, so the model is expected to hold
                // both at this point. Attendees come from attendeesUpdatedWithRsvp rather than a
                // plain attendee list. subject, timezone, cc, reply_to, is_draft, parts, origid
                // and rt are never set here and keep their null defaults. The three inline
                // recurrence conditions repeat the single-occurrence rule used by the resolve
                // helpers.
                UpdateAppointmentRequest(
                    localId = localId,
                    mainInviteId = mainInviteId,
                    id = inviteId,
                    comp = compNum,
                    ms = ms,
                    name = name,
                    location = location,
                    content = content,
                    startTime = startDate?.let { it.epochMilli() }.requireValue(),
                    endTime = endDate?.let { it.epochMilli() }.requireValue(),
                    allDay = allDay.booleanToInt(),
                    reminderDuration = alarm?.reminderSetting?.timeValue?.toInt(),
                    reminderDurationAction = alarm?.reminderSetting?.toActionCode(),
                    reminderDurationType = alarm?.reminderSetting?.timeUnit?.toTypeCode(),
                    attendees = attendeesUpdatedWithRsvp,
                    toList = toList,
                    freeBusy = resolveFreeBusy(this),
                    visibilityType = appointmentVisibilityType.apiValue,
                    calendarId = calendarId,
                    recurrenceFreq = resolveRecurrenceFreq(this),
                    recurrenceInterval = resolveRecurrenceInterval(this),
                    recurrenceDays = resolveRecurrenceDays(this),
                    recurrenceByMonthDay = if (isExistingAppointmentRecur && isOnlyForSelectedAppointment) null else recurrence?.custom?.recurrenceByMonthDay,
                    recurrenceByMonth = if (isExistingAppointmentRecur && isOnlyForSelectedAppointment) null else recurrence?.custom?.recurrenceByMonth,
                    recurrencePosList = if (isExistingAppointmentRecur && isOnlyForSelectedAppointment) null else recurrence?.custom?.recurrencePosList,
                    recurrenceUntilDate = formatRecurrenceUntilDate(recurrenceUntilDate),
                    isRecurring = isRecurring,
                    isAllSeriesUpdate = isDateUnchanged(this),
                    exceptTimeZone = resolveExceptTimeZone(this),
                    exceptIdDate = resolveExceptIdDate(this),
                    isExistAppointmentRecurring = isExistingAppointmentRecur,
                )
            }

        /**
         * A null request gives an empty string rather than a JSON null. Passing the class
         * explicitly makes Gson serialize against UpdateAppointmentRequest rather than a runtime
         * subtype.
         */
        fun toJson(value: UpdateAppointmentRequest?): String {
            return value?.let { GsonProvider.gson.toJson(it, UpdateAppointmentRequest::class.java) }.orEmpty()
        }

        fun fromJson(value: String): UpdateAppointmentRequest? {
            // Blank input, including whitespace only, returns null without calling Gson.
            if (value.isBlank()) return null
            return try {
                // The TypeToken gives the same type as the plain class, since
                // UpdateAppointmentRequest has no type parameters.
                val type = object : TypeToken<UpdateAppointmentRequest>() {}.type
                GsonProvider.gson.fromJson<UpdateAppointmentRequest>(value, type)
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is turned into null; any other exception from parsing
                // reaches the caller.
                null
            }
        }
    }
}

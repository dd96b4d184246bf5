/*
 * Builds the JSON body for an appointment update from a ComposeAppointmentModel, and converts that
 * body to and from a JSON string with Gson. fromComposeModel is the entry point: it copies the
 * model's fields and sends the edit-dependent ones through the private helpers. Those helpers drop
 * the recurrence rule and fill the exception date and zone when only one occurrence of a recurring
 * appointment is being edited. One reminder type is split into a count, an action and a type.
 * toJson and fromJson let a built request be stored as text and read back, returning an empty
 * string or null on null, blank or malformed input.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.util.DateUtils
import com.sysabex.yaaniemail.model.composeappointment.AppointmentReminderType
import com.sysabex.yaaniemail.model.composeappointment.ComposeAppointmentModel
import com.sysabex.yaaniemail.model.composeappointment.ReminderTypeMapper
import java.util.TimeZone

/**
 * Immutable request whose annotated properties become the JSON keys. localId, isRecurring,
 * isExistAppointmentRecurring and mainInviteId have no annotation, so Gson writes them under their
 * property names. Only localId, startTime and isAllSeriesUpdate must be supplied; the rest default
 * to null, false or an empty string, and Gson leaves null values out of its output by default.
 */
data class UpdateAppointmentRequest(

    val localId: String,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("comp")
    val comp: Long? = null,

    @SerializedName("ms")
    val ms: Int? = null,

    @SerializedName("rev")
    val rev: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("subject")
    val subject: String? = null,

    @SerializedName("location")
    val location: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("start_time")
    val startTime: Long,

    @SerializedName("end_time")
    val endTime: Long? = null,

    @SerializedName("timezone")
    val timezone: String? = null,

    @SerializedName("all_day")
    val allDay: Int? = null,

    @SerializedName("reminder_duration")
    val reminderDuration: Int? = null,

    @SerializedName("reminder_duration_action")
    val reminderDurationAction: String? = null,

    @SerializedName("reminder_duration_type")
    val reminderDurationType: String? = null,

    @SerializedName("free_busy")
    val freeBusy: String? = null,

    @SerializedName("class")
    val visibilityType: String? = null,

    @SerializedName("calendar_id")
    val calendarId: Int? = null,

    @SerializedName("recurrence_freq")
    val recurrenceFreq: String? = null,

    @SerializedName("recurrence_interval")
    val recurrenceInterval: Int? = null,

    @SerializedName("recurrence_days")
    val recurrenceDays: List<String>? = null,

    @SerializedName("recurrence_count")
    val recurrenceCount: Int? = null,

    @SerializedName("recurrence_until_date")
    val recurrenceUntilDate: String? = null,

    @SerializedName("recurrence_by_month")
    val recurrenceByMonth: List<String>? = null,

    @SerializedName("recurrence_by_month_day")
    val recurrenceByMonthDay: List<String>? = null,

    @SerializedName("recurrence_pos_list")
    val recurrencePosList: List<Int>? = null,

    @SerializedName("is_draft")
    val isDraft: Int? = null,

    @SerializedName("parts")
    val parts: List<String>? = null,

    @SerializedName("to")
    val toList: List<AppointmentReceiver>? = null,

    @SerializedName("cc")
    val ccList: List<AppointmentReceiver>? = null,

    @SerializedName("attendees")
    val attendees: List<AppointmentAttendee>? = null,

    @SerializedName("reply_to")
    val replyToList: List<AppointmentReceiver>? = null,

    @SerializedName("origid")
    val origid: Int? = null,

    @SerializedName("rt")
    val rt: String? = null,

    @SerializedName("except_id_date")
    val exceptIdDate: String? = null,

    @SerializedName("except_id_timezone")
    val exceptTimeZone: String? = null,

    @SerializedName("add_appointment_time")
    val isAllSeriesUpdate: Boolean,

    val isRecurring: Boolean = false,

    val isExistAppointmentRecurring: Boolean = false,

    val mainInviteId: String = ""
) {
    // The helpers here keep no state and read only their argument, so the result of
    // fromComposeModel depends only on the model and the device's default time zone.
    companion object {

        /**
         * Maps true to 1 and false to 0 because the all-day key takes an integer flag; null stays
         * null, so the key is left out of the JSON.
         */
        private fun booleanToInteger(value: Boolean?): Int? = value?.let { if (it) 1 else 0 }

        /**
         * Both branches return the same value. The exception date is therefore sent only when
         * isOnlyForSelectedAppointment is set and the appointment is either an existing recurring
         * one or an exception; every other edit sends null.
         */
        private fun getExceptIdDate(composeAppointmentModel: ComposeAppointmentModel): String? =
            when {
                composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment -> composeAppointmentModel.exceptIdDate
                composeAppointmentModel.isException && composeAppointmentModel.isOnlyForSelectedAppointment -> composeAppointmentModel.exceptIdDate
                else -> null
            }
        /**
         * Uses the same two conditions as getExceptIdDate, so the exception date and its time zone
         * are always both taken from the model or both null.
         */
        private fun getExceptTimeZone(composeAppointmentModel: ComposeAppointmentModel): String? =
            when {
                composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment -> composeAppointmentModel.exceptTimeZone
                composeAppointmentModel.isException && composeAppointmentModel.isOnlyForSelectedAppointment -> composeAppointmentModel.exceptTimeZone
                else -> null
            }

        /**
         * For a single-occurrence edit of an existing recurring appointment, the recurrence rule
         * is left out. The same check is repeated in getRecurrenceFreq, getRecurrenceInterval and
         * fromComposeModel, so change them all together.
         */
        private fun getRecurrenceDays(composeAppointmentModel: ComposeAppointmentModel): List<String>? =
            if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment)
                null
            else
                composeAppointmentModel.recurrence?.custom?.recurrenceDays

        /**
         * Like getRecurrenceDays, this returns null for a single-occurrence edit of an existing
         * recurring appointment. Otherwise it still returns null when the model has no recurrence
         * at all.
         */
        private fun getRecurrenceFreq(composeAppointmentModel: ComposeAppointmentModel): String? =
            if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment)
                null
            else
                composeAppointmentModel.recurrence?.recurrenceFreq

        private fun getRecurrenceInterval(composeAppointmentModel: ComposeAppointmentModel): Int? =
            if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment)
                null
            else
                composeAppointmentModel.recurrence?.recurrenceInterval

        /**
         * Sends the API value of the chosen show-as type, or null when none is chosen.
         */
        private fun getFreeBusy(composeAppointmentModel: ComposeAppointmentModel): String? =
            composeAppointmentModel.showAsType?.apiValue

        /**
         * Formats the recurrence end with the pattern yyyyMMdd, giving eight digits with no
         * separators. A null input returns null without calling DateUtils.
         */
        private fun formatDate(dateInMillis: Long?): String? =
            dateInMillis?.let {
                DateUtils.format(dateInMillis, "yyyyMMdd")
            }

        /**
         * Computes the add_appointment_time flag. It is true only when the whole series is being
         * edited and neither the start nor the end differs from its modified value.
         */
        private fun isAllSeriesUpdate(model: ComposeAppointmentModel): Boolean {
            val isPartialUpdateNotSelected = !model.isOnlyForSelectedAppointment

            // Example: start 1000 with modified start 1000, and end 2000 with modified end 2000,
            // on a whole-series edit gives true. Moving the modified end to 2500, or choosing a
            // single-occurrence edit, gives false.
            val isServerAndModifiedStartDateSame = model.startDate == model.modifiedStartDate
            val isServerAndModifiedEndDateSame = model.endDate == model.modifiedEndDate


            val isAddAppointmentTime: Boolean = (isPartialUpdateNotSelected) &&
                    (isServerAndModifiedStartDateSame && isServerAndModifiedEndDateSame)

            return isAddAppointmentTime
        }

        /**
         * The same reminderType feeds three fields, and timezone is the device's default zone id
         * at call time, not a value from the model. Subject, cc, reply-to, parts, draft flag,
         * calendar id, recurrence count, origid and rt are not set here, so they stay null and are
         * omitted from the JSON.
         */
        fun fromComposeModel(composeAppointmentModel: ComposeAppointmentModel): UpdateAppointmentRequest =
            UpdateAppointmentRequest(
                localId = composeAppointmentModel.localId,
                id = composeAppointmentModel.inviteId,
                comp = composeAppointmentModel.compNum,
                ms = composeAppointmentModel.meetingStatus,
                rev = composeAppointmentModel.revision,
                name = composeAppointmentModel.name,
                content = composeAppointmentModel.content,
                location = composeAppointmentModel.location,
                allDay = booleanToInteger(composeAppointmentModel.isAllDay),
                startTime = composeAppointmentModel.startDate,
                endTime = composeAppointmentModel.endDate,
                reminderDuration = toReminderDuration(composeAppointmentModel.reminderType),
                reminderDurationAction = toReminderAction(composeAppointmentModel.reminderType),
                reminderDurationType = ReminderTypeMapper.toType(composeAppointmentModel.reminderType).type,
                attendees = composeAppointmentModel.responseAttendees,
                toList = composeAppointmentModel.toList,
                freeBusy = getFreeBusy(composeAppointmentModel),
                visibilityType = composeAppointmentModel.appointmentVisibility.apiValue,
                recurrenceFreq = getRecurrenceFreq(composeAppointmentModel),
                recurrenceInterval = getRecurrenceInterval(composeAppointmentModel),
                recurrenceDays = getRecurrenceDays(composeAppointmentModel),
                recurrenceByMonthDay = if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment) null else composeAppointmentModel.recurrence?.custom?.recurrenceByMonthDay,
                recurrenceByMonth = if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment) null else composeAppointmentModel.recurrence?.custom?.recurrenceByMonth,
                recurrencePosList = if (composeAppointmentModel.isExistAppointmentRecurring && composeAppointmentModel.isOnlyForSelectedAppointment) null else composeAppointmentModel.recurrence?.custom?.recurrencePosList,
                recurrenceUntilDate = formatDate(composeAppointmentModel.recurrenceUntilDate),
                timezone = TimeZone.getDefault().id,
                exceptIdDate = getExceptIdDate(composeAppointmentModel),
                exceptTimeZone = getExceptTimeZone(composeAppointmentModel),
                isAllSeriesUpdate = isAllSeriesUpdate(composeAppointmentModel),
                isRecurring = composeAppointmentModel.hasRecurrence,
                isExistAppointmentRecurring = composeAppointmentModel.isExistAppointmentRecurring,
                mainInviteId = composeAppointmentModel.mainInviteId
            )

        /**
         * Returns only the count, not its unit, so 1 comes back for one hour, one day and a week.
         * These cases can differ in the request only through reminderDurationType, which
         * fromComposeModel fills from the same reminder type. CUSTOM, NEVER, null and any type not
         * listed give null.
         */
        fun toReminderDuration(reminderType: AppointmentReminderType?): Int? =
            when (reminderType) {
                AppointmentReminderType.DURING_EVENT -> 0
                AppointmentReminderType.FIVE_MINUTES_BEFORE -> 5
                AppointmentReminderType.FIFTEEN_MINUTES_BEFORE -> 15
                AppointmentReminderType.ONE_HOURS_BEFORE -> 1
                AppointmentReminderType.TWO_HOURS_BEFORE -> 2
                AppointmentReminderType.TWELVE_HOURS_BEFORE -> 12
                AppointmentReminderType.ONE_DAY_BEFORE -> 1
                AppointmentReminderType.A_WEEK_AGO -> 1
                else -> null
            }

        /**
         * CUSTOM and NEVER get no action, so the key is dropped from the JSON. Every other value,
         * including null, gets DISPLAY.
         */
        fun toReminderAction(reminderType: AppointmentReminderType?): String? =
            when (reminderType) {
                AppointmentReminderType.CUSTOM,
                AppointmentReminderType.NEVER -> null
                else -> "DISPLAY"
            }

        /**
         * Serializes with a new Gson that uses default settings. A null request yields an empty
         * string rather than the text null, and fromJson maps that empty string back to null.
         */
        fun toJson(value: UpdateAppointmentRequest?): String =
            value?.let {
                Gson().toJson(it)
            } ?: ""

        /**
         * Reads text written by toJson. Blank input, including the empty string toJson writes for
         * null, returns null without parsing.
         */
        fun fromJson(value: String): UpdateAppointmentRequest? = try {
            when {
                value.isBlank() ->
                    null
                else ->
                    Gson()
                        .fromJson<UpdateAppointmentRequest>(value, object : TypeToken<UpdateAppointmentRequest>() {}.type)
            }
        } catch (ex: JsonSyntaxException) {
            // Only malformed JSON is caught and turned into null; any other exception thrown by
            // Gson still propagates to the caller.
            null
        }
    }
}

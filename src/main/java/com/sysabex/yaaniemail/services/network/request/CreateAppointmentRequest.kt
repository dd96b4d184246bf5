/*
 * Builds the JSON body for creating a calendar appointment, with each constructor field sent under
 * the API key given by its SerializedName. buildFromModel is the main entry point. It reads a
 * ComposeAppointmentModel and stamps the device time zone. It also uses the private companion
 * helpers to turn the reminder type, all-day flag, show-as value and recurrence end date into API
 * values. toJson and fromJson turn a built request into a string and read it back. Fields the
 * builder does not set stay null, and Gson by default leaves null fields out, so those keys are
 * absent from the body.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.utils.DateUtils
import com.sysabex.yaaniemail.model.composeappointment.AppointmentReminderType
import com.sysabex.yaaniemail.model.composeappointment.ComposeAppointmentModel
import com.sysabex.yaaniemail.model.composeappointment.ReminderTypeHelper
import java.util.TimeZone

/**
 * CREATE APPOINTMENT REQUEST
 * ===========================
 *
 * API parametreleri:
 *   name, subject, location, content, start_time (zorunlu), end_time,
 *   timezone, all_day, reminder_duration, reminder_duration_action,
 *   reminder_duration_type, free_busy, class, calendar_id,
 *   recurrence_freq, recurrence_interval, recurrence_days,
 *   recurrence_until_date, recurrence_by_month, recurrence_by_month_day,
 *   recurrence_pos_list, recurrence_count,
 *   parts, is_draft, to, cc, attendees, reply_to, origid, rt
 */
data class CreateAppointmentRequest(

    // ─── Ic Tanimlayicilar ──────────────────────────────────────────────

    /** Yerel etkinlik id */
    private val localId: String = "",

    // ─── Genel ──────────────────────────────────────────────────────────

    /** Etkinlik adi (veya subject) */
    @SerializedName("name")
    private val name: String? = null,

    /** Subject */
    @SerializedName("subject")
    private val subject: String? = null,

    /** Lokasyon */
    @SerializedName("location")
    private val location: String? = null,

    /** Notlar / aciklama */
    @SerializedName("content")
    private val content: String? = null,

    // ─── Saat ──────────────────────────────────────────────────────────

    /** Baslangic zamani (Unix timestamp) - ZORUNLU */
    @SerializedName("start_time")
    private val startTime: Long,

    /** Bitis zamani (Unix timestamp) */
    @SerializedName("end_time")
    private val endTime: Long? = null,

    /** Saat dilimi (orn: "Europe/Istanbul") */
    @SerializedName("timezone")
    private val timezone: String? = null,

    /** Tam gun mu? (0 veya 1) */
    @SerializedName("all_day")
    private val allDay: Int? = null,

    // ─── Hatirlatma ─────────────────────────────────────────────────────

    /** Hatirlatma suresi (birimi reminder_duration_type ile belirlenir) */
    @SerializedName("reminder_duration")
    private val reminderDuration: Int? = null,

    /** Hatirlatma eylemi (orn: DISPLAY) */
    @SerializedName("reminder_duration_action")
    private val reminderDurationAction: String? = null,

    /** Hatirlatma suresinin birimi */
    @SerializedName("reminder_duration_type")
    private val reminderDurationType: String? = null,

    // ─── Durum ──────────────────────────────────────────────────────────

    /** Gosterim durumu */
    @SerializedName("free_busy")
    private val freeBusy: String? = null,

    /** Gorunurluk */
    @SerializedName("class")
    private val visibilityType: String? = null,

    /** Takvim Hesaplari id - Hangi takvime eklenecegi */
    @SerializedName("calendar_id")
    private val calendarId: Int? = null,

    // ─── Yineleme ───────────────────────────────────────────────────────

    /** Yineleme sikligi */
    @SerializedName("recurrence_freq")
    private val recurrenceFreq: String? = null,

    /** Yineleme araligi */
    @SerializedName("recurrence_interval")
    private val recurrenceInterval: Int? = null,

    /** Yinelenen gunler */
    @SerializedName("recurrence_days")
    private val recurrenceDays: List<String>? = null,

    /** Bitis gunu (YYYYMMDD) */
    @SerializedName("recurrence_until_date")
    private val recurrenceUntilDate: String? = null,

    /** Yinelenen aylar */
    @SerializedName("recurrence_by_month")
    private val recurrenceByMonth: List<String>? = null,

    /** Yinelenen ay gunleri */
    @SerializedName("recurrence_by_month_day")
    private val recurrenceByMonthDay: List<String>? = null,

    /** Yinelenen pozisyonlar */
    @SerializedName("recurrence_pos_list")
    private val recurrencePosList: List<Int>? = null,

    /** Yineleme sayisi */
    @SerializedName("recurrence_count")
    private val recurrenceCount: Int? = null,

    // ─── Gonderim ───────────────────────────────────────────────────────

    /** Taslak mi? */
    @SerializedName("is_draft")
    private val isDraft: Int? = null,

    /** Ekli dosya parca id'leri */
    @SerializedName("parts")
    private val parts: List<String>? = null,

    /** To alicilari */
    @SerializedName("to")
    private val toList: List<AppointmentReceiver>? = null,

    /** CC alicilari */
    @SerializedName("cc")
    private val ccList: List<AppointmentReceiver>? = null,

    /** Etkinlige katilimcilar (attendee) */
    @SerializedName("attendees")
    private val attendees: List<AppointmentAttendee>? = null,

    /** Yanitlama adresi */
    @SerializedName("reply_to")
    private val replyToList: List<AppointmentReceiver>? = null,

    /** Orijinal etkinlik ID */
    @SerializedName("origid")
    private val origid: Int? = null,

    @SerializedName("rt")
    private val rt: String? = null,

    // ─── Diger ──────────────────────────────────────────────────────────

    private val isRecurring: Boolean = false,
    /** Ana davet id'si */
    val mainInviteId: String = "",

) {
    // Only buildFromModel, toJson and fromJson are public; the other members are converters used
    // while building.
    companion object {
        // ─── Mapper ──────────────────────────────────────────────────────

        /**
         * ReminderType -> hatirlatma suresi (birimi reminder_duration_type ile verilir)
         */
        private fun reminderTypeToMinutes(type: AppointmentReminderType?): Int? {
            // The returned number has no fixed unit: its unit is carried by
            // reminder_duration_type, so an hour, a day and a week before all yield 1. A null
            // type, NEVER, CUSTOM and any type not listed fall to else and yield null, which
            // leaves reminder_duration out of the body.
            return when (type) {
                // A duration of 0 stands for reminding during the event itself.
                AppointmentReminderType.DURING_EVENT -> 0
                AppointmentReminderType.FIVE_MINUTES_BEFORE -> 5
                AppointmentReminderType.FIFTEEN_MINUTES_BEFORE -> 15
                // Example: ONE_HOURS_BEFORE gives 1, not 60, so the value only reads as one hour
                // together with the unit sent in reminderDurationType.
                AppointmentReminderType.ONE_HOURS_BEFORE -> 1
                AppointmentReminderType.TWO_HOURS_BEFORE -> 2
                AppointmentReminderType.TWELVE_HOURS_BEFORE -> 12
                AppointmentReminderType.ONE_DAY_BEFORE -> 1
                AppointmentReminderType.A_WEEK_AGO -> 1
                else -> null
            }
        }

        /**
         * Hatirlatma action tipi
         */
        private fun reminderTypeToAction(type: AppointmentReminderType?): String? {
            // NEVER and CUSTOM get no action, so reminder_duration_action is omitted; every other
            // listed reminder type is sent as DISPLAY.
            return when (type) {
                AppointmentReminderType.NEVER -> null
                AppointmentReminderType.CUSTOM -> null
                else -> "DISPLAY"
            }
        }

        /**
         * ShowAs -> API freeBusy degeri donusumu
         */
        private fun showAsToApiValue(model: ComposeAppointmentModel): String? {
            // Null when the model has no show-as type, which drops free_busy from the body.
            return model.showAsType?.apiValue
        }

        /**
         * Unix timestamp -> YYYYMMDD formatina cevir
         */
        private fun formatStartDate(timestamp: Long?): String? {
            // A missing until date stays null, so recurrence_until_date is omitted rather than
            // formatted.
            if (timestamp == null) return null
            // The pattern gives year, month and day digits with no separators and no time of day,
            // matching the documented YYYYMMDD form of recurrence_until_date.
            return DateUtils.format(timestamp = timestamp, "yyyyMMdd")
        }

        /**
         * Copies the model into a new request. The time zone comes from the device default at call
         * time, so the same model built under different zones sends different timezone values.
         * Subject, calendar id, recurrence interval, by-month, by-month-day and position lists,
         * draft flag, parts, cc, reply-to, origid and rt are never set here and stay null.
         */
        fun buildFromModel(
            composeAppointmentModel: ComposeAppointmentModel,
        ): CreateAppointmentRequest {
            // The API takes all_day as a number, so the Boolean is converted before the request is
            // built.
            val isAllDay = booleanToInt(composeAppointmentModel.isAllDay)
            // The model's name fills name only, not subject. recurrenceDays comes from the custom
            // part of the recurrence, so it is null whenever the recurrence or its custom part is
            // null. isRecurring follows hasRecurrence.
            return CreateAppointmentRequest(
                localId = composeAppointmentModel.localId,
                name = composeAppointmentModel.name,
                location = composeAppointmentModel.location,
                content = composeAppointmentModel.content,
                startTime = composeAppointmentModel.startDate,
                endTime = composeAppointmentModel.endDate,
                timezone = TimeZone.getDefault().id,
                allDay = isAllDay,
                reminderDuration = reminderTypeToMinutes(composeAppointmentModel.reminderType),
                reminderDurationAction = reminderTypeToAction(composeAppointmentModel.reminderType),
                reminderDurationType = ReminderTypeHelper.fromReminderType(composeAppointmentModel.reminderType).type,
                freeBusy = showAsToApiValue(composeAppointmentModel),
                visibilityType = composeAppointmentModel.appointmentVisibility.apiValue,
                recurrenceFreq = composeAppointmentModel.recurrence?.recurrenceFreq,
                recurrenceDays = composeAppointmentModel.recurrence?.custom?.recurrenceDays,
                recurrenceUntilDate = formatStartDate(composeAppointmentModel.recurrenceUntilDate),
                recurrenceCount = composeAppointmentModel.recurrenceCount,
                toList = composeAppointmentModel.toList,
                attendees = composeAppointmentModel.responseAttendees,
                isRecurring = composeAppointmentModel.hasRecurrence(),
                mainInviteId= composeAppointmentModel.mainInviteId,
            )
        }

        /**
         * Gson writes every non-transient field, so localId, isRecurring and mainInviteId appear
         * under their field names even without SerializedName. A null request yields an empty
         * string rather than the text null.
         */
        fun toJson(request: CreateAppointmentRequest?): String {
            return request?.let { Gson().toJson(it) }.orEmpty()
        }

        /**
         * A blank string returns null, so the empty output of toJson(null) reads back as null.
         */
        fun fromJson(value: String): CreateAppointmentRequest? {
            if (value.isBlank()) return null
            // Only JsonSyntaxException is caught and turned into null; other exceptions from Gson
            // still propagate to the caller.
            return try {
                // The anonymous TypeToken subclass passes the full target type to Gson.
                Gson().fromJson(value, object : TypeToken<CreateAppointmentRequest>() {}.type)
            } catch (e: JsonSyntaxException) {
                null
            }
        }

        /**
         * Example: true is sent as all_day 1 and false as 0; there is no null case because the
         * input is a non-null Boolean.
         */
        private fun booleanToInt(value: Boolean): Int = if (value) 1 else 0
    }

}

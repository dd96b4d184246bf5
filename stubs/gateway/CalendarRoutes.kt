/*
 * Calendar routes of the gateway stand-in (see Gateway.kt): calendars, appointments, invitation answers,
 * forwards and snoozes, kept in memory in CalendarState. Not the real server; the JSON follows the
 * app's request and response classes (data/requests, data/responses).
 */
package gateway

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import mockwebserver3.MockResponse

/** One appointment as the gateway keeps it. */
class GatewayAppointment(
    val id: Int,
    var calendarId: String,
    var subject: String,
    var location: String = "",
    var content: String = "",
    var startTime: Long,
    var endTime: Long,
    var allDay: Boolean = false,
    var timezone: String = "UTC",
    var freeBusy: String = "BUSY",
    var visibility: String = "PUB",
    var organizerName: String = "",
    var organizerEmail: String = "",
    var isOrganizer: Boolean = true,
    var participationStatus: String = "AC",
    var status: String = "CONF",
    var rev: Int = 1,
    var ms: Int = 1,
    var recurrenceFreq: String? = null,
    var recurrenceInterval: Int? = null,
    var reminderDuration: Int? = null,
    var reminderDurationType: String? = null,
    val attendees: MutableList<MutableMap<String, Any?>> = mutableListOf(),
) {
    val inviteId: String get() = "$id-$id"
}

/** An answer to an invitation, as `emails/answer-invitation` received it. */
data class GatewayInvitationAnswer(val inviteId: String, val answer: String, val message: String?)

/** The calendar part of the gateway's state. */
class CalendarState {
    /** `calendars`: id to name. */
    val calendars: MutableMap<String, String> = linkedMapOf("10" to "Calendar")
    val appointments: MutableList<GatewayAppointment> = mutableListOf()
    val answers: MutableList<GatewayInvitationAnswer> = mutableListOf()
    val forwards: MutableList<JsonObject> = mutableListOf()
    /** New times proposed to organizers, as `calendars/appointment/propose-new-time` received them. */
    val proposals: MutableList<JsonObject> = mutableListOf()
    /** invite id to snooze time (epoch millis). */
    val snoozes: MutableMap<String, Long> = linkedMapOf()
    /** Calendar ids whose next invite fetch (`list` with `invite_ids[]`, as after a create) answers 500, once each. */
    val failNextInviteFetch: MutableSet<String> = mutableSetOf()
    private var nextId = 1000

    @Synchronized
    fun add(calendarId: String, subject: String, startTime: Long, endTime: Long): GatewayAppointment =
        GatewayAppointment(nextId++, calendarId, subject, startTime = startTime, endTime = endTime)
            .also { appointments += it }

    fun byInviteId(inviteId: String?): GatewayAppointment? {
        val key = inviteId?.substringBefore('-') ?: return null
        return appointments.firstOrNull { it.id.toString() == key }
    }
}

class CalendarRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state.calendar
    private val appointmentList = Regex("calendars/appointment/([^/]+)/list")

    fun dispatch(call: GatewayCall): MockResponse? {
        val m = call.method
        val p = call.path
        return when {
            m == "GET" && p == "calendars" -> gateway.json(state.calendars.map { (id, name) ->
                mapOf("id" to id, "name" to name,
                    "appointment_count" to state.appointments.count { it.calendarId == id && it.status != CANCELLED })
            })
            m == "GET" && appointmentList.matches(p) && "invite_ids[]" in call.query &&
                state.failNextInviteFetch.remove(appointmentList.find(p)!!.groupValues[1]) -> gateway.error(500, "server error")
            m == "GET" && appointmentList.matches(p) -> listAppointments(appointmentList.find(p)!!.groupValues[1], call)
            m == "GET" && p == "calendars/appointment" -> state.byInviteId(call.query["id"])
                ?.let { gateway.json(detail(it)) } ?: gateway.error(404, "no appointment")
            m == "POST" && p == "calendars/appointment/bulk/details" -> gateway.json(
                body(call).asJsonArrayOrEmpty().mapNotNull { state.byInviteId(it.asJsonObject.str("id")) }.map(::detail)
            )
            m == "GET" && p == "calendars/diff" -> gateway.json(emptyList<Any>())
            m == "POST" && p == "calendars/appointment/create" -> create(body(call).asJsonObject)
            m == "PUT" && p == "calendars/appointment" -> update(body(call).asJsonObject)
            m == "POST" && p == "calendars/appointment/cancel" -> {
                val appointment = state.byInviteId(body(call).asJsonObject.str("invite_id"))
                    ?: return gateway.error(404, "no appointment")
                appointment.status = CANCELLED
                gateway.json(emptyMap<String, Any>())
            }
            m == "POST" && p == "calendars/appointment/forward" -> {
                val request = body(call).asJsonObject
                state.byInviteId(request.str("invite_id")) ?: return gateway.error(404, "no appointment")
                state.forwards += request
                gateway.json(emptyMap<String, Any>())
            }
            m == "POST" && p == "calendars/appointment/snooze-alarm" -> {
                body(call).asJsonObject.getAsJsonArray("appt")?.forEach {
                    val item = it.asJsonObject
                    state.snoozes[item.str("invite_id") ?: ""] = item.get("snooze_time")?.asLong ?: 0L
                }
                gateway.json(emptyMap<String, Any>())
            }
            m == "POST" && p == "emails/answer-invitation" -> answer(body(call).asJsonObject)
            m == "POST" && p == "calendars/appointment/propose-new-time" -> propose(body(call).asJsonObject)
            else -> null
        }
    }

    private fun listAppointments(calendarId: String, call: GatewayCall): MockResponse {
        val start = call.query["start_time"]?.toLongOrNull() ?: Long.MIN_VALUE
        val end = call.query["end_time"]?.toLongOrNull() ?: Long.MAX_VALUE
        val inviteId = call.query["invite_ids[]"]
        return gateway.json(state.appointments
            .filter { it.calendarId == calendarId && it.status != CANCELLED }
            .filter { it.startTime < end && it.endTime >= start }
            .filter { inviteId == null || it.inviteId == inviteId || it.id.toString() == inviteId.substringBefore('-') }
            .sortedBy { it.startTime }
            .map { a ->
                mapOf(
                    "appointment_id" to a.id, "subject" to a.subject, "invitation_date" to a.startTime,
                    "duration" to (a.endTime - a.startTime), "end_date" to a.endTime, "all_day" to if (a.allDay) 1 else 0,
                    "participation_status" to a.participationStatus, "status" to a.status, "free_busy" to a.freeBusy,
                    "location" to a.location, "recurrence_id" to "", "is_recurrence" to (a.recurrenceFreq != null),
                    "invite_id" to a.inviteId, "main_invite_id" to a.inviteId,
                    "main_is_recurrence" to (a.recurrenceFreq != null), "isOrganizer" to a.isOrganizer,
                )
            })
    }

    private fun detail(a: GatewayAppointment): Map<String, Any?> = mapOf(
        "id" to a.id, "invite_id" to a.inviteId, "invitation_date" to DATE.format(Instant.ofEpochMilli(a.startTime)),
        "rev_id" to a.rev, "ms" to a.ms, "time" to a.startTime, "folder_id" to a.calendarId.toIntOrNull(),
        "timezone_id" to a.timezone, "timezone_name" to a.timezone, "status" to a.status, "location" to a.location,
        "availability_status" to a.freeBusy, "is_organizer" to a.isOrganizer.toString(), "class" to a.visibility,
        "organizer_name" to a.organizerName, "organizer_email" to a.organizerEmail, "all_day" to if (a.allDay) 1 else 0,
        "subject" to a.subject, "description" to a.content, "content" to a.content,
        "participation_status" to a.participationStatus, "comp_num" to "0", "attendees" to a.attendees,
        "start_datetime" to dateTime(a.startTime, a.timezone), "end_datetime" to dateTime(a.endTime, a.timezone),
        // Always sent (the app's AppointmentDetailResponse.alarm is not optional); no reminder = no duration.
        "alarm" to mapOf(
            "action" to a.reminderDuration?.let { "DISPLAY" }, "description" to "", "summary" to a.subject,
            "trigger_info" to mapOf("negative_duration" to "true", "duration_time" to a.reminderDuration?.toString(),
                "duration_type" to a.reminderDuration?.let { a.reminderDurationType ?: "MINUTE" },
                "repeat_count" to "0", "related" to "START"),
        ),
        "recur" to a.recurrenceFreq?.let { mapOf("recurrence_freq" to it, "recurrence_interval" to a.recurrenceInterval) },
        "exception" to false,
    )

    private fun dateTime(millis: Long, timezone: String) =
        mapOf("time" to millis, "date" to DATE.format(Instant.ofEpochMilli(millis)), "timezone" to timezone)

    private fun create(request: JsonObject): MockResponse {
        val start = request.get("start_time")?.asLong ?: return gateway.error(400, "start_time is required")
        val calendarId = request.str("calendar_id") ?: state.calendars.keys.first()
        val appointment = state.add(calendarId, request.str("subject") ?: request.str("name") ?: "", start, request.get("end_time")?.asLong ?: start)
        apply(appointment, request)
        return gateway.json(result(appointment))
    }

    private fun update(request: JsonObject): MockResponse {
        val appointment = state.byInviteId(request.str("id")) ?: return gateway.error(404, "no appointment")
        request.get("start_time")?.let { appointment.startTime = it.asLong }
        request.get("end_time")?.let { appointment.endTime = it.asLong }
        request.str("calendar_id")?.let { appointment.calendarId = it }
        (request.str("subject") ?: request.str("name"))?.let { appointment.subject = it }
        apply(appointment, request)
        appointment.rev++
        appointment.ms++
        return gateway.json(result(appointment))
    }

    private fun apply(a: GatewayAppointment, request: JsonObject) {
        request.str("location")?.let { a.location = it }
        request.str("content")?.let { a.content = it }
        request.str("timezone")?.let { a.timezone = it }
        request.get("all_day")?.takeUnless { it.isJsonNull }?.let { a.allDay = it.asInt == 1 }
        request.str("free_busy")?.let { a.freeBusy = it }
        request.str("class")?.let { a.visibility = it }
        request.str("recurrence_freq")?.let { a.recurrenceFreq = it }
        request.get("recurrence_interval")?.takeUnless { it.isJsonNull }?.let { a.recurrenceInterval = it.asInt }
        request.get("reminder_duration")?.takeUnless { it.isJsonNull }?.let { a.reminderDuration = it.asInt }
        request.str("reminder_duration_type")?.let { a.reminderDurationType = it }
        request.getAsJsonArray("attendees")?.let { list ->
            a.attendees.clear()
            list.forEach { item ->
                val attendee = item.asJsonObject
                a.attendees += mutableMapOf(
                    "name" to (attendee.str("name") ?: attendee.str("address")), "email" to attendee.str("address"),
                    "role" to (attendee.str("role") ?: "REQ"), "participation_status" to (attendee.str("ptst") ?: "NE"),
                    "rsvp" to attendee.get("rsvp")?.takeUnless { it.isJsonNull }?.asInt,
                )
            }
        }
    }

    private fun answer(request: JsonObject): MockResponse {
        val inviteId = request.str("id") ?: return gateway.error(400, "id is required")
        val answer = request.str("answer") ?: return gateway.error(400, "answer is required")
        state.answers += GatewayInvitationAnswer(inviteId, answer, request.str("message"))
        // The request names the answer (CalendarAnswerType.answer); appointments carry its reply code.
        state.byInviteId(inviteId)?.participationStatus = REPLY_CODES[answer] ?: answer
        return gateway.json(emptyMap<String, Any>())
    }

    /** Keeps the proposal for the invitation's appointment; the appointment itself keeps its time. */
    private fun propose(request: JsonObject): MockResponse {
        val inviteId = request.str("id") ?: return gateway.error(400, "id is required")
        state.byInviteId(inviteId) ?: return gateway.error(404, "no appointment $inviteId")
        if ((request.get("start_time")?.asLong ?: 0L) >= (request.get("end_time")?.asLong ?: 0L) && request.get("all_day")?.asInt != 1) {
            return gateway.error(400, "start_time must be before end_time")
        }
        state.proposals += request
        return gateway.json(emptyMap<String, Any>())
    }

    private fun result(a: GatewayAppointment) = mapOf(
        "appointment_id" to a.id, "calendar_item_id" to a.id, "invite_idd" to a.inviteId, "ms" to a.ms, "rev" to a.rev,
    )

    private fun body(call: GatewayCall): JsonElement =
        if (call.body.isBlank()) JsonObject() else JsonParser.parseString(call.body)

    private fun JsonElement.asJsonArrayOrEmpty(): JsonArray = if (isJsonArray) asJsonArray else JsonArray()


    companion object {
        const val CANCELLED = "CANC"
        private val REPLY_CODES = mapOf("ACCEPT" to "AC", "TENTATIVE" to "TE", "DECLINE" to "DE")
        private val DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss").withZone(ZoneOffset.UTC)
    }
}

/*
 * Builds the body for cancelling an appointment from an AppointmentDetail and converts it to and
 * from JSON with Gson. create uses the private helpers to pick the invite id, exception date, time
 * zone and recipients, and copies the other values directly. toJson turns a null request into
 * empty text and fromJson turns blank text into null, so a stored request can be rebuilt from its
 * string form.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.Gson
import com.google.gson.o_2
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAttendee
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentDetail

data class CancelAppointmentRequest(
    @SerializedName("invite_id") private val inviteId: String,
    @SerializedName("rev_id") private val revId: Int,
    @SerializedName("comp_number") private val compNumber: String,
    @SerializedName("content") private val content: String,
    @SerializedName("except_id_date") private val exceptIdDate: String?,
    @SerializedName("except_id_timezone") private val exceptTimeZone: String?,
    @SerializedName("subject") private val subject: String?,
    @SerializedName("to") private val toList: List<CancelAppointmentToItem>?,
    private val isRecurring: Boolean,
    private val isDraftEvent: Boolean,
    private val localId: String,
    private val mainInviteId: String,
    private val mainIsRecurrence: Boolean
) {
    companion object {
        /**
         * Returns a date only for a selected occurrence of a recurring or exception event; both
         * branches return the same value. In every other case the result is null and no
         * except_id_date key is written.
         */
        private fun resolveExceptIdDate(detail: AppointmentDetail): String? =
            when {
                detail.hasRecurrence() && detail.isOnlyForSelected -> detail.getExceptIdDate()
                detail.isExceptionEvent() && detail.isOnlyForSelected -> detail.getExceptIdDate()
                else -> null
            }

        /**
         * Uses the same conditions as the date, so the date and the time zone are either both set
         * or both null.
         */
        private fun resolveExceptTimeZone(detail: AppointmentDetail): String? =
            when {
                detail.hasRecurrence() && detail.isOnlyForSelected -> detail.getExceptTimeZone()
                detail.isExceptionEvent() && detail.isOnlyForSelected -> detail.getExceptTimeZone()
                else -> null
            }

        /**
         * Uses the main invite id only when the main event recurs and the cancel is not limited to
         * the selected occurrence. Otherwise it uses the event's own id.
         */
        private fun resolveInviteId(detail: AppointmentDetail): String =
            if (detail.isMainIsRecurrence && !detail.isOnlyForSelected) {
                detail.getMainInviteId()
            } else {
                detail.getInviteId()
            }

        /**
         * A declined appointment gives null, so no "to" key is sent. No attendees gives an empty
         * list, not null.
         */
        private fun toToItems(list: List<AppointmentAttendee>, isDeclined: Boolean): List<CancelAppointmentToItem>? =
            if (isDeclined) {
                null
            } else {
                mutableListOf<CancelAppointmentToItem>().apply {
                    list.forEach { attendee ->
                        add(CancelAppointmentToItem(attendee.getEmail(), attendee.getName()))
                    }
                }
            }

        fun create(appointmentDetail: AppointmentDetail) = CancelAppointmentRequest(
            inviteId = resolveInviteId(appointmentDetail),
            revId = appointmentDetail.getRevId(),
            compNumber = appointmentDetail.getCompNum(),
            content = appointmentDetail.getContent(),
            exceptIdDate = resolveExceptIdDate(appointmentDetail),
            exceptTimeZone = resolveExceptTimeZone(appointmentDetail),
            subject = appointmentDetail.getSubject(),
            toList = toToItems(appointmentDetail.getAttendees(), appointmentDetail.isDeclined()),
            isRecurring = appointmentDetail.hasRecurrence(),
            isDraftEvent = appointmentDetail.isDraftFlag(),
            localId = appointmentDetail.getLocalId(),
            mainInviteId = appointmentDetail.getMainInviteId(),
            mainIsRecurrence = appointmentDetail.isMainIsRecurrence
        )

        /**
         * A null request gives an empty string.
         */
        fun toJson(request: CancelAppointmentRequest?): String {
            return request?.let {
                val json = Gson().toJson(it)
                json
            } ?: ""
        }

        /**
         * Blank text returns null without parsing. An o_2 thrown by Gson also returns null, and
         * any other exception reaches the caller.
         */
        fun fromJson(value: String): CancelAppointmentRequest? {
            if (value.isBlank()) return null
            val gson = Gson()
            val type = object : TypeToken<CancelAppointmentRequest>() {}.type
            return try {
                gson.fromJson<CancelAppointmentRequest>(value, type)
            } catch (e: o_2) {
                null
            }
        }
    }

    fun getLocalId(): String = localId
    fun getMainInviteId(): String = mainInviteId
    fun isDraftEvent(): Boolean = isDraftEvent
}

/*
 * Builds and serializes the payload for cancelling a calendar appointment. fromDetail copies an
 * AppointmentDetail into the request. Private helpers decide which invite is targeted, whether the
 * exception date and timezone are sent, and which recipients are listed. fromJson and toJson
 * convert the request to and from a JSON string through the shared Gson instance, with an empty
 * string standing for no request.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import json.GsonProvider
import com.google.gson.annotations.SerializedName

/**
 * Cancel payload built from an AppointmentDetail. The trailing fields have no SerializedName annotation,
 * unlike the ones above, and are carried with the request alongside them.
 */
data class CancelAppointmentRequest(
    @SerializedName("invite_id") val inviteId: String,
    @SerializedName("rev_id") val revId: Int,
    @SerializedName("comp_number") val compNumber: String,
    @SerializedName("content") val content: String,
    @SerializedName("except_id_date") val exceptIdDate: String?,
    @SerializedName("except_id_timezone") val exceptTimeZone: String?,
    @SerializedName("subject") val subject: String?,
    @SerializedName("to") val toList: List<CancelAppointmentToItem>?,
    val isRecurring: Boolean,
    val isDraftEvent: Boolean,
    val localId: String,
    val mainInviteId: String,
    val mainIsRecurrence: Boolean,
) {
    companion object Converter {
        /**
         * Maps the detail field by field. Only inviteId, the two except fields and toList are
         * derived; the other fields are copied unchanged.
         */
        fun fromDetail(appointmentDetail: AppointmentDetail): CancelAppointmentRequest {
            return CancelAppointmentRequest(
                inviteId = inviteIdFor(appointmentDetail = appointmentDetail),
                revId = appointmentDetail.revId,
                compNumber = appointmentDetail.compNum,
                content = appointmentDetail.content,
                exceptIdDate = exceptIdDateFor(appointmentDetail = appointmentDetail),
                exceptTimeZone = exceptTimeZoneFor(appointmentDetail = appointmentDetail),
                subject = appointmentDetail.subject,
                toList = toItems(
                    appointmentDetail.attendees,
                    appointmentDetail.isDeclined,
                ),
                isRecurring = appointmentDetail.isRecurring,
                isDraftEvent = appointmentDetail.isDraft,
                localId = appointmentDetail.localId,
                mainInviteId = appointmentDetail.mainInviteId,
                mainIsRecurrence = appointmentDetail.mainIsRecurrence,
            )
        }

        fun fromJson(value: String): CancelAppointmentRequest? {
            // A blank string gives null, matching toJson, which writes "" for a null request, so
            // the two round-trip.
            if (value.isBlank()) return null
            // Only JsonSyntaxException is caught and turned into null; no other exception type is
            // handled here.
            return try {
                GsonProvider.gson().fromJson(
                    value,
                    object : TypeToken<CancelAppointmentRequest>() {}.type,
                )
            } catch (e: JsonSyntaxException) {
                null
            }
        }

        fun toJson(value: CancelAppointmentRequest?): String {
            if (value == null) return ""
            // Writes with the declared class, so the string can be read back by fromJson into this
            // same type.
            return GsonProvider.gson().toJson(value, CancelAppointmentRequest::class.java)
        }

        // Cancelling the whole series targets the main invite instead of this occurrence
        private fun inviteIdFor(appointmentDetail: AppointmentDetail): String {
            // For a detail with mainIsRecurrence true and isOnlySelectedAppointment false,
            // mainInviteId is sent. If either flag differs, for example when a single selected
            // occurrence is cancelled, the detail's own inviteId is sent.
            return if (appointmentDetail.mainIsRecurrence && !appointmentDetail.isOnlySelectedAppointment) {
                appointmentDetail.mainInviteId
            } else {
                appointmentDetail.inviteId
            }
        }

        private fun exceptIdDateFor(appointmentDetail: AppointmentDetail): String? {
            // Both terms require isOnlySelectedAppointment, so the date is sent only when
            // cancelling one occurrence of a recurring or exceptional appointment. A recurring
            // detail with isOnlySelectedAppointment false gets null.
            val allowed =
                (appointmentDetail.isRecurring && appointmentDetail.isOnlySelectedAppointment) ||
                    (appointmentDetail.isExceptional && appointmentDetail.isOnlySelectedAppointment)
            return if (allowed) appointmentDetail.exceptIdDate else null
        }

        private fun exceptTimeZoneFor(appointmentDetail: AppointmentDetail): String? {
            // Uses the same condition as exceptIdDateFor, so the date and timezone are always both
            // sent or both null.
            val allowed =
                (appointmentDetail.isRecurring && appointmentDetail.isOnlySelectedAppointment) ||
                    (appointmentDetail.isExceptional && appointmentDetail.isOnlySelectedAppointment)
            return if (allowed) appointmentDetail.exceptTimeZone else null
        }

        private fun toItems(
            attendees: List<AppointmentAttendee>,
            isDeclined: Boolean,
        ): List<CancelAppointmentToItem>? {
            // A declined appointment yields no recipients even when attendees exist.
            if (isDeclined) return null
            // An empty attendee list gives null rather than an empty list, so toList is never an
            // empty list.
            if (attendees.isEmpty()) return null
            // Each attendee keeps only its email and name, in the original order.
            return attendees.map { attendee ->
                CancelAppointmentToItem(
                    email = attendee.email,
                    name = attendee.name,
                )
            }
        }
    }
}

/*
 * Declares the appointment calls: creating, updating, cancelling, forwarding and snoozing
 * appointments, and fetching details singly, in bulk or within a time range. updateAppointment
 * returns an Observable and so may emit more than one result. Every other call yields one value
 * through a Single.
 */
package app.network.api

import app.result.AppointmentInviteState
import app.result.AppointmentUpdateResult
import app.result.AppointmentSnoozeResult
import app.result.MailboxSyncState
import app.result.SignatureState
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.requests.AppointmentSnoozeRequest
import com.sysabex.yaaniemail.data.requests.BulkAppointmentDetailRequest
import com.sysabex.yaaniemail.data.requests.CancelAppointmentRequest
import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.data.requests.UpdateAppointmentRequest
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse

interface AppointmentApi {
    fun createAppointment(createAppointmentRequest: CreateAppointmentRequest): Single<AppointmentInviteState>
    fun updateAppointment(updateAppointmentRequest: UpdateAppointmentRequest): Observable<AppointmentUpdateResult>
    fun cancelAppointment(cancelAppointmentRequest: CancelAppointmentRequest): Single<MailboxSyncState>
    fun forwardAppointment(forwardAppointmentRequest: ForwardAppointmentRequest): Single<SignatureState>
    fun snoozeAppointment(snoozeRequest: AppointmentSnoozeRequest): Single<AppointmentSnoozeResult>
    fun getBulkAppointmentDetails(appointmentDetailRequest: List<BulkAppointmentDetailRequest>): Single<List<AppointmentDetailResponse>>
    /**
     * inviteIds is nullable, so a range query need not name particular invites; startTime and
     * endTime are Long values whose unit the signature does not fix.
     */
    fun getAppointmentsInRange(
        calendarId: String,
        inviteIds: List<String>?,
        startTime: Long,
        endTime: Long
    ): Single<List<EntityAppointmentItem>>

    /**
     * recurDate defaults to null, so a plain call names no occurrence;
     * getRecurringAppointmentDetail requires the date and also takes optional start and end times.
     */
    fun getAppointmentDetail(
        inviteId: String,
        recurDate: String? = null
    ): Single<AppointmentDetailResponse>

    fun getRecurringAppointmentDetail(
        inviteId: String,
        recurDate: String,
        recurStartTime: Long?,
        recurEndTime: Long?
    ): Single<AppointmentDetailResponse>
}

/*
 * Declares the storage contract for appointment detail rows, which are addressed by a local id, an
 * appointment id, an invite id or a main invite id, with a numeric remote id attached later. Reads
 * come back as RxJava Single, Maybe or Flowable values or as a paging source, and most writes
 * return Completable so the caller picks when and where they run. upsertAppointments is the one
 * plain call that runs on the caller's thread.
 */
package app.data.dao

import androidx.paging.PagingSource
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.time.OffsetDateTime

interface AppointmentDao {

    /**
     * "Upcoming" is judged against the time the caller passes in, so the caller decides what
     * counts as now.
     */
    fun pagedUpcoming(nowDateTime: OffsetDateTime): PagingSource<Int, AppointmentDetailEntity>

    fun getByLocalId(localId: String): Single<AppointmentDetailEntity>

    fun getListByLocalId(localId: String): Single<List<AppointmentDetailEntity>>

    fun upsertAppointments(appointments: List<AppointmentDetailEntity>)

    fun updateRemoteId(mainInviteId: String, remoteId: Int): Completable

    fun deleteByMainInviteId(mainInviteId: String): Completable

    /**
     * A Flowable keeps emitting as the row changes, unlike getByLocalId, which yields one
     * snapshot.
     */
    fun observeByLocalId(localId: String): Flowable<AppointmentDetailEntity>

    fun updateParticipation(
        appointmentId: Int,
        participationStatus: String,
        inviteId: String,
    ): Completable

    fun updateParticipationStatus(
        appointmentId: Int,
        participationStatus: String,
        inviteId: String,
    ): Completable

    fun getByInviteId(inviteId: String): Single<List<AppointmentDetailEntity>>

    fun getByMainInviteId(mainInviteId: String): Single<List<AppointmentDetailEntity>>

    fun deleteByInviteId(inviteId: String): Completable

    fun insertAppointments(appointmentDetailEntity: List<AppointmentDetailEntity>): Completable

    fun deleteByLocalId(localId: String): Completable

    fun deleteByAppointmentId(appointmentId: Int): Completable

    fun updateIdentifiers(localId: String, ms: Int, revId: Int, appointmentId: Int, inviteId: String): Completable

    /**
     * Returns Maybe, so no match can end as an empty completion instead of an item.
     */
    fun findByInviteId(inviteId: String): Maybe<AppointmentDetailEntity>

    fun deleteByIds(ids: List<Int>): Completable

    /**
     * The reference time is fixed by the argument for the life of the stream.
     */
    fun countUpcomingAppointments(nowDateTime: OffsetDateTime): Flowable<Int>
}

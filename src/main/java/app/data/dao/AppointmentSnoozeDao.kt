/*
 * Saves a snooze record and reads it back by an appointment's local id, both through RxJava types.
 */
package app.data.dao

import io.reactivex.Completable
import io.reactivex.Single
import model.SnoozeAppointmentData

interface AppointmentSnoozeDao {

    fun insertSnooze(entityAppointmentSnooze: SnoozeAppointmentData): Completable

    fun getSnooze(localId: String): Single<SnoozeAppointmentData>
}

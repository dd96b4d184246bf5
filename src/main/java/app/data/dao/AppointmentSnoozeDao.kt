package app.data.dao

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.SnoozeAppointmentData

interface AppointmentSnoozeDao {

    fun insertSnooze(entityAppointmentSnooze: SnoozeAppointmentData): Completable

    fun getSnooze(localId: String): Single<SnoozeAppointmentData?>
}

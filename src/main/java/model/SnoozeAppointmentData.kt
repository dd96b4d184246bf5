package model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * Row of `snoozedAppointments`: the time a snoozed reminder of an appointment fires again.
 */
@Entity(tableName = "snoozedAppointments")
data class SnoozeAppointmentData(
    @PrimaryKey val localId: String,
    val alarmTime: OffsetDateTime?,
    val alarmId: Int,
)

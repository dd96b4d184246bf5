package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import converters.DateConverter;
import models.SnoozeAppointmentData;

import java.time.OffsetDateTime;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for snoozedAppointments, holding at most one row per localId because inserts replace an
 * existing row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SnoozedAppointmentDaoImpl implements AppointmentSnoozeDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<SnoozeAppointmentData> insertionAdapter;

    public SnoozedAppointmentDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SnoozeAppointmentData>(database) {
            @Override
            protected String createQuery() {
                // Writing the same localId again replaces the earlier alarm time and alarm id.
                return "INSERT OR REPLACE INTO `snoozedAppointments` (`localId`,`alarmTime`,`alarmId`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(x1.k_2 statement, SnoozeAppointmentData appointment) {
                statement.v(1, appointment.getLocalId());
                // The time is stored as the string from DateConverter; a null from the converter
                // is written as SQL NULL.
                final String _tmp = DateConverter.INSTANCE.fromOffsetDateTime(appointment.getAlarmTime());
                if (_tmp == null) {
                    statement.A0(2);
                } else {
                    statement.v(2, _tmp);
                }
                statement.V(3, appointment.getAlarmId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ca.a_2 insertSnoozedAppointment(final SnoozeAppointmentData appointmentData) {
        return ca.a_2.t(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(appointmentData);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    // Emits the stored snooze for localId as a Single; a missing row makes the Single fail instead
    // of emitting null.
    @Override
    public ca.u_2<SnoozeAppointmentData> getSnooze(final String localId) {
        final String sql = "SELECT * FROM snoozedAppointments where localId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // localId is bound as a string, so it must not be null here.
        statement.bindString(1, localId);
        return RxRoom.createSingle(new Callable<SnoozeAppointmentData>() {
            @Override
            public SnoozeAppointmentData call() throws Exception {
                final Cursor cursor = w1.b_2.c(database, statement, false, null);
                try {
                    final int localIdIndex = w1.a_2.e(cursor, "localId");
                    final int alarmTimeIndex = w1.a_2.e(cursor, "alarmTime");
                    final int alarmIndex = w1.a_2.e(cursor, "alarmId");
                    SnoozeAppointmentData result = null;
                    if (cursor.moveToFirst()) {
                        final String _tmpLocalId = cursor.getString(localIdIndex);
                        final String _tmp;
                        if (cursor.isNull(alarmTimeIndex)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getString(alarmTimeIndex);
                        }
                        final OffsetDateTime _tmpAlarmTime;
                        // A NULL alarmTime column is handed to the converter as null.
                        _tmpAlarmTime = DateConverter.INSTANCE.toOffsetDateTime(_tmp);
                        final int _tmpAlarm;
                        _tmpAlarm = cursor.getInt(alarmIndex);
                        result = new SnoozeAppointmentData(_tmpLocalId, _tmpAlarmTime, _tmpAlarm);
                    }
                    // An empty result raises EmptyResultSetException, so callers must treat "not
                    // snoozed" as an error case.
                    if (result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The shared query is freed only when this Callable is collected, because every
            // subscription reuses it.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }
}

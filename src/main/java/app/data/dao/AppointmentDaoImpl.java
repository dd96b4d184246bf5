package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem;
import converters.DateConverter;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppointmentDaoImpl implements CalendarInviteDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<EntityAppointmentItem> __insertionAdapterOfEntityAppointmentItem;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDeleteFlag;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByAppointmentId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteInRange;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByMainInviteId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByInviteId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateIds;

    private final SharedSQLiteStatement __preparedStmtOfUpdateParticipation;

    /**
     * Each SharedSQLiteStatement compiles its SQL once and is handed out to one caller at a time
     * through acquire and release.
     */
    public AppointmentDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfEntityAppointmentItem = new EntityInsertionAdapter<EntityAppointmentItem>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE means an item whose key already exists overwrites the stored row
                // instead of failing the batch.
                return "INSERT OR REPLACE INTO `appointments` (`localId`,`recurrenceId`,`inviteId`,`appointmentId`,`calendarId`,`subject`,`invitationDate`,`duration`,`endDate`,`allDay`,`participationStatus`,`localParticipationStatus`,`status`,`freeBusy`,`location`,`isRecurring`,`mainIsRecurrence`,`mainInviteId`,`deleteFlag`,`isOrganiser`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final EntityAppointmentItem entity) {
                // bindString is called on every text column without a null check, so these getters
                // must not return null. Only the two dates take the NULL branch.
                statement.bindString(1, entity.getLocalId());
                statement.bindString(2, entity.getRecurrenceId());
                statement.bindString(3, entity.getInviteId());
                statement.bindLong(4, entity.getAppointmentId());
                statement.bindString(5, entity.getCalendarId());
                statement.bindString(6, entity.getSubject());
                // Dates are stored as the text DateConverter produces. Range queries compare that
                // text, so its format decides the sort order.
                final String _tmp = DateConverter.INSTANCE.fromOffsetDateTime(entity.getInvitationDate());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                statement.bindLong(8, entity.getDuration());
                final String _tmp_1 = DateConverter.INSTANCE.fromOffsetDateTime(entity.getEndDate());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_1);
                }
                statement.bindLong(10, entity.getAllDay());
                statement.bindString(11, entity.getParticipationStatus());
                statement.bindString(12, entity.getLocalParticipationStatus());
                statement.bindString(13, entity.getStatus());
                statement.bindString(14, entity.getFreeBusy());
                statement.bindString(15, entity.getLocation());
                // Booleans are stored as 1 or 0, and reading back treats any nonzero value as
                // true.
                final int _tmp_2 = entity.getIsRecurring() ? 1 : 0;
                statement.bindLong(16, _tmp_2);
                final int _tmp_3 = entity.getMainIsRecurrence() ? 1 : 0;
                statement.bindLong(17, _tmp_3);
                statement.bindString(18, entity.getMainInviteId());
                final int _tmp_4 = entity.getDeleteFlag() ? 1 : 0;
                statement.bindLong(19, _tmp_4);
                final int _tmp_5 = entity.getIsOrganiser() ? 1 : 0;
                statement.bindLong(20, _tmp_5);
            }
        };
        this.__preparedStmtOfUpdateDeleteFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This sets the server id and marks the row as deleted in a single statement, for
                // every row sharing the mainInviteId. The row stays in the table but is hidden
                // from getAppointmentsFlowable.
                final String _query = "UPDATE appointments SET appointmentId = ?, deleteFlag = 1 WHERE mainInviteId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByLocalId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM appointments WHERE localId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByAppointmentId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM appointments WHERE appointmentId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteInRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "\n"
                        + "            DELETE FROM appointments \n"
                        + "            WHERE \n"
                        + "                calendarId = ? \n"
                        + "                AND invitationDate >= ? \n"
                        + "                AND endDate <= ?\n"
                        + "            ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByMainInviteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM appointments WHERE mainInviteId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByInviteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM appointments WHERE inviteId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM appointments";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIds = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE appointments SET appointmentId = ?, inviteId =? WHERE localId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateParticipation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE appointments SET localParticipationStatus = ? WHERE appointmentId = ? AND mainInviteId =?";
                return _query;
            }
        };
    }

    /**
     * No type converters are declared here, even though DateConverter is called directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Every row with this mainInviteId is tombstoned and gets the same appointmentId.
     */
    @Override
    public Completable updateRemoteId(final String mainInviteId, final int appointmentId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteFlag.acquire();
                // The slot order must follow the SQL: appointmentId first, then mainInviteId.
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, appointmentId);
                _argIndex = 2;
                _stmt.bindString(_argIndex, mainInviteId);
                // The transaction rolls back if execution throws, and the statement is released in
                // every case, including on error.
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateDeleteFlag.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<List<EntityAppointmentItem>> getInvitesByIds(final String calendarId,
            final List<String> inviteIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM appointments WHERE calendarId=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND inviteId IN (");
        final int _inputSize = inviteIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The calendar id takes slot 1 and the invite ids start at slot 2. With three invite ids
        // there are 4 arguments.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindString(_argIndex, calendarId);
        _argIndex = 2;
        for (String _item : inviteIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        return RxRoom.createSingle(new Callable<List<EntityAppointmentItem>>() {
            @Override
            public List<EntityAppointmentItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.e(_cursor, "localId");
                    final int _cursorIndexOfRecurrenceId = CursorUtil.e(_cursor, "recurrenceId");
                    final int _cursorIndexOfInviteId = CursorUtil.e(_cursor, "inviteId");
                    final int _cursorIndexOfAppointmentId = CursorUtil.e(_cursor, "appointmentId");
                    final int _cursorIndexOfCalendarId = CursorUtil.e(_cursor, "calendarId");
                    final int _cursorIndexOfSubject = CursorUtil.e(_cursor, "subject");
                    final int _cursorIndexOfInvitationDate = CursorUtil.e(_cursor, "invitationDate");
                    final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
                    final int _cursorIndexOfEndDate = CursorUtil.e(_cursor, "endDate");
                    final int _cursorIndexOfAllDay = CursorUtil.e(_cursor, "allDay");
                    final int _cursorIndexOfParticipationStatus = CursorUtil.e(_cursor, "participationStatus");
                    final int _cursorIndexOfLocalParticipationStatus = CursorUtil.e(_cursor, "localParticipationStatus");
                    final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
                    final int _cursorIndexOfFreeBusy = CursorUtil.e(_cursor, "freeBusy");
                    final int _cursorIndexOfLocation = CursorUtil.e(_cursor, "location");
                    final int _cursorIndexOfIsRecurring = CursorUtil.e(_cursor, "isRecurring");
                    final int _cursorIndexOfMainIsRecurrence = CursorUtil.e(_cursor, "mainIsRecurrence");
                    final int _cursorIndexOfMainInviteId = CursorUtil.e(_cursor, "mainInviteId");
                    final int _cursorIndexOfDeleteFlag = CursorUtil.e(_cursor, "deleteFlag");
                    final int _cursorIndexOfIsOrganiser = CursorUtil.e(_cursor, "isOrganiser");
                    // Rows are mapped by column name rather than position, so a change in column
                    // order does not break mapping.
                    final List<EntityAppointmentItem> _result = new ArrayList<EntityAppointmentItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityAppointmentItem _item_1;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRecurrenceId;
                        _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
                        final String _tmpInviteId;
                        _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
                        final int _tmpAppointmentId;
                        _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
                        final String _tmpCalendarId;
                        _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
                        final String _tmpSubject;
                        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        final OffsetDateTime _tmpInvitationDate;
                        final String _tmp;
                        // A NULL stored date is passed on as null to the converter.
                        if (_cursor.isNull(_cursorIndexOfInvitationDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfInvitationDate);
                        }
                        _tmpInvitationDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        final OffsetDateTime _tmpEndDate;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
                        }
                        _tmpEndDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp_1);
                        final int _tmpAllDay;
                        _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
                        final String _tmpParticipationStatus;
                        _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
                        final String _tmpLocalParticipationStatus;
                        _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final String _tmpFreeBusy;
                        _tmpFreeBusy = _cursor.getString(_cursorIndexOfFreeBusy);
                        final String _tmpLocation;
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        final boolean _tmpIsRecurring;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecurring);
                        _tmpIsRecurring = _tmp_2 != 0;
                        final boolean _tmpMainIsRecurrence;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
                        _tmpMainIsRecurrence = _tmp_3 != 0;
                        final String _tmpMainInviteId;
                        _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
                        final boolean _tmpDeleteFlag;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteFlag);
                        _tmpDeleteFlag = _tmp_4 != 0;
                        final boolean _tmpIsOrganiser;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsOrganiser);
                        _tmpIsOrganiser = _tmp_5 != 0;
                        _item_1 = new EntityAppointmentItem(_tmpLocalId,_tmpRecurrenceId,_tmpInviteId,_tmpAppointmentId,_tmpCalendarId,_tmpSubject,_tmpInvitationDate,_tmpDuration,_tmpEndDate,_tmpAllDay,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpStatus,_tmpFreeBusy,_tmpLocation,_tmpIsRecurring,_tmpMainIsRecurrence,_tmpMainInviteId,_tmpDeleteFlag,_tmpIsOrganiser);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Observes appointments of the given calendars that overlap the [date, endDate] range,
    // skipping deleted ones and those with the given local participation status.
    @Override
    public Flowable<List<EntityAppointmentItem>> getAppointmentsFlowable(
            final List<String> calendarIds, final OffsetDateTime date, final OffsetDateTime endDate,
            final String localParticipationStatus) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM appointments ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE calendarId in (");
        final int _inputSize = calendarIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND (");
        _stringBuilder.append("\n");
        // The three OR branches together match any appointment that overlaps the window. The first
        // catches one ending inside it, the second one starting inside it, and the third one
        // starting before it and running past its start. Dates are compared as the strings
        // DateConverter writes, so the test only holds if that text sorts in time order.
        _stringBuilder.append("                    (endDate > ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND endDate < ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("                    OR (invitationDate >= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND invitationDate <= ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("                    OR (invitationDate < ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND endDate >= ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("                ) ");
        _stringBuilder.append("\n");
        // Rows marked deleted by updateRemoteId stay in the table but are hidden here.
        _stringBuilder.append("                AND deleteFlag = 0");
        _stringBuilder.append("\n");
        // Rows whose localParticipationStatus is NULL fail the != test, so they are excluded as
        // well.
        _stringBuilder.append("                AND localParticipationStatus != ");
        _stringBuilder.append("?");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        final String _sql = _stringBuilder.toString();
        // Seven fixed placeholders follow the calendar ids: date and endDate are each bound three
        // times, then the excluded status. With two calendar ids that is 1 + 2 + 6 = 9 slots,
        // though only 8 are ever bound.
        final int _argCount = 1 + _inputSize + 6;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : calendarIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // The date parameters start right after the calendar ids. With two ids, date goes to slot
        // 3 and endDate to slot 4, and the status lands in slot 9.
        _argIndex = 1 + _inputSize;
        final String _tmp = DateConverter.INSTANCE.fromOffsetDateTime(date);
        // A null date binds SQL NULL. Every comparison against NULL is unknown, so the matching
        // date branches select nothing.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2 + _inputSize;
        final String _tmp_1 = DateConverter.INSTANCE.fromOffsetDateTime(endDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3 + _inputSize;
        final String _tmp_2 = DateConverter.INSTANCE.fromOffsetDateTime(date);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 4 + _inputSize;
        final String _tmp_3 = DateConverter.INSTANCE.fromOffsetDateTime(endDate);
        if (_tmp_3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_3);
        }
        _argIndex = 5 + _inputSize;
        final String _tmp_4 = DateConverter.INSTANCE.fromOffsetDateTime(date);
        if (_tmp_4 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_4);
        }
        _argIndex = 6 + _inputSize;
        final String _tmp_5 = DateConverter.INSTANCE.fromOffsetDateTime(endDate);
        if (_tmp_5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_5);
        }
        _argIndex = 7 + _inputSize;
        _statement.bindString(_argIndex, localParticipationStatus);
        // The query runs again whenever the appointments table changes, so every write method
        // below pushes a fresh list to subscribers.
        return RxRoom.createFlowable(db, false, new String[] {"appointments"}, new Callable<List<EntityAppointmentItem>>() {
            @Override
            public List<EntityAppointmentItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.e(_cursor, "localId");
                    final int _cursorIndexOfRecurrenceId = CursorUtil.e(_cursor, "recurrenceId");
                    final int _cursorIndexOfInviteId = CursorUtil.e(_cursor, "inviteId");
                    final int _cursorIndexOfAppointmentId = CursorUtil.e(_cursor, "appointmentId");
                    final int _cursorIndexOfCalendarId = CursorUtil.e(_cursor, "calendarId");
                    final int _cursorIndexOfSubject = CursorUtil.e(_cursor, "subject");
                    final int _cursorIndexOfInvitationDate = CursorUtil.e(_cursor, "invitationDate");
                    final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
                    final int _cursorIndexOfEndDate = CursorUtil.e(_cursor, "endDate");
                    final int _cursorIndexOfAllDay = CursorUtil.e(_cursor, "allDay");
                    final int _cursorIndexOfParticipationStatus = CursorUtil.e(_cursor, "participationStatus");
                    final int _cursorIndexOfLocalParticipationStatus = CursorUtil.e(_cursor, "localParticipationStatus");
                    final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
                    final int _cursorIndexOfFreeBusy = CursorUtil.e(_cursor, "freeBusy");
                    final int _cursorIndexOfLocation = CursorUtil.e(_cursor, "location");
                    final int _cursorIndexOfIsRecurring = CursorUtil.e(_cursor, "isRecurring");
                    final int _cursorIndexOfMainIsRecurrence = CursorUtil.e(_cursor, "mainIsRecurrence");
                    final int _cursorIndexOfMainInviteId = CursorUtil.e(_cursor, "mainInviteId");
                    final int _cursorIndexOfDeleteFlag = CursorUtil.e(_cursor, "deleteFlag");
                    final int _cursorIndexOfIsOrganiser = CursorUtil.e(_cursor, "isOrganiser");
                    final List<EntityAppointmentItem> _result = new ArrayList<EntityAppointmentItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityAppointmentItem _item_1;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRecurrenceId;
                        _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
                        final String _tmpInviteId;
                        _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
                        final int _tmpAppointmentId;
                        _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
                        final String _tmpCalendarId;
                        _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
                        final String _tmpSubject;
                        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        final OffsetDateTime _tmpInvitationDate;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfInvitationDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfInvitationDate);
                        }
                        _tmpInvitationDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp_6);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        final OffsetDateTime _tmpEndDate;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfEndDate);
                        }
                        _tmpEndDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp_7);
                        final int _tmpAllDay;
                        _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
                        final String _tmpParticipationStatus;
                        _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
                        final String _tmpLocalParticipationStatus;
                        _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final String _tmpFreeBusy;
                        _tmpFreeBusy = _cursor.getString(_cursorIndexOfFreeBusy);
                        final String _tmpLocation;
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        final boolean _tmpIsRecurring;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsRecurring);
                        _tmpIsRecurring = _tmp_8 != 0;
                        final boolean _tmpMainIsRecurrence;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
                        _tmpMainIsRecurrence = _tmp_9 != 0;
                        final String _tmpMainInviteId;
                        _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
                        final boolean _tmpDeleteFlag;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteFlag);
                        _tmpDeleteFlag = _tmp_10 != 0;
                        final boolean _tmpIsOrganiser;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfIsOrganiser);
                        _tmpIsOrganiser = _tmp_11 != 0;
                        _item_1 = new EntityAppointmentItem(_tmpLocalId,_tmpRecurrenceId,_tmpInviteId,_tmpAppointmentId,_tmpCalendarId,_tmpSubject,_tmpInvitationDate,_tmpDuration,_tmpEndDate,_tmpAllDay,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpStatus,_tmpFreeBusy,_tmpLocation,_tmpIsRecurring,_tmpMainIsRecurrence,_tmpMainInviteId,_tmpDeleteFlag,_tmpIsOrganiser);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released on finalization, because the Flowable may run the
                // query many times.
                _statement.release();
            }
        });
    }

    /**
     * Removes every row in the table, deleted-flag rows included.
     */
    @Override
    public Completable clearInvites() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    /**
     * Removes all rows sharing the mainInviteId, where updateRemoteId only flags them.
     */
    @Override
    public Completable deleteByMainInviteId(final String mainInviteId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMainInviteId.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, mainInviteId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByMainInviteId.release(_stmt);
                }
            }
        });
    }

    /**
     * Only the row matching both appointmentId and mainInviteId is changed.
     * localParticipationStatus is bound first, matching the SET clause.
     */
    @Override
    public Completable updateParticipation(final int appointmentId,
            final String localParticipationStatus, final String mainInviteId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParticipation.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, localParticipationStatus);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, appointmentId);
                _argIndex = 3;
                _stmt.bindString(_argIndex, mainInviteId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateParticipation.release(_stmt);
                }
            }
        });
    }

    /**
     * Unlike the flowable, this matches only rows that lie wholly inside the range, including rows
     * flagged as deleted. A null start or end matches nothing.
     */
    @Override
    public Single<List<EntityAppointmentItem>> getInvitesInRange(final String calendarId,
            final OffsetDateTime startDate, final OffsetDateTime endDate) {
        final String _sql = "SELECT * FROM appointments WHERE calendarId=? AND invitationDate >= ? AND endDate <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, calendarId);
        _argIndex = 2;
        final String _tmp = DateConverter.INSTANCE.fromOffsetDateTime(startDate);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        final String _tmp_1 = DateConverter.INSTANCE.fromOffsetDateTime(endDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        return RxRoom.createSingle(new Callable<List<EntityAppointmentItem>>() {
            @Override
            public List<EntityAppointmentItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.e(_cursor, "localId");
                    final int _cursorIndexOfRecurrenceId = CursorUtil.e(_cursor, "recurrenceId");
                    final int _cursorIndexOfInviteId = CursorUtil.e(_cursor, "inviteId");
                    final int _cursorIndexOfAppointmentId = CursorUtil.e(_cursor, "appointmentId");
                    final int _cursorIndexOfCalendarId = CursorUtil.e(_cursor, "calendarId");
                    final int _cursorIndexOfSubject = CursorUtil.e(_cursor, "subject");
                    final int _cursorIndexOfInvitationDate = CursorUtil.e(_cursor, "invitationDate");
                    final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
                    final int _cursorIndexOfEndDate = CursorUtil.e(_cursor, "endDate");
                    final int _cursorIndexOfAllDay = CursorUtil.e(_cursor, "allDay");
                    final int _cursorIndexOfParticipationStatus = CursorUtil.e(_cursor, "participationStatus");
                    final int _cursorIndexOfLocalParticipationStatus = CursorUtil.e(_cursor, "localParticipationStatus");
                    final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
                    final int _cursorIndexOfFreeBusy = CursorUtil.e(_cursor, "freeBusy");
                    final int _cursorIndexOfLocation = CursorUtil.e(_cursor, "location");
                    final int _cursorIndexOfIsRecurring = CursorUtil.e(_cursor, "isRecurring");
                    final int _cursorIndexOfMainIsRecurrence = CursorUtil.e(_cursor, "mainIsRecurrence");
                    final int _cursorIndexOfMainInviteId = CursorUtil.e(_cursor, "mainInviteId");
                    final int _cursorIndexOfDeleteFlag = CursorUtil.e(_cursor, "deleteFlag");
                    final int _cursorIndexOfIsOrganiser = CursorUtil.e(_cursor, "isOrganiser");
                    final List<EntityAppointmentItem> _result = new ArrayList<EntityAppointmentItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityAppointmentItem _item;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRecurrenceId;
                        _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
                        final String _tmpInviteId;
                        _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
                        final int _tmpAppointmentId;
                        _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
                        final String _tmpCalendarId;
                        _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
                        final String _tmpSubject;
                        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        final OffsetDateTime _tmpInvitationDate;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfInvitationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfInvitationDate);
                        }
                        _tmpInvitationDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp_2);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        final OffsetDateTime _tmpEndDate;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfEndDate);
                        }
                        _tmpEndDate = DateConverter.INSTANCE.toOffsetDateTime(_tmp_3);
                        final int _tmpAllDay;
                        _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
                        final String _tmpParticipationStatus;
                        _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
                        final String _tmpLocalParticipationStatus;
                        _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final String _tmpFreeBusy;
                        _tmpFreeBusy = _cursor.getString(_cursorIndexOfFreeBusy);
                        final String _tmpLocation;
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        final boolean _tmpIsRecurring;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRecurring);
                        _tmpIsRecurring = _tmp_4 != 0;
                        final boolean _tmpMainIsRecurrence;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
                        _tmpMainIsRecurrence = _tmp_5 != 0;
                        final String _tmpMainInviteId;
                        _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
                        final boolean _tmpDeleteFlag;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteFlag);
                        _tmpDeleteFlag = _tmp_6 != 0;
                        final boolean _tmpIsOrganiser;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsOrganiser);
                        _tmpIsOrganiser = _tmp_7 != 0;
                        _item = new EntityAppointmentItem(_tmpLocalId,_tmpRecurrenceId,_tmpInviteId,_tmpAppointmentId,_tmpCalendarId,_tmpSubject,_tmpInvitationDate,_tmpDuration,_tmpEndDate,_tmpAllDay,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpStatus,_tmpFreeBusy,_tmpLocation,_tmpIsRecurring,_tmpMainIsRecurrence,_tmpMainInviteId,_tmpDeleteFlag,_tmpIsOrganiser);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * This uses the same containment test as getInvitesInRange, so both select the same rows for
     * the same arguments.
     */
    @Override
    public Completable deleteInRange(final String calendarId, final OffsetDateTime startDate,
            final OffsetDateTime endDate) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInRange.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, calendarId);
                _argIndex = 2;
                final String _tmp = DateConverter.INSTANCE.fromOffsetDateTime(startDate);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                _argIndex = 3;
                final String _tmp_1 = DateConverter.INSTANCE.fromOffsetDateTime(endDate);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp_1);
                }
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteInRange.release(_stmt);
                }
            }
        });
    }

    /**
     * The whole list is written in one transaction, so a failure part way through leaves none of
     * it stored.
     */
    @Override
    public Completable insertCalendars(final List<EntityAppointmentItem> appointments) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                db.beginTransaction();
                try {
                    __insertionAdapterOfEntityAppointmentItem.insert(appointments);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * The row is found by localId, and its server appointmentId and inviteId are replaced. The
     * slots follow the SQL order.
     */
    @Override
    public Completable replaceInviteId(final String localId, final int appointmentId,
            final String inviteId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIds.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, appointmentId);
                _argIndex = 2;
                _stmt.bindString(_argIndex, inviteId);
                _argIndex = 3;
                _stmt.bindString(_argIndex, localId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateIds.release(_stmt);
                }
            }
        });
    }

    /**
     * Only rows whose inviteId is in the list and which belong to this calendar are deleted. An
     * empty list deletes nothing.
     */
    @Override
    public Completable deleteInvites(final String calendarId, final List<String> inviteIds) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The SQL is rebuilt on every call because the number of placeholders depends on
                // the list size, so a shared prepared statement cannot be reused here.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM appointments WHERE inviteId IN (");
                final int _inputSize = inviteIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                _stringBuilder.append(" AND calendarId = ");
                _stringBuilder.append("?");
                final String _sql = _stringBuilder.toString();
                // This statement is compiled fresh and never released back to a pool, unlike the
                // shared statements.
                final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : inviteIds) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex++;
                }
                // The calendar id comes after all the invite ids. With three ids it is bound at
                // slot 4.
                _argIndex = 1 + _inputSize;
                _stmt.bindString(_argIndex, calendarId);
                db.beginTransaction();
                try {
                    _stmt.B();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * This deletes by inviteId across all calendars.
     */
    @Override
    public Completable deleteInvite(final String inviteId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInviteId.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, inviteId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByInviteId.release(_stmt);
                }
            }
        });
    }

    /**
     * Deletes the single row keyed by localId.
     */
    @Override
    public Completable deleteByLocalId(final String localId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalId.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, localId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByLocalId.release(_stmt);
                }
            }
        });
    }

    /**
     * Every row with this appointmentId is removed, whatever its calendar.
     */
    @Override
    public Completable deleteByAppointmentId(final int appointmentId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAppointmentId.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, appointmentId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.B();
                        db.setTransactionSuccessful();
                        return null;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByAppointmentId.release(_stmt);
                }
            }
        });
    }
}

/*
 * Persists calendar appointment rows in the SQLite table appointmentsDetail through Room, turning
 * each forty-column row into an AppointmentDetailEntity and back. Writes use one INSERT OR REPLACE
 * adapter for whole entities plus pooled single-purpose UPDATE and DELETE statements keyed by
 * localId, inviteId, appointmentId or mainInviteId, and every write runs inside its own
 * transaction. Reads bind their arguments when the source is built, run the query each time that
 * source is subscribed or paged, and decode columns with DateConverter and the JSON helpers of
 * StringListConverter. The Rx reads return their pooled query in the callable's finalize. The
 * Flowable and paging reads watch appointmentsDetail, so any write made here makes open observers
 * query again.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.converter.DateConverter;
import data.converter.StringListConverter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity;
import com.sysabex.yaaniemail.data.models.AppointmentAlarm;
import com.sysabex.yaaniemail.data.models.AppointmentAttendee;
import com.sysabex.yaaniemail.data.models.AppointmentRecur;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AppointmentDao against one RoomDatabase. The table name and the forty column names
 * appear as literal text in the SQL strings, in the insert column list and in each
 * getColumnIndexOrThrow lookup. Renaming a column therefore means changing all of those places
 * together, because nothing here checks them against each other at build time.
 */
public final class AppointmentDetailDaoImpl implements AppointmentDao {
  /**
   * Every statement is compiled against this database and every transaction begins on it. Room's
   * invalidation tracking on this database is what makes the Flowable and paging reads query again
   * after a write to appointmentsDetail.
   */
  private final RoomDatabase __db;

  /**
   * Holds the single INSERT OR REPLACE statement that both insertAppointments and
   * upsertAppointments feed their lists through. Its column list and its bind method have to be
   * changed together, because placeholders are matched to values purely by position.
   */
  private final EntityInsertionAdapter<AppointmentDetailEntity> __insertionAdapterOfAppointmentDetailEntity;

  /**
   * One instance, created together with this object, converts the attendee list, the alarm and the
   * recurrence to and from JSON text in every read and write. It is not handed in by the database,
   * which is why getRequiredConverters reports nothing to supply.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Pooled UPDATE of localParticipationStatus for the rows that match both an appointmentId and a
   * mainInviteId. updateParticipationStatus is the method that uses it.
   */
  private final SharedSQLiteStatement __updateLocalParticipationStatusStatement;

  /**
   * Pooled UPDATE of participationStatus under the same two-key filter. updateParticipation uses
   * this one, so that method writes participationStatus while updateParticipationStatus writes
   * localParticipationStatus.
   */
  private final SharedSQLiteStatement __updateParticipationStatusStatement;

  /**
   * Pooled UPDATE that writes a new appointmentId and sets deleteFlag to 1 on every row sharing a
   * mainInviteId. updateRemoteId is its only user.
   */
  private final SharedSQLiteStatement __markDeletedStatement;

  /**
   * Pooled DELETE by localId, used by deleteByLocalId.
   */
  private final SharedSQLiteStatement __deleteByLocalIdStatement;

  /**
   * Pooled DELETE of the whole group of rows sharing a mainInviteId, used by deleteByMainInviteId.
   */
  private final SharedSQLiteStatement __deleteByMainInviteIdStatement;

  /**
   * Pooled DELETE of every row with a given inviteId, used by deleteByInviteId.
   */
  private final SharedSQLiteStatement __deleteByInviteIdStatement;

  /**
   * Pooled DELETE of every row with a given appointmentId, used by deleteByAppointmentId.
   * deleteByIds compiles its own statement instead, because its placeholder count depends on the
   * list it receives.
   */
  private final SharedSQLiteStatement __deleteByAppointmentIdStatement;

  /**
   * Pooled UPDATE that rewrites ms, revId, inviteId and appointmentId on the row found by localId,
   * used by updateIdentifiers.
   */
  private final SharedSQLiteStatement __updateIdentifiersStatement;

  /**
   * Only creates the statement holders. A SharedSQLiteStatement compiles its SQL on the first
   * acquire, so building this object does not open or query the database, and a typo in any SQL
   * string only shows up when that method first runs.
   */
  public AppointmentDetailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the INSERT text with a bind method that copies one entity into the forty
    // placeholders. Its insert method repeats that bind and execute for each element of a list.
    this.__insertionAdapterOfAppointmentDetailEntity = new EntityInsertionAdapter<AppointmentDetailEntity>(__db) {
        @Override
        protected String createQuery() {
          // Forty named columns and forty placeholders. OR REPLACE means that when an entity
          // conflicts with a stored row on a primary or unique key, SQLite deletes the stored row
          // and inserts the new one whole. No column of the old row is kept, so callers have to
          // send complete entities rather than partial ones.
          return "INSERT OR REPLACE INTO `appointmentsDetail` (`localId`,`inviteId`,`appointmentId`,`ms`,`invitationDate`,`revId`,`time`,`calendarId`,`timezoneId`,`timezoneName`,`location`,`availabilityStatus`,`status`,`isOrganiser`,`appointmentClass`,`organizerName`,`organizerEmail`,`allDay`,`subject`,`description`,`content`,`participationStatus`,`localParticipationStatus`,`compNum`,`attendees`,`startDateTime`,`endDateTime`,`alarm`,`recur`,`exceptIdDate`,`exceptTimeZone`,`recurrenceId`,`isDraftEvent`,`mainInviteId`,`mainIsRecurrence`,`exception`,`email`,`offlineAlarmId`,`calendarInboxAnswer`,`deleteFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement statement, AppointmentDetailEntity value) {
          // localId is bound with bindString and no null branch. Android's bindString rejects null
          // with IllegalArgumentException, so this column and every other column bound the same
          // way must be non-null on the entity, or the whole insert fails.
          statement.bindString(1, value.getLocalId());
          statement.bindString(2, value.getInviteId());
          // appointmentId, ms and revId are ints widened to long for bindLong. Readers use getInt,
          // so values keep the range of a Java int on the way back.
          statement.bindLong(3, value.getAppointmentId());
          statement.bindLong(4, value.getMs());
          // invitationDate is already text on the entity and is stored as given, without going
          // through DateConverter like the OffsetDateTime columns.
          statement.bindString(5, value.getInvitationDate());
          statement.bindLong(6, value.getRevId());
          // time is turned into ISO text by DateConverter. If that text is null, SQL NULL is
          // stored, and the readers map NULL back to null before calling fromIsoString, so both
          // directions agree.
          final String _tmp = DateConverter.INSTANCE.toIsoString(value.getTime());
          if (_tmp == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmp);
          }
          // calendarId is bound like localId, with no null branch, so it must be set on every
          // entity that is written.
          statement.bindString(8, value.getCalendarId());
          // The placeholders from 9 to 13 (timezoneId, timezoneName, location, availabilityStatus,
          // status) are the nullable text columns of this group. Each checks for null first and
          // binds NULL, because bindString cannot take null.
          if (value.getTimezoneId() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, value.getTimezoneId());
          }
          if (value.getTimezoneName() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, value.getTimezoneName());
          }
          if (value.getLocation() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, value.getLocation());
          }
          if (value.getAvailabilityStatus() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, value.getAvailabilityStatus());
          }
          if (value.getStatus() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, value.getStatus());
          }
          // Booleans are stored as the numbers 1 and 0. The readers turn any non-zero value into
          // true, so a row edited by other means to hold, for example, 2 still reads back as true.
          final int _tmp_1 = value.isOrganiser() ? 1 : 0;
          statement.bindLong(14, _tmp_1);
          // appointmentClass, organizerName, organizerEmail, subject, description, content and
          // both status strings are bound without null checks. An entity with any of them null
          // therefore fails on insert instead of storing NULL.
          statement.bindString(15, value.getAppointmentClass());
          statement.bindString(16, value.getOrganizerName());
          statement.bindString(17, value.getOrganizerEmail());
          // allDay is an int on the entity, not a boolean, and is stored as that number unchanged.
          // Readers get it back with getInt.
          statement.bindLong(18, value.getAllDay());
          statement.bindString(19, value.getSubject());
          statement.bindString(20, value.getDescription());
          statement.bindString(21, value.getContent());
          statement.bindString(22, value.getParticipationStatus());
          statement.bindString(23, value.getLocalParticipationStatus());
          statement.bindString(24, value.getCompNum());
          // The attendee list becomes one JSON string that is bound with no null check. The
          // converter therefore has to return a non-null string for every list the entity can
          // hold, and the readers rely on that by passing the column straight to the JSON parser.
          final String _tmp_2 = __stringListConverter.appointmentAttendeesToJson(value.getAttendees());
          statement.bindString(25, _tmp_2);
          // startDateTime is stored in the same ISO text form as time. countUpcomingAppointments
          // and pagedUpcoming compare this stored text with the text form of now produced by the
          // same converter.
          final String _tmp_3 = DateConverter.INSTANCE.toIsoString(value.getStartDateTime());
          if (_tmp_3 == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmp_3);
          }
          // endDateTime follows the same rule as startDateTime. A null value, or a null converter
          // result, becomes SQL NULL.
          final String _tmp_4 = DateConverter.INSTANCE.toIsoString(value.getEndDateTime());
          if (_tmp_4 == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmp_4);
          }
          // The alarm JSON can be null and is then stored as NULL. On read, a NULL column skips
          // jsonToAlarm and yields a null alarm, so the parser never has to handle null.
          final String _tmp_5 = __stringListConverter.alarmToJson(value.getAlarm());
          if (_tmp_5 == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmp_5);
          }
          // The recurrence is handled exactly like the alarm: JSON text, or NULL when the
          // converter returns null.
          final String _tmp_6 = __stringListConverter.recurToJson(value.getRecur());
          if (_tmp_6 == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmp_6);
          }
          // exceptIdDate, exceptTimeZone and recurrenceId are plain nullable strings that are
          // stored as given, with no date conversion even though some of the names mention dates.
          if (value.getExceptIdDate() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, value.getExceptIdDate());
          }
          if (value.getExceptTimeZone() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, value.getExceptTimeZone());
          }
          if (value.getRecurrenceId() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, value.getRecurrenceId());
          }
          // isDraftEvent uses the same 1/0 encoding as isOrganiser.
          final int _tmp_7 = value.isDraftEvent() ? 1 : 0;
          statement.bindLong(33, _tmp_7);
          // mainInviteId is bound with no null branch. It is the key that updateRemoteId,
          // deleteByMainInviteId, getByMainInviteId and both participation updates filter on, so
          // each stored row carries one.
          statement.bindString(34, value.getMainInviteId());
          // mainIsRecurrence and exception are booleans read through getters without the is
          // prefix, but they are stored the same way as 1 or 0.
          final int _tmp_8 = value.getMainIsRecurrence() ? 1 : 0;
          statement.bindLong(35, _tmp_8);
          final int _tmp_9 = value.getException() ? 1 : 0;
          statement.bindLong(36, _tmp_9);
          // email is required like the other un-checked strings; null makes bindString throw.
          statement.bindString(37, value.getEmail());
          // offlineAlarmId is a boxed Integer, unboxed with intValue only after the null check.
          // For example, 7 is bound as the integer 7 and null as SQL NULL, and the readers
          // preserve that difference.
          if (value.getOfflineAlarmId() == null) {
            statement.bindNull(38);
          } else {
            statement.bindLong(38, value.getOfflineAlarmId().intValue());
          }
          // calendarInboxAnswer is optional text: NULL when absent, otherwise stored as given.
          if (value.getCalendarInboxAnswer() == null) {
            statement.bindNull(39);
          } else {
            statement.bindString(39, value.getCalendarInboxAnswer());
          }
          // deleteFlag is taken from the entity as 1 or 0. The statement behind updateRemoteId can
          // also set it to 1 afterwards, and a later full insert of the same key writes the
          // entity's value over that.
          final int _tmp_10 = value.getDeleteFlag() ? 1 : 0;
          statement.bindLong(40, _tmp_10);
        }
      };
    // The three SQL-only statement holders that follow run an UPDATE with fixed placeholders. Each
    // is filled and executed by one method further down.
    this.__updateLocalParticipationStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: status, appointmentId, mainInviteId. updateParticipationStatus
        // takes appointmentId first, so its bind calls follow this SQL order, not its parameter
        // order.
        final String _query = "UPDATE appointmentsDetail SET localParticipationStatus = ? WHERE appointmentId = ? AND mainInviteId =?";
        return _query;
      }
    };
    this.__updateParticipationStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both filters must match, so a row with the right appointmentId under a different
        // mainInviteId is left untouched. The doubled space before AND has no effect on SQLite.
        final String _query = "UPDATE appointmentsDetail SET participationStatus = ? WHERE appointmentId = ?  AND mainInviteId =?";
        return _query;
      }
    };
    this.__markDeletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no filter on appointmentId, so every row in the mainInviteId group receives the
        // same new appointmentId. For example, three rows sharing mainInviteId X all end up with
        // appointmentId 42 and deleteFlag 1 after one call with 42 and X.
        final String _query = "UPDATE appointmentsDetail SET appointmentId = ?, deleteFlag = 1  WHERE mainInviteId = ?";
        return _query;
      }
    };
    this.__deleteByLocalIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose localId equals the argument. getListByLocalId returns a
        // list for the same key, so this is written to remove all matches.
        final String _query = "DELETE FROM appointmentsDetail WHERE localId = ?";
        return _query;
      }
    };
    this.__deleteByMainInviteIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the whole group sharing a mainInviteId, which can be several rows;
        // getByMainInviteId returns the same group as a list.
        final String _query = "DELETE FROM appointmentsDetail WHERE mainInviteId = ?";
        return _query;
      }
    };
    this.__deleteByInviteIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this inviteId. findByInviteId and getByInviteId read the same
        // set, as one row or as a list.
        final String _query = "DELETE FROM appointmentsDetail WHERE inviteId = ?";
        return _query;
      }
    };
    this.__deleteByAppointmentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this appointmentId. Rows whose appointmentId was changed by
        // updateRemoteId or updateIdentifiers are matched by their new value.
        final String _query = "DELETE FROM appointmentsDetail WHERE appointmentId = ?";
        return _query;
      }
    };
    this.__updateIdentifiersStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: ms, revId, inviteId, appointmentId, localId. localId is the
        // filter and is not changed, so observers of observeByLocalId keep following the same row
        // and see the new identifiers.
        final String _query = "UPDATE appointmentsDetail SET ms = ?, revId = ?, inviteId = ?, appointmentId = ? WHERE localId = ?";
        return _query;
      }
    };
  }

  /**
   * Reports that no converter instance has to be supplied from outside. __stringListConverter is
   * created in this class and DateConverter is reached through its INSTANCE field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable updateRemoteId(final String mainInviteId, final int appointmentId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the cached compiled statement when it is free and a fresh one when
        // another call holds it, so concurrent callers never share bindings. The finally block
        // below has to release it so the cached one becomes available again.
        final SupportSQLiteStatement _stmt = __markDeletedStatement.acquire();
        int _argIndex = 1;
        // appointmentId fills placeholder 1, which is the SET value, and mainInviteId fills
        // placeholder 2, which is the filter, matching the SQL order rather than the parameter
        // list.
        _stmt.bindLong(_argIndex, appointmentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, mainInviteId);
        try {
          // Room's beginTransaction rejects the main thread unless the database allows main-thread
          // queries. If a transaction is already open on this thread, this one nests inside it and
          // its change only becomes permanent when the outer transaction commits.
          __db.beginTransaction();
          try {
            // The count of affected rows is discarded. Zero matching rows is not an error, and the
            // Completable still completes normally.
            _stmt.executeUpdateDelete();
            // Marking success comes after the update, so if executeUpdateDelete throws, this line
            // is skipped, endTransaction rolls the change back, and the exception reaches the
            // subscriber as onError.
            __db.setTransactionSuccessful();
            // Completable.fromCallable ignores the value returned, so null only signals
            // completion.
            return null;
          } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran. Room also
            // refreshes its invalidation state around this point, which triggers the observing
            // reads.
            __db.endTransaction();
          }
        } finally {
          // Runs whether the transaction succeeded or failed, so a failing update does not keep
          // the pooled statement checked out.
          __markDeletedStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByMainInviteId(final String mainInviteId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The pooled DELETE is bound freshly on each run; the binding from a previous call is
        // replaced because index 1 is written again.
        final SupportSQLiteStatement _stmt = __deleteByMainInviteIdStatement.acquire();
        int _argIndex = 1;
        // bindString makes a null mainInviteId fail here, before the transaction begins.
        _stmt.bindString(_argIndex, mainInviteId);
        try {
          // The same acquire, transaction and release nesting as updateRemoteId. The release sits
          // in the outer finally so it also runs when beginTransaction itself throws.
          __db.beginTransaction();
          try {
            // All rows of the group go in one statement, so the deletion is all or nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByMainInviteIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateParticipation(final int appointmentId, final String status,
      final String mainInviteId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Uses the statement whose SQL sets participationStatus. Swapping it for
        // __updateLocalParticipationStatusStatement would change which column this method writes.
        final SupportSQLiteStatement _stmt = __updateParticipationStatusStatement.acquire();
        int _argIndex = 1;
        // Binding order status, appointmentId, mainInviteId follows the placeholders. Calling
        // updateParticipation(5, "A", "M"), for example, runs SET participationStatus = 'A' WHERE
        // appointmentId = 5 AND mainInviteId = 'M'.
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, appointmentId);
        _argIndex = 3;
        _stmt.bindString(_argIndex, mainInviteId);
        try {
          // A lone UPDATE inside a transaction still gives the caller rollback on failure and one
          // invalidation notice for observers.
          __db.beginTransaction();
          try {
            // When no row matches both keys, the update changes nothing and the call still
            // completes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateParticipationStatusStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateIdentifiers(final String localId, final int ms, final int revId,
      final int appointmentId, final String inviteId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired per run from the pooled holder for this UPDATE, and returned in the finally
        // below.
        final SupportSQLiteStatement _stmt = __updateIdentifiersStatement.acquire();
        int _argIndex = 1;
        // Traced with updateIdentifiers("L", 1, 2, 30, "I"): index 1 gets 1 (ms), index 2 gets 2
        // (revId), index 3 gets "I" (inviteId), index 4 gets 30 (appointmentId), index 5 gets "L"
        // (localId).
        _stmt.bindLong(_argIndex, ms);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, revId);
        _argIndex = 3;
        // inviteId goes through bindString, so it must be non-null, while the three ints are
        // always bindable.
        _stmt.bindString(_argIndex, inviteId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, appointmentId);
        _argIndex = 5;
        // localId is the last placeholder because it belongs to the WHERE clause that selects the
        // one row to change.
        _stmt.bindString(_argIndex, localId);
        try {
          __db.beginTransaction();
          try {
            // If no row has this localId, nothing changes and the Completable completes without
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateIdentifiersStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateParticipationStatus(final int appointmentId, final String status,
      final String mainInviteId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is the one whose SQL targets localParticipationStatus; the method name and
        // the field name differ, so the field is the reliable guide to the column.
        final SupportSQLiteStatement _stmt = __updateLocalParticipationStatusStatement.acquire();
        int _argIndex = 1;
        // status fills the SET placeholder first, then appointmentId and mainInviteId fill the
        // filter, in the same order as updateParticipation.
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, appointmentId);
        _argIndex = 3;
        _stmt.bindString(_argIndex, mainInviteId);
        try {
          __db.beginTransaction();
          try {
            // A changed localParticipationStatus, for example a row moving to or away from 'NE',
            // makes the upcoming count and paging observers query again after the commit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateLocalParticipationStatusStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByIds(final List<Integer> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // StringUtil builds the IN clause text. The placeholders are appended by count and the
        // values are bound separately, so ids never become part of the SQL text.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM appointmentsDetail WHERE appointmentId IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes n comma-separated question marks. For ids [4, 9] the SQL
        // becomes DELETE FROM appointmentsDetail WHERE appointmentId IN (?,?). For an empty list
        // it becomes IN (), which SQLite accepts as matching no row, so nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement creates a statement owned by this single run rather than taken from a
        // pool, so there is no acquire and release pair around it.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Integer is unboxed into an int here, so a null element throws NullPointerException
        // before the transaction starts. The ids are bound in list order: in the example, 4 goes
        // to index 1 and 9 to index 2.
        for (int _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // The transaction starts only after binding is finished, so a bad list fails without
        // leaving a transaction open.
        __db.beginTransaction();
        try {
          // Duplicate ids are harmless; a row matches the IN list once however often its id
          // appears.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteByAppointmentId(final int appointmentId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Taken from the pooled DELETE-by-appointmentId statement, and released in the outer
        // finally.
        final SupportSQLiteStatement _stmt = __deleteByAppointmentIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, appointmentId);
        try {
          __db.beginTransaction();
          try {
            // Rows that already hold a new appointmentId from updateRemoteId or updateIdentifiers
            // are matched by that new value, not by the one they were inserted with.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByAppointmentIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByInviteId(final String inviteId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is taken from its pool per run, so a Completable subscribed twice acquires
        // twice and releases twice.
        final SupportSQLiteStatement _stmt = __deleteByInviteIdStatement.acquire();
        int _argIndex = 1;
        // A null inviteId makes bindString throw, and the error reaches the subscriber as onError.
        _stmt.bindString(_argIndex, inviteId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByInviteIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public void upsertAppointments(final List<AppointmentDetailEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // All entities are written in one transaction, so either the whole list is stored or, if any
    // bind or insert throws, none of it is.
    __db.beginTransaction();
    try {
      // insert binds and executes each entity in list order. If two entities in the same list
      // share a key, OR REPLACE means the later one is the row that remains. An empty list opens
      // and commits a transaction that writes nothing.
      __insertionAdapterOfAppointmentDetailEntity.insert(entities);
      // Reached only after every entity was inserted; an exception from insert skips it, so
      // endTransaction rolls back and the exception propagates to the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteByLocalId(final String localId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Taken from the pooled DELETE-by-localId statement, then bound and executed, and released
        // on every path through the finally.
        final SupportSQLiteStatement _stmt = __deleteByLocalIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, localId);
        try {
          __db.beginTransaction();
          try {
            // After the commit, observeByLocalId subscribers for this localId get no new item,
            // because the re-run query finds no row and a missing row produces no emission.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByLocalIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertAppointments(final List<AppointmentDetailEntity> entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction spans the whole list, so observers see either all entities from one call
        // or none of them.
        __db.beginTransaction();
        try {
          // Each entity goes through the bind method of the adapter, so the non-null rules listed
          // there apply to every element; one entity breaking them rolls back the entire list.
          __insertionAdapterOfAppointmentDetailEntity.insert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<AppointmentDetailEntity> findByInviteId(final String inviteId) {
    // There is no ORDER BY and no LIMIT, so when several rows share the inviteId, SQLite decides
    // which one comes first; getByInviteId returns all of them instead.
    final String _sql = "SELECT * FROM appointmentsDetail where inviteId = ?";
    // RoomSQLiteQuery.acquire takes a query object from Room's shared pool sized for one argument.
    // It is held by the Maybe until the callable's finalize returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null inviteId makes bindString throw at this point, when the method is called, not later
    // at subscription.
    _statement.bindString(_argIndex, inviteId);
    return Maybe.fromCallable(new Callable<AppointmentDetailEntity>() {
      @Override
      public AppointmentDetailEntity call() throws Exception {
        // DBUtil.query runs the bound query with no cancellation signal and without copying the
        // cursor into memory. Room rejects this call on the main thread unless main-thread queries
        // are allowed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per cursor instead of once per row.
          // getColumnIndexOrThrow throws if the table lacks any of these forty names, and that
          // exception reaches the subscriber as onError.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          final AppointmentDetailEntity _result;
          // Only the first row is decoded; any further matching rows are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            // localId is read with a plain getString. A NULL stored there would come back as null,
            // which the write side never stores because it binds this column without a null
            // branch.
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            // getInt on an SQLite NULL yields 0, so the int columns appointmentId, ms and revId
            // never come back as null.
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            // The isNull check keeps the NULL/absent distinction explicit before fromIsoString
            // receives the text.
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // fromIsoString gets null exactly when the column was NULL. Whatever it returns for
            // null becomes the entity's time.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            // The five nullable text columns (timezoneId to status) each check isNull before
            // getString, mirroring the NULL branches of the bind method.
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            // A stored 1 gives true and 0 gives false; any other non-zero value also gives true.
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            // allDay stays an int, exactly as written, so any number stored there comes back
            // unchanged.
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // The attendee column is read without a NULL check and passed straight to
            // jsonToAppointmentAttendees, relying on the write side always storing a JSON string
            // there.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            // startDateTime is decoded the same way as time: NULL becomes null before the
            // converter runs.
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            // The second null check runs only when the column held NULL, and sets the alarm to
            // null without calling jsonToAlarm.
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              // jsonToRecur only ever sees non-null text, so a NULL recurrence column always
              // yields a null recurrence regardless of how the parser treats null.
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            // Booleans isDraftEvent, mainIsRecurrence, exception and deleteFlag are all decoded by
            // the same non-zero test as isOrganiser.
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              // getInt is auto-boxed to Integer, so only NULL yields a null offlineAlarmId, while
              // a stored 0 stays the number 0.
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            _tmpDeleteFlag = _tmp_9 != 0;
            // The forty constructor arguments must follow the entity's constructor order exactly.
            // Two neighbouring String arguments swapped would still compile and silently mix up
            // the fields.
            _result = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
          } else {
            // A null result makes Maybe.fromCallable complete without a value instead of failing,
            // so subscribers see "no row" as plain completion.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether decoding succeeds or throws, for example when a column
          // name is missing.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> countUpcomingAppointments(final OffsetDateTime now) {
    // startDateTime >= ? is a comparison of text: both sides are DateConverter ISO strings, so the
    // result follows the character order of those strings. Rows are counted individually, with no
    // grouping by inviteId.
    final String _sql = "SELECT COUNT(*) FROM appointmentsDetail WHERE localParticipationStatus = 'NE' AND startDateTime >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // now is converted once, when the Flowable is built, so every later re-run still compares with
    // that same instant.
    final String _tmp = DateConverter.INSTANCE.toIsoString(now);
    // A null now, or a null converter result, binds NULL. In SQL any comparison with NULL is
    // unknown, so no row passes the filter and the count is 0.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The false argument means the query is not wrapped in a transaction, and the array lists the
    // one table whose changes re-run the callable.
    return RxRoom.createFlowable(__db, false, new String[] {"appointmentsDetail"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // COUNT(*) returns its value in column 0 of a single row, which is why the index is
            // used directly rather than looked up by name.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // COUNT(*) always yields exactly one row, so this 0 only applies if the cursor comes
            // back empty.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's pool only when the callable is finalized, because the
        // Flowable re-runs the same bound query after every invalidation.
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, AppointmentDetailEntity> pagedUpcoming(final OffsetDateTime now) {
    // group by inviteId returns a single row per inviteId even when several rows share it.
    // Ordering uses datetime(time), so rows sort by the parsed moment rather than by raw text;
    // rows whose time is NULL or cannot be parsed give NULL, which SQLite sorts last in descending
    // order.
    final String _sql = "SELECT distinct * FROM appointmentsDetail where localParticipationStatus = 'NE' AND startDateTime >= ? group by inviteId order by datetime(time) desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // now is bound once for this source. Paging only uses a later instant if the caller passes one
    // when the next source is created.
    final String _tmp = DateConverter.INSTANCE.toIsoString(now);
    if (_tmp == null) {
      // A null now binds NULL, and as with the count, no row then passes the startDateTime filter,
      // so every page is empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // LimitOffsetPagingSource runs this query with LIMIT and OFFSET added for each page and
    // invalidates itself when appointmentsDetail changes. The table name given here is what it
    // watches.
    return new LimitOffsetPagingSource<AppointmentDetailEntity>(_statement, __db, "appointmentsDetail") {
      @Override
      protected List<AppointmentDetailEntity> convertRows(final Cursor _cursor) {
        // Indexes are looked up again for each page's cursor. A missing column fails that page
        // load rather than returning a partial entity.
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
        final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
        final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
        final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
        final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
        final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
        final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
        final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
        final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
        final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
        final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
        final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
        final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
        final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
        final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
        final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
        final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
        final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
        final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
        final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
        final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
        final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
        final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
        final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
        final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
        final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
        final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
        final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
        final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
        final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
        final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
        // The list is presized to the row count of this page, which is at most the page size the
        // paging source asked for.
        final List<AppointmentDetailEntity> _result = new ArrayList<AppointmentDetailEntity>(_cursor.getCount());
        // The cursor starts before its first row, so moveToNext reaches every row once and stops
        // after the last, leaving an empty page as an empty list.
        while(_cursor.moveToNext()) {
          final AppointmentDetailEntity _item;
          final String _tmpLocalId;
          // Each row is decoded into a fresh set of locals, so no value leaks from one row to the
          // next.
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
          final String _tmpInviteId;
          _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
          final int _tmpAppointmentId;
          _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
          final int _tmpMs;
          _tmpMs = _cursor.getInt(_cursorIndexOfMs);
          final String _tmpInvitationDate;
          _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
          final int _tmpRevId;
          _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
          final String _tmpTime;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
          }
          final OffsetDateTime _tmpTime_1;
          // A NULL time yields whatever fromIsoString returns for null, which is also the value
          // that made the row sort last in the ORDER BY.
          _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
          final String _tmpCalendarId;
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
          final String _tmpTimezoneId;
          if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
            _tmpTimezoneId = null;
          } else {
            _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
          }
          final String _tmpTimezoneName;
          if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
            _tmpTimezoneName = null;
          } else {
            _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
          }
          final String _tmpLocation;
          if (_cursor.isNull(_cursorIndexOfLocation)) {
            _tmpLocation = null;
          } else {
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
          }
          final String _tmpAvailabilityStatus;
          if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
            _tmpAvailabilityStatus = null;
          } else {
            _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
          }
          final String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final boolean _tmpIsOrganiser;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
          // Non-zero means true, the same decoding used in every other read of this table.
          _tmpIsOrganiser = _tmp != 0;
          final String _tmpAppointmentClass;
          _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
          final String _tmpOrganizerName;
          _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
          final String _tmpOrganizerEmail;
          _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
          final int _tmpAllDay;
          _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
          final String _tmpSubject;
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          final String _tmpParticipationStatus;
          _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
          final String _tmpLocalParticipationStatus;
          _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
          final String _tmpCompNum;
          _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
          final List<AppointmentAttendee> _tmpAttendees;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
          // The attendee list is rebuilt from JSON for every row of the page, so page decoding
          // time grows with the size of the attendee data.
          _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
          final OffsetDateTime _tmpStartDateTime;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
          }
          // Every row on these pages passed startDateTime >= now when the page was queried, but
          // the decoded value is whatever fromIsoString makes of the stored text.
          _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
          final OffsetDateTime _tmpEndDateTime;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
          }
          _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
          final AppointmentAlarm _tmpAlarm;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfAlarm)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
          }
          if (_tmp_4 == null) {
            _tmpAlarm = null;
          } else {
            // The alarm JSON is parsed only for rows that actually store one.
            _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
          }
          final AppointmentRecur _tmpRecur;
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfRecur)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
          }
          if (_tmp_5 == null) {
            _tmpRecur = null;
          } else {
            // Recurrence follows the alarm's rule: no stored text, no parsing, a null value.
            _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
          }
          final String _tmpExceptIdDate;
          if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
            _tmpExceptIdDate = null;
          } else {
            _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
          }
          final String _tmpExceptTimeZone;
          if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
            _tmpExceptTimeZone = null;
          } else {
            _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
          }
          final String _tmpRecurrenceId;
          if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
            _tmpRecurrenceId = null;
          } else {
            _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
          }
          final boolean _tmpIsDraftEvent;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
          _tmpIsDraftEvent = _tmp_6 != 0;
          final String _tmpMainInviteId;
          _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
          final boolean _tmpMainIsRecurrence;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
          _tmpMainIsRecurrence = _tmp_7 != 0;
          final boolean _tmpException;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfException);
          _tmpException = _tmp_8 != 0;
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          final Integer _tmpOfflineAlarmId;
          if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
            _tmpOfflineAlarmId = null;
          } else {
            // Boxed into Integer only when the column is not NULL.
            _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
          }
          final String _tmpCalendarInboxAnswer;
          if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
            _tmpCalendarInboxAnswer = null;
          } else {
            _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
          }
          final boolean _tmpDeleteFlag;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
          _tmpDeleteFlag = _tmp_9 != 0;
          // Built with the same forty-argument order as in the single-row readers; any change to
          // the entity's constructor has to be made in all of these places.
          _item = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
          // Rows are added in cursor order, which is the ORDER BY of the query, so the page list
          // is already sorted newest first.
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Single<AppointmentDetailEntity> getByLocalId(final String localId) {
    // No LIMIT and no ORDER BY; if more than one row matched, only the first one the cursor
    // returns would be used.
    final String _sql = "SELECT * FROM appointmentsDetail WHERE localId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // localId is bound when this method is called, so a null localId throws here instead of
    // producing an error Single.
    _statement.bindString(_argIndex, localId);
    // RxRoom.createSingle runs the callable at subscription and forwards a thrown exception as
    // onError.
    return RxRoom.createSingle(new Callable<AppointmentDetailEntity>() {
      @Override
      public AppointmentDetailEntity call() throws Exception {
        // The cursor comes from the same bound query on each subscription, so re-subscribing
        // reflects the current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same forty lookups by name as the other readers, done once for this cursor.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          final AppointmentDetailEntity _result;
          // Only the first row is decoded; getListByLocalId offers every matching row instead.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            // A NULL int column reads back as 0 here as well.
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // The decoded time is built from the stored ISO text, so what the entity gets depends
            // on how fromIsoString handles that text.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            // Decoded by the non-zero test, as in every reader of this table.
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // Read without a NULL check because the insert side always writes a JSON string to
            // attendees.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              // Parsed only when the column holds text; a NULL alarm column yields null.
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              // A stored 0 stays 0, and only NULL gives a null offlineAlarmId.
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            _tmpDeleteFlag = _tmp_9 != 0;
            // The constructor call has to match the entity's parameter order exactly, just like in
            // findByInviteId.
            _result = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
          } else {
            _result = null;
          }
          // Turning a missing row into an exception keeps the Single from being handed null.
          // Callers that expect absence have to catch EmptyResultSetException or use
          // observeByLocalId or getListByLocalId.
          if (_result == null) {
            // The message includes the SQL text from getSql, with the placeholder, not the bound
            // localId.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed before the exception propagates, because the throw sits inside
          // the try.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is kept for repeated subscriptions and only returned to the pool on
        // finalize.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<AppointmentDetailEntity> observeByLocalId(final String localId) {
    // The filter is the same as getByLocalId, but here the result is re-queried on every table
    // change rather than read once.
    final String _sql = "SELECT * FROM appointmentsDetail WHERE localId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localId);
    // Any write to appointmentsDetail re-runs this query, including writes to other rows, so
    // subscribers can receive the same entity again with no field changed.
    return RxRoom.createFlowable(__db, false, new String[] {"appointmentsDetail"}, new Callable<AppointmentDetailEntity>() {
      @Override
      public AppointmentDetailEntity call() throws Exception {
        // The query runs on the database's executor thread, not on the thread that subscribed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          final AppointmentDetailEntity _result;
          // Only the first matching row is decoded and emitted for each run.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            // appointmentId is read on every emission, so after updateIdentifiers or
            // updateRemoteId the next item carries the new value under the same localId.
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // DateConverter is the same singleton used when writing, which keeps the text form
            // consistent between what is stored and what is decoded.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            // Any non-zero stored value becomes true.
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // The attendee JSON is parsed again on each emission, producing a new list object
            // every time.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              // The alarm is parsed only when text is stored, otherwise null.
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            // deleteFlag is emitted as stored, so a row marked by updateRemoteId keeps being
            // emitted with deleteFlag true until it is actually deleted.
            _tmpDeleteFlag = _tmp_9 != 0;
            _result = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
          } else {
            // A null result is not emitted as an item: the run produces no value for that
            // invalidation, and the Flowable stays open for later changes.
            _result = null;
          }
          return _result;
        } finally {
          // Closed after every run, so each invalidation opens and closes its own cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on finalize, because the Flowable re-runs the same bound query for as long
        // as it is subscribed.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<AppointmentDetailEntity>> getByMainInviteId(final String mainInviteId) {
    final String _sql = "SELECT * FROM appointmentsDetail where mainInviteId = ?";
    // The query object stays bound to this mainInviteId until finalize returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mainInviteId makes bindString throw when this method is called.
    _statement.bindString(_argIndex, mainInviteId);
    return RxRoom.createSingle(new Callable<List<AppointmentDetailEntity>>() {
      @Override
      public List<AppointmentDetailEntity> call() throws Exception {
        // The query runs at subscription, and a later subscription sees the table as it is at that
        // later moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          // Presized to the number of matching rows, so the list does not grow while it is filled.
          final List<AppointmentDetailEntity> _result = new ArrayList<AppointmentDetailEntity>(_cursor.getCount());
          // Every matching row is decoded in cursor order; when there are no rows, the loop body
          // never runs and an empty list is emitted.
          while(_cursor.moveToNext()) {
            final AppointmentDetailEntity _item;
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            // appointmentId is read per row, so after updateRemoteId every row of this group shows
            // the same new appointmentId.
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // NULL time values were already turned into null before this conversion.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // Each row's attendee JSON is parsed separately, so every entity gets its own list.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              // The alarm is parsed only for rows that store one.
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              // The recurrence is parsed only for rows that store one.
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            // deleteFlag shows whether updateRemoteId has marked this row; marked rows are still
            // returned by this query.
            _tmpDeleteFlag = _tmp_9 != 0;
            // The argument order matches every other reader; one entity is created per row.
            _item = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
            // Added in cursor order, so the list order is the order SQLite produced the rows.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after the whole list is built, or earlier if any row fails to
          // decode.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is given back when the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<AppointmentDetailEntity>> getByInviteId(final String inviteId) {
    final String _sql = "SELECT * FROM appointmentsDetail where inviteId = ?";
    // Acquired from Room's pool for one argument and held for the life of the Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound eagerly; a null inviteId throws here, before any Single exists.
    _statement.bindString(_argIndex, inviteId);
    return RxRoom.createSingle(new Callable<List<AppointmentDetailEntity>>() {
      @Override
      public List<AppointmentDetailEntity> call() throws Exception {
        // Runs on the subscribing thread, which Room rejects if it is the main thread and
        // main-thread queries are not allowed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          // Capacity equals the matched row count, so a common inviteId with many rows allocates
          // once.
          final List<AppointmentDetailEntity> _result = new ArrayList<AppointmentDetailEntity>(_cursor.getCount());
          // Unlike findByInviteId, the loop decodes every matching row instead of the first only.
          while(_cursor.moveToNext()) {
            final AppointmentDetailEntity _item;
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // time becomes an OffsetDateTime through the converter, or the converter's result for
            // null when the column is NULL.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            // Decoded by the non-zero rule.
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // The attendee column is never NULL on rows written by the adapter, which is why no
            // check precedes the parse.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              // Parsed only when the column holds text.
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            _tmpDeleteFlag = _tmp_9 != 0;
            // One entity per row, with the constructor arguments in the same order as in every
            // other reader of this table.
            _item = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
            // Rows keep the order SQLite returned them in, because the query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query to Room's pool once the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<AppointmentDetailEntity>> getListByLocalId(final String localId) {
    // The same filter as getByLocalId and observeByLocalId; only the shape of the result differs.
    final String _sql = "SELECT * FROM appointmentsDetail where localId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // localId must be non-null here, because bindString rejects null when the method is called.
    _statement.bindString(_argIndex, localId);
    return RxRoom.createSingle(new Callable<List<AppointmentDetailEntity>>() {
      @Override
      public List<AppointmentDetailEntity> call() throws Exception {
        // Each subscription runs the query again and builds a new list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteId");
          final int _cursorIndexOfAppointmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentId");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfInvitationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationDate");
          final int _cursorIndexOfRevId = CursorUtil.getColumnIndexOrThrow(_cursor, "revId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneId");
          final int _cursorIndexOfTimezoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneName");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAvailabilityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityStatus");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsOrganiser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrganiser");
          final int _cursorIndexOfAppointmentClass = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentClass");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerName");
          final int _cursorIndexOfOrganizerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "organizerEmail");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "participationStatus");
          final int _cursorIndexOfLocalParticipationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "localParticipationStatus");
          final int _cursorIndexOfCompNum = CursorUtil.getColumnIndexOrThrow(_cursor, "compNum");
          final int _cursorIndexOfAttendees = CursorUtil.getColumnIndexOrThrow(_cursor, "attendees");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
          final int _cursorIndexOfRecur = CursorUtil.getColumnIndexOrThrow(_cursor, "recur");
          final int _cursorIndexOfExceptIdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptIdDate");
          final int _cursorIndexOfExceptTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "exceptTimeZone");
          final int _cursorIndexOfRecurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceId");
          final int _cursorIndexOfIsDraftEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraftEvent");
          final int _cursorIndexOfMainInviteId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainInviteId");
          final int _cursorIndexOfMainIsRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "mainIsRecurrence");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOfflineAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineAlarmId");
          final int _cursorIndexOfCalendarInboxAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInboxAnswer");
          final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteFlag");
          // Presized to the match count, which is zero for an unknown localId.
          final List<AppointmentDetailEntity> _result = new ArrayList<AppointmentDetailEntity>(_cursor.getCount());
          // Every matching row is decoded; with none, the empty list is emitted.
          while(_cursor.moveToNext()) {
            final AppointmentDetailEntity _item;
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpInviteId;
            _tmpInviteId = _cursor.getString(_cursorIndexOfInviteId);
            final int _tmpAppointmentId;
            // Reads the current appointmentId, which may have been rewritten by updateIdentifiers
            // since insertion.
            _tmpAppointmentId = _cursor.getInt(_cursorIndexOfAppointmentId);
            final int _tmpMs;
            _tmpMs = _cursor.getInt(_cursorIndexOfMs);
            final String _tmpInvitationDate;
            _tmpInvitationDate = _cursor.getString(_cursorIndexOfInvitationDate);
            final int _tmpRevId;
            _tmpRevId = _cursor.getInt(_cursorIndexOfRevId);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final OffsetDateTime _tmpTime_1;
            // The converter result for this row's time text, or for null when the column is NULL.
            _tmpTime_1 = DateConverter.INSTANCE.fromIsoString(_tmpTime);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpTimezoneId;
            if (_cursor.isNull(_cursorIndexOfTimezoneId)) {
              _tmpTimezoneId = null;
            } else {
              _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
            }
            final String _tmpTimezoneName;
            if (_cursor.isNull(_cursorIndexOfTimezoneName)) {
              _tmpTimezoneName = null;
            } else {
              _tmpTimezoneName = _cursor.getString(_cursorIndexOfTimezoneName);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpAvailabilityStatus;
            if (_cursor.isNull(_cursorIndexOfAvailabilityStatus)) {
              _tmpAvailabilityStatus = null;
            } else {
              _tmpAvailabilityStatus = _cursor.getString(_cursorIndexOfAvailabilityStatus);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsOrganiser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOrganiser);
            // Any non-zero value decodes as true.
            _tmpIsOrganiser = _tmp != 0;
            final String _tmpAppointmentClass;
            _tmpAppointmentClass = _cursor.getString(_cursorIndexOfAppointmentClass);
            final String _tmpOrganizerName;
            _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            final String _tmpOrganizerEmail;
            _tmpOrganizerEmail = _cursor.getString(_cursorIndexOfOrganizerEmail);
            final int _tmpAllDay;
            _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpParticipationStatus;
            _tmpParticipationStatus = _cursor.getString(_cursorIndexOfParticipationStatus);
            final String _tmpLocalParticipationStatus;
            _tmpLocalParticipationStatus = _cursor.getString(_cursorIndexOfLocalParticipationStatus);
            final String _tmpCompNum;
            _tmpCompNum = _cursor.getString(_cursorIndexOfCompNum);
            final List<AppointmentAttendee> _tmpAttendees;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttendees);
            // The JSON attendee text is parsed for each row in the list.
            _tmpAttendees = __stringListConverter.jsonToAppointmentAttendees(_tmp_1);
            final OffsetDateTime _tmpStartDateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStartDateTime);
            }
            _tmpStartDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_2);
            final OffsetDateTime _tmpEndDateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndDateTime);
            }
            _tmpEndDateTime = DateConverter.INSTANCE.fromIsoString(_tmp_3);
            final AppointmentAlarm _tmpAlarm;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAlarm);
            }
            if (_tmp_4 == null) {
              _tmpAlarm = null;
            } else {
              // Alarm parsing only happens for stored text.
              _tmpAlarm = __stringListConverter.jsonToAlarm(_tmp_4);
            }
            final AppointmentRecur _tmpRecur;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRecur)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfRecur);
            }
            if (_tmp_5 == null) {
              _tmpRecur = null;
            } else {
              // Recurrence parsing only happens for stored text.
              _tmpRecur = __stringListConverter.jsonToRecur(_tmp_5);
            }
            final String _tmpExceptIdDate;
            if (_cursor.isNull(_cursorIndexOfExceptIdDate)) {
              _tmpExceptIdDate = null;
            } else {
              _tmpExceptIdDate = _cursor.getString(_cursorIndexOfExceptIdDate);
            }
            final String _tmpExceptTimeZone;
            if (_cursor.isNull(_cursorIndexOfExceptTimeZone)) {
              _tmpExceptTimeZone = null;
            } else {
              _tmpExceptTimeZone = _cursor.getString(_cursorIndexOfExceptTimeZone);
            }
            final String _tmpRecurrenceId;
            if (_cursor.isNull(_cursorIndexOfRecurrenceId)) {
              _tmpRecurrenceId = null;
            } else {
              _tmpRecurrenceId = _cursor.getString(_cursorIndexOfRecurrenceId);
            }
            final boolean _tmpIsDraftEvent;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDraftEvent);
            _tmpIsDraftEvent = _tmp_6 != 0;
            final String _tmpMainInviteId;
            _tmpMainInviteId = _cursor.getString(_cursorIndexOfMainInviteId);
            final boolean _tmpMainIsRecurrence;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMainIsRecurrence);
            _tmpMainIsRecurrence = _tmp_7 != 0;
            final boolean _tmpException;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfException);
            _tmpException = _tmp_8 != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final Integer _tmpOfflineAlarmId;
            if (_cursor.isNull(_cursorIndexOfOfflineAlarmId)) {
              _tmpOfflineAlarmId = null;
            } else {
              // A NULL offlineAlarmId stays null, and any stored number is boxed as it is.
              _tmpOfflineAlarmId = _cursor.getInt(_cursorIndexOfOfflineAlarmId);
            }
            final String _tmpCalendarInboxAnswer;
            if (_cursor.isNull(_cursorIndexOfCalendarInboxAnswer)) {
              _tmpCalendarInboxAnswer = null;
            } else {
              _tmpCalendarInboxAnswer = _cursor.getString(_cursorIndexOfCalendarInboxAnswer);
            }
            final boolean _tmpDeleteFlag;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteFlag);
            // A row marked by updateRemoteId comes back with deleteFlag true.
            _tmpDeleteFlag = _tmp_9 != 0;
            // Built with the shared forty-argument order.
            _item = new AppointmentDetailEntity(_tmpLocalId,_tmpInviteId,_tmpAppointmentId,_tmpMs,_tmpInvitationDate,_tmpRevId,_tmpTime_1,_tmpCalendarId,_tmpTimezoneId,_tmpTimezoneName,_tmpLocation,_tmpAvailabilityStatus,_tmpStatus,_tmpIsOrganiser,_tmpAppointmentClass,_tmpOrganizerName,_tmpOrganizerEmail,_tmpAllDay,_tmpSubject,_tmpDescription,_tmpContent,_tmpParticipationStatus,_tmpLocalParticipationStatus,_tmpCompNum,_tmpAttendees,_tmpStartDateTime,_tmpEndDateTime,_tmpAlarm,_tmpRecur,_tmpExceptIdDate,_tmpExceptTimeZone,_tmpRecurrenceId,_tmpIsDraftEvent,_tmpMainInviteId,_tmpMainIsRecurrence,_tmpException,_tmpEmail,_tmpOfflineAlarmId,_tmpCalendarInboxAnswer,_tmpDeleteFlag);
            // Appended in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on success and on failure, before the list or the exception
          // leaves the callable.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the Single's callable is finalized, because it may be
        // subscribed more than once before then.
        _statement.release();
      }
    });
  }
}

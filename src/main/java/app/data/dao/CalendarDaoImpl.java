/*
 * Holds the user's calendars in the calendars table and serves them through RxJava. Writes return
 * Completables, observeCalendars returns a Flowable that re-queries on change, and getCalendar
 * returns a Maybe for one lookup. Each write runs on subscription inside its own transaction, and
 * the reusable statements are acquired before that work and released after it. observeCalendars
 * registers the calendars table with the invalidation tracker, so inserts, deletes and flag
 * updates through this database make it emit the full list again. Both readers map rows through
 * __entityCalendar, which turns the stored 0 or 1 back into a boolean.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysabex.yaaniemail.data.entities.EntityCalendar;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the calendars table: the user's calendars and whether each one is shown.
 */
public final class CalendarDaoImpl implements CalendarDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityCalendar> __insertionAdapterOfEntityCalendar;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCalendarChecked;

  public CalendarDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityCalendar = new EntityInsertionAdapter<EntityCalendar>(__db) {
      @Override
      protected String createQuery() {
        // The string id is bound exactly as the caller supplies it, with no nullif. When a new row
        // conflicts on a key, the older row is replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `calendars` (`id`,`name`,`appointmentCount`,`checked`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EntityCalendar value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindLong(3, value.getAppointmentCount());
        // SQLite has no boolean type, so the checked flag is stored as 1 or 0.
        stmt.bindLong(4, value.getChecked() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM calendars";
      }
    };
    this.__preparedStmtOfUpdateCalendarChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE calendars SET checked = ? WHERE id = ?";
      }
    };
  }

  @Override
  public Completable insertCalendars(final List<EntityCalendar> calendarEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All calendars in the list go in one transaction, so either every row is written or
          // none is.
          __insertionAdapterOfEntityCalendar.insert(calendarEntities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Clearing the table triggers observeCalendars, which then emits an empty list.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<EntityCalendar>> observeCalendars() {
    // The query is acquired once per call to observeCalendars and reused for every re-query that
    // the Flowable makes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM calendars", 0);
    // The false argument means the read is not wrapped in a transaction. The table-name array
    // lists what the invalidation tracker watches before it re-runs the callable.
    return RxRoom.createFlowable(__db, false, new String[] {"calendars"}, new Callable<List<EntityCalendar>>() {
      @Override
      public List<EntityCalendar> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A new list is built from scratch on every emission.
          final List<EntityCalendar> _result = new ArrayList<EntityCalendar>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCalendar(_cursor));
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

  @Override
  public Completable updateCalendarChecked(final String calendarId, final boolean isChecked) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCalendarChecked.acquire();
        // true binds 1 and false binds 0. An id that matches no row updates nothing, and the
        // Completable still completes normally.
        _stmt.bindLong(1, isChecked ? 1 : 0);
        _stmt.bindString(2, calendarId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCalendarChecked.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<EntityCalendar> getCalendar(final String calendarId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM calendars WHERE id = ?", 1);
    _statement.bindString(1, calendarId);
    // Maybe.fromCallable is not tied to the invalidation tracker, so the query runs once per
    // subscription and emits no later changes.
    return Maybe.fromCallable(new Callable<EntityCalendar>() {
      @Override
      public EntityCalendar call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No row completes the Maybe empty.
          return _cursor.moveToFirst() ? __entityCalendar(_cursor) : null;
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
   * The four column indexes are looked up on every call, which means once per row in
   * observeCalendars. Any nonzero checked value reads as true.
   */
  private static EntityCalendar __entityCalendar(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfAppointmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentCount");
    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
    return new EntityCalendar(
        _cursor.getString(_cursorIndexOfId),
        _cursor.getString(_cursorIndexOfName),
        _cursor.getInt(_cursorIndexOfAppointmentCount),
        _cursor.getInt(_cursorIndexOfChecked) != 0);
  }

  /**
   * Returns an empty list because this DAO needs no converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

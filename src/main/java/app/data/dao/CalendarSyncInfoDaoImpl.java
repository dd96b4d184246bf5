/*
 * Records the time of the last calendar sync and reads it back through RxJava types.
 * insertSyncInfo writes a row inside a transaction when its Completable is subscribed.
 * getLastSyncTime emits the largest stored lastSyncTime as a Single, or fails when there is none.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.CalendarSyncInfo;

/**
 * Room DAO for the calendarSyncInfo table, which keeps the time of the last calendar sync.
 */
public final class CalendarSyncInfoDaoImpl implements CalendarSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CalendarSyncInfo> __insertionAdapterOfCalendarSyncInfo;

  public CalendarSyncInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarSyncInfo = new EntityInsertionAdapter<CalendarSyncInfo>(__db) {
      @Override
      protected String createQuery() {
        // Every write uses the same indexKey, so the new time replaces the old row.
        return "INSERT OR REPLACE INTO `calendarSyncInfo` (`indexKey`,`lastSyncTime`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CalendarSyncInfo value) {
        // Both columns are bound as integers.
        stmt.bindLong(1, value.getIndexKey());
        stmt.bindLong(2, value.getLastSyncTime());
      }
    };
  }

  @Override
  public Single<Long> getLastSyncTime() {
    // Ordering newest first with LIMIT 1 picks the latest value even if several rows exist: rows
    // holding 100 and 250 give 250.
    final String _sql = "SELECT lastSyncTime FROM calendarSyncInfo ORDER BY lastSyncTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A row whose lastSyncTime is NULL is handled the same way as no row at all, instead of
          // being read as a number.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getLong(0);
          }
          // Before the first sync there is no row; the Single fails instead of emitting null.
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this callable is finalized, so repeated
        // subscriptions keep reusing the same bound query.
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertSyncInfo(final CalendarSyncInfo entityCalendarSyncInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A single entity is inserted, but it still gets its own transaction so that it commits
          // as one write.
          __insertionAdapterOfCalendarSyncInfo.insert(entityCalendarSyncInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns an empty list because this DAO needs no converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

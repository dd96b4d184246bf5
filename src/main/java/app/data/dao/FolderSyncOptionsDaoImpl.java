/*
 * Keeps per-folder sync bookkeeping in the folderSyncOptions table, keyed by folderId: the last
 * sync time, uidNext, highestModSeq and uidValidity. Only saveSyncOptions inserts rows. The two
 * update methods change an existing row and leave the table alone when no row matches.
 * isSyncEnabled counts any row as enabled, so a folder counts as synced only after saveSyncOptions
 * has run for it. Reads run on the caller's thread, except observeLastSyncTime, which returns a
 * Single that queries once per subscription.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FolderSyncOptionsDaoImpl implements FolderSyncOptionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntityFolderSyncOptions> __insertionAdapterOfEntityFolderSyncOptions;

  /**
   * Holds SQL that sets only lastSyncTime for one folder; setLastSyncTime is its only user here.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUidValidity;

  /**
   * Holds SQL that sets uidValidity, highestModSeq and uidNext together for one folder;
   * updateSyncState is its only user.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncState;

  public FolderSyncOptionsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityFolderSyncOptions = new EntityInsertionAdapter<EntityFolderSyncOptions>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means saving options for a folder that already has a row replaces all
        // five columns of that row.
        return "INSERT OR REPLACE INTO `folderSyncOptions` (`folderId`,`lastSyncTime`,`uidNext`,`highestModSeq`,`uidValidity`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, EntityFolderSyncOptions value) {
        stmt.bindString(1, value.getFolderId());
        stmt.bindLong(2, value.getLastSyncTime());
        stmt.bindLong(3, value.getUidNext());
        stmt.bindLong(4, value.getHighestModSeq());
        stmt.bindLong(5, value.getUidValidity());
      }
    };
    this.__preparedStmtOfUpdateUidValidity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE folderSyncOptions SET lastSyncTime = ? WHERE folderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is uidValidity, highestModSeq, uidNext, folderId, which differs
        // from the parameter order of updateSyncState.
        final String _query = "UPDATE folderSyncOptions SET uidValidity = ?, highestModSeq = ?, uidNext = ? WHERE folderId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveSyncOptions(final EntityFolderSyncOptions syncOptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs in its own transaction, so a failing insert leaves the previous row in place.
      __insertionAdapterOfEntityFolderSyncOptions.insert(syncOptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setLastSyncTime(final long newLastSyncTime, final String folderId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUidValidity.acquire();
    int _argIndex = 1;
    // newLastSyncTime fills the SET placeholder and folderId fills the WHERE placeholder.
    _stmt.bindLong(_argIndex, newLastSyncTime);
    _argIndex = 2;
    _stmt.bindString(_argIndex, folderId);
    try {
      __db.beginTransaction();
      try {
        // With no row for folderId, zero rows change and no row is created.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUidValidity.release(_stmt);
    }
  }

  @Override
  public void updateSyncState(final String folderId, final long uidValidity, final long uidNext,
      final long highestModSeq) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncState.acquire();
    int _argIndex = 1;
    // Binding follows the SQL's placeholder order, not the parameter order. Example:
    // updateSyncState("f", 7, 120, 900) binds 7, 900, 120, "f".
    _stmt.bindLong(_argIndex, uidValidity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, highestModSeq);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uidNext);
    _argIndex = 4;
    _stmt.bindString(_argIndex, folderId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSyncState.release(_stmt);
    }
  }

  @Override
  public long getLastSyncTime(final String folderId) {
    final String _sql = "SELECT lastSyncTime FROM folderSyncOptions WHERE folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // A missing row yields 0L, which callers cannot tell apart from a stored time of 0.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because this synchronous query runs only once.
      _statement.release();
    }
  }

  @Override
  public boolean isSyncEnabled(final String folderId) {
    // EXISTS always yields exactly one row holding 0 or 1, so the result is true exactly when a
    // row exists for folderId.
    final String _sql = "SELECT EXISTS(SELECT * FROM folderSyncOptions WHERE folderId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public io.reactivex.Single<Long> observeLastSyncTime(final String folderId) {
    final String _sql = "SELECT lastSyncTime FROM folderSyncOptions WHERE folderId= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // A NULL lastSyncTime is treated like a missing row and ends in the same error below.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            // Either no row or a NULL value makes the Single fail with EmptyResultSetException
            // instead of emitting.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage collected, since each subscription
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public EntityFolderSyncOptions getSyncOptions(final String folderId) {
    final String _sql = "SELECT * FROM folderSyncOptions WHERE folderId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfLastSyncTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTime");
      final int _cursorIndexOfUidNext = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uidNext");
      final int _cursorIndexOfHighestModSeq = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highestModSeq");
      final int _cursorIndexOfUidValidity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uidValidity");
      final EntityFolderSyncOptions _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final long _tmpLastSyncTime;
        _tmpLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
        final long _tmpUidNext;
        _tmpUidNext = _cursor.getLong(_cursorIndexOfUidNext);
        final long _tmpHighestModSeq;
        _tmpHighestModSeq = _cursor.getLong(_cursorIndexOfHighestModSeq);
        final long _tmpUidValidity;
        _tmpUidValidity = _cursor.getLong(_cursorIndexOfUidValidity);
        _result = new EntityFolderSyncOptions(_tmpFolderId,_tmpLastSyncTime,_tmpUidNext,_tmpHighestModSeq,_tmpUidValidity);
      } else {
        // Returns null when the folder has no row, rather than throwing as observeLastSyncTime
        // does.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

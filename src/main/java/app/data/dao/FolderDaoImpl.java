/*
 * Stores and reads folder rows in the folders table of a Room database. The constructor builds one
 * insert adapter and five reusable SQL statements on the same database. Each write method acquires
 * a statement, binds its arguments, runs it inside a transaction and releases it in a finally
 * block. The plain void methods run at once on the caller's thread. The Completable, Single,
 * Flowable and Flow results do nothing until they are subscribed or collected. Two statements
 * recompute a folder's unread column from rows of the listItems table, so those counts depend on
 * that table's flags.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.sysabex.yaaniemail.data.entities.EntityFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class FolderDaoImpl implements FolderDao {
  /**
   * Database that every statement and query here runs against; the transactions opened through it
   * wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes folders rows with INSERT OR REPLACE, so a row that clashes with an existing key
   * replaces it; insertFolders, insertFolder and updateFolder all go through it.
   */
  private final EntityInsertionAdapter<EntityFolder> __insertionAdapterOfEntityFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Recount statement that deleteFolder runs; it only rewrites the unread column of one folder
   * row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadStatus;

  /**
   * Recount statement that clearFolderContent runs; it differs from the one above by ignoring each
   * item's unread flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetUnread;

  public FolderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityFolder = new EntityInsertionAdapter<EntityFolder>(__db) {
      @Override
      protected String createQuery() {
        // The column order in this SQL fixes bind indexes 1 to 7 below, so the two must change
        // together.
        return "INSERT OR REPLACE INTO `folders` (`children`,`id`,`mailCount`,`name`,`unread`,`folderType`,`folderSize`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, EntityFolder value) {
        // children, unread, folderType and folderSize are bound as integers; id, mailCount and
        // name are bound as text.
        stmt.bindLong(1, value.getChildren());
        stmt.bindString(2, value.getId());
        stmt.bindString(3, value.getMailCount());
        stmt.bindString(4, value.getName());
        stmt.bindLong(5, value.getUnread());
        stmt.bindLong(6, value.getFolderType());
        stmt.bindLong(7, value.getFolderSize());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folders";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folders WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE folders SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder filters the subquery and the second picks the folder row. Example:
        // folder A has 3 listItems rows, 2 of them unread, and one of those 2 is permanently
        // deleted; A's unread becomes 1.
        final String _query = "UPDATE folders SET unread = (SELECT COUNT(*) FROM listItems WHERE localUnreadStatus = 1 AND localDestinationFolderId = ? AND localPermanentDelete = 0) WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Counts every item still in the folder, read or not. Example: the same 3 rows for folder
        // A with 1 permanently deleted gives unread = 2.
        final String _query = "UPDATE folders SET unread = (SELECT COUNT(*) FROM listItems WHERE localDestinationFolderId = ? AND localPermanentDelete = 0) WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because none of the queries here needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertFolders(final List<EntityFolder> folders) {
    // Fails fast when called inside a suspending transaction, where this blocking write is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any row makes endTransaction
      // roll back every row. An empty list commits with no change.
      __insertionAdapterOfEntityFolder.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Completable insertFolder(final EntityFolder folder) {
    // fromCallable defers the insert until subscription; it runs on the subscribing thread, and
    // each new subscription inserts again.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEntityFolder.insert(folder);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void updateFolder(final EntityFolder folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the adapter uses INSERT OR REPLACE, updating a folder whose row is missing inserts
      // it rather than doing nothing.
      __insertionAdapterOfEntityFolder.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFolders(final List<EntityFolder> folderList) {
    // Runs the interface's default implementation inside a single transaction.
    __db.beginTransaction();
    try {
      // Passing this lets the default code call back into this DAO. Any transactions those calls
      // open nest inside the one begun above, so the replacement commits or rolls back as a whole.
      FolderDao.DefaultImpls.replaceFolders(this, folderList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Completable renameFolder(final String folderId, final String newName) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared compiled statement is borrowed here. Binding newName to index 1 and folderId
        // to index 2 follows "SET name = ? WHERE id = ?".
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, folderId);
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
          // Releasing in finally hands the shared statement back even when the update or the
          // transaction throws.
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable deleteFolder(final String folderId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Runs the unread recount with folderId on both placeholders. The folder row stays; only
        // its unread column is rewritten from listItems.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadStatus.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, folderId);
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
          __preparedStmtOfUpdateUnreadStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable clearFolderContent(final String folderId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Sets unread to the number of the folder's listItems rows that are not permanently
        // deleted; listItems itself is left unchanged.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfResetUnread.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, folderId);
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
          __preparedStmtOfResetUnread.release(_stmt);
        }
      }
    });
  }

  @Override
  public void clearFolders() {
    __db.assertNotSuspendingTransaction();
    // Runs at once on the caller's thread and removes every row in folders; an empty table is not
    // an error.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Completable hideFolder(final String folderId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Removes the folders row with this id; if no row matches, nothing changes and no error is
        // raised.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folderId);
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Single<EntityFolder> getFolder(final String id) {
    final String _sql = "SELECT * FROM folders WHERE id = ?";
    // Takes a pooled query with one argument slot. It is released only in finalize, because the
    // Single may run call() once per subscription and needs the bound statement each time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return RxRoom.createSingle(new Callable<EntityFolder>() {
      @Override
      public EntityFolder call() throws Exception {
        // The false argument leaves the cursor uncopied and null passes no cancellation signal;
        // the finally block closes the cursor after every run.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "children");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailCount");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfFolderType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
          final int _cursorIndexOfFolderSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderSize");
          final EntityFolder _result;
          if (_cursor.moveToFirst()) {
            final int _tmpChildren;
            _tmpChildren = _cursor.getInt(_cursorIndexOfChildren);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMailCount;
            _tmpMailCount = _cursor.getString(_cursorIndexOfMailCount);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpFolderType;
            _tmpFolderType = _cursor.getInt(_cursorIndexOfFolderType);
            _result = new EntityFolder(_tmpChildren,_tmpId,_tmpMailCount,_tmpName,_tmpUnread,_tmpFolderType,_cursor.getLong(_cursorIndexOfFolderSize));
          } else {
            _result = null;
          }
          // With no matching row, the Single fails with EmptyResultSetException instead of
          // emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage collected, since no single run
        // knows it is the last.
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Single<List<String>> getFolderIds() {
    final String _sql = "SELECT id FROM folders ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count; an empty table yields an empty list, not an
          // error.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Index 0 is safe because id is the only selected column.
            _item = _cursor.getString(0);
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

  @Override
  public io.reactivex.Single<List<EntityFolder>> getAllFolders() {
    final String _sql = "SELECT * FROM folders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<EntityFolder>>() {
      @Override
      public List<EntityFolder> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "children");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailCount");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfFolderType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
          final int _cursorIndexOfFolderSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderSize");
          // The list is presized to the row count, and rows come back in whatever order SQLite
          // returns them, since the query has no ORDER BY.
          final List<EntityFolder> _result = new ArrayList<EntityFolder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EntityFolder _item;
            final int _tmpChildren;
            _tmpChildren = _cursor.getInt(_cursorIndexOfChildren);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMailCount;
            _tmpMailCount = _cursor.getString(_cursorIndexOfMailCount);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpFolderType;
            _tmpFolderType = _cursor.getInt(_cursorIndexOfFolderType);
            _item = new EntityFolder(_tmpChildren,_tmpId,_tmpMailCount,_tmpName,_tmpUnread,_tmpFolderType,_cursor.getLong(_cursorIndexOfFolderSize));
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

  @Override
  public Flow<EntityFolder> observeFolder(final String id) {
    final String _sql = "SELECT * FROM folders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // Re-runs the query whenever Room marks the folders table changed. Writes that touch only
    // listItems do not trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"folders"}, new Callable<EntityFolder>() {
      @Override
      public EntityFolder call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "children");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailCount");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfFolderType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
          final int _cursorIndexOfFolderSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderSize");
          final EntityFolder _result;
          if (_cursor.moveToFirst()) {
            final int _tmpChildren;
            _tmpChildren = _cursor.getInt(_cursorIndexOfChildren);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMailCount;
            _tmpMailCount = _cursor.getString(_cursorIndexOfMailCount);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpFolderType;
            _tmpFolderType = _cursor.getInt(_cursorIndexOfFolderType);
            _result = new EntityFolder(_tmpChildren,_tmpId,_tmpMailCount,_tmpName,_tmpUnread,_tmpFolderType,_cursor.getLong(_cursorIndexOfFolderSize));
          } else {
            // Unlike getFolder, a missing row is emitted as null rather than raised as an error.
            _result = null;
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
  public io.reactivex.Flowable<List<EntityFolder>> observeFolders() {
    final String _sql = "SELECT * FROM folders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full folder list again after every change to the folders table; the first emission
    // comes on subscription.
    return RxRoom.createFlowable(__db, false, new String[]{"folders"}, new Callable<List<EntityFolder>>() {
      @Override
      public List<EntityFolder> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "children");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMailCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailCount");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfFolderType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
          final int _cursorIndexOfFolderSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderSize");
          final List<EntityFolder> _result = new ArrayList<EntityFolder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EntityFolder _item;
            final int _tmpChildren;
            _tmpChildren = _cursor.getInt(_cursorIndexOfChildren);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMailCount;
            _tmpMailCount = _cursor.getString(_cursorIndexOfMailCount);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpFolderType;
            _tmpFolderType = _cursor.getInt(_cursorIndexOfFolderType);
            _item = new EntityFolder(_tmpChildren,_tmpId,_tmpMailCount,_tmpName,_tmpUnread,_tmpFolderType,_cursor.getLong(_cursorIndexOfFolderSize));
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
}

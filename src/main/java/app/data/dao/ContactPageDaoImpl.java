/*
 * Stores and looks up, per contact id, a saved paging position: previous and next page numbers
 * that may be null, the current page, and the index within that response. Each method takes a
 * Continuation, so Kotlin callers see suspend functions. CoroutinesRoom.execute runs the writes in
 * a transaction context and the read with a cancellation signal. The insertion adapter and the
 * delete statement are built once in the constructor and reused by every call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysabex.yaaniemail.contacts.database.local.ContactPageEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for contact_pages: the page of the contact list response each contact came from.
 */
public final class ContactPageDaoImpl implements ContactPageDao {
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO and reused for every insertPages call.
   */
  private final EntityInsertionAdapter<ContactPageEntity> __insertionAdapterOfContactPageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactPageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactPageEntity = new EntityInsertionAdapter<ContactPageEntity>(__db) {
      @Override
      protected String createQuery() {
        // A row that conflicts on a unique or primary key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `contact_pages` (`contactId`,`previousPage`,`nextPage`,`currentPage`,`indexInResponse`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ContactPageEntity value) {
        // Placeholders follow the column order of the INSERT, so a new column means changing the
        // query and these indices together.
        stmt.bindString(1, value.getContactId());
        // Previous and next page are nullable and go in as SQL NULL. Current page and index are
        // always bound as numbers.
        if (value.getPreviousPage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPreviousPage());
        }
        if (value.getNextPage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getNextPage());
        }
        stmt.bindLong(4, value.getCurrentPage());
        stmt.bindLong(5, value.getIndexInResponse());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM contact_pages";
      }
    };
  }

  @Override
  public Object insertPages(final List<ContactPageEntity> pages, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction. If an insert throws before
          // setTransactionSuccessful, endTransaction rolls back every row of this call. An empty
          // list writes nothing.
          __insertionAdapterOfContactPageEntity.insert(pages);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPage(final String contactId, final Continuation<? super ContactPageEntity> $completion) {
    // The pooled query is bound here, before execute, and the callable releases it once its single
    // run ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact_pages WHERE contactId = ?", 1);
    _statement.bindString(1, contactId);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<ContactPageEntity>() {
      @Override
      public ContactPageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns null when no row matches; when several match, only the first is read.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          // Columns are looked up by name because of SELECT *, and a missing column throws instead
          // of reading a wrong index.
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPreviousPage = CursorUtil.getColumnIndexOrThrow(_cursor, "previousPage");
          final int _cursorIndexOfNextPage = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPage");
          final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPage");
          final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
          // isNull keeps absent page numbers null, while the two non-null columns are read with
          // getInt directly.
          return new ContactPageEntity(
              _cursor.getString(_cursorIndexOfContactId),
              _cursor.isNull(_cursorIndexOfPreviousPage) ? null : _cursor.getInt(_cursorIndexOfPreviousPage),
              _cursor.isNull(_cursorIndexOfNextPage) ? null : _cursor.getInt(_cursorIndexOfNextPage),
              _cursor.getInt(_cursorIndexOfCurrentPage),
              _cursor.getInt(_cursorIndexOfIndexInResponse));
        } finally {
          // Closing and releasing in finally keeps the cursor and pooled query from leaking when
          // reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire reuses the one compiled DELETE, and the finally below hands it back even if the
        // delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row, so getPage returns null for any id afterwards.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empty, so no converter instance has to be provided for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

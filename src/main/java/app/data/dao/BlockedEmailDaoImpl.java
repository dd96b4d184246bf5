/*
 * Keeps the set of blocked sender addresses in the block_emails table and exposes it through
 * RxJava types. The write methods return Completables, and their work runs only when they are
 * subscribed, not when the method is called. That work is opening a transaction and executing the
 * statement. exists acquires and binds its query immediately, runs the lookup on subscription, and
 * returns the statement to the pool only when the callable is finalized. The constructor prepares
 * the insert adapter and a reusable delete-all statement, both tied to the same database.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.BlockedEmail;

/**
 * Room DAO for the block_emails table: one row per blocked sender address.
 */
public final class BlockedEmailDaoImpl implements EmailAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedEmail> __insertionAdapterOfBlockedEmail;

  /**
   * A compiled statement that is shared between calls. Every acquire must be paired with a release
   * so that later callers can get it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlockedEmailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedEmail = new EntityInsertionAdapter<BlockedEmail>(__db) {
      @Override
      protected String createQuery() {
        // Blocking an address twice keeps one row.
        return "INSERT OR REPLACE INTO `block_emails` (`email`) VALUES (?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BlockedEmail value) {
        stmt.bindString(1, value.getEmail());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM block_emails";
      }
    };
  }

  @Override
  public Single<Boolean> exists(final String email) {
    // EXISTS always yields exactly one row holding 0 or 1, so the Single always emits a value.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM block_emails WHERE email = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, email);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A 1 maps to true and a 0 maps to false.
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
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
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is released in the finally block, so it is free again even if the delete
        // throws.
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
  public Completable addEmails(final List<BlockedEmail> emails) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction, so an exception on any address rolls
          // back every address in this call.
          __insertionAdapterOfBlockedEmail.insert(emails);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable removeEmails(final List<String> emailsToDelete) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Writes one placeholder per address, so three addresses give "IN (?,?,?)". The SQL is
        // rebuilt on each subscription because its length depends on the list.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM block_emails WHERE email IN (");
        StringUtil.appendPlaceholders(_stringBuilder, emailsToDelete.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        // Placeholders are numbered from 1 and follow the list's iteration order.
        for (String _item : emailsToDelete) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins, so only the delete
        // itself runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

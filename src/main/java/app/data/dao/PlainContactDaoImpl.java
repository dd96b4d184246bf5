/*
 * Writes PlainContactEntity rows into contacts, one at a time or as a batch, and can empty the
 * table; it offers no reads. Before binding, the emails list and the extensions attributes become
 * JSON strings through the two converter fields, and the two flags become 1 or 0. Each write runs
 * through CoroutinesRoom.execute inside a Room transaction. That transaction is what lets flows
 * watching contacts, such as ContactFavoriteDao.observeContactIdByEmail, re-run afterwards.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.entity.ExtensionsAttributeConverter;
import app.contacts.entity.PlainContactEntity;

import data.converter.StringListConverter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO (PlainContactDao) for the contacts table; the list columns are stored as JSON text.
 */
public final class PlainContactDaoImpl implements PlainContactDao {
  private final RoomDatabase __db;

  /**
   * Turns getEmails() into the JSON text for column 6.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Turns getExtensionsAttributes() into the JSON text for column 19.
   */
  private final ExtensionsAttributeConverter __extensionsAttributeConverter = new ExtensionsAttributeConverter();

  private final EntityInsertionAdapter<PlainContactEntity> __insertionAdapterOfPlainContactEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlainContactDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlainContactEntity = new EntityInsertionAdapter<PlainContactEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There are 19 columns and 19 placeholders, and bind fills indices 1 to 19 in this order,
        // so a new column needs a matching change in both. A row that conflicts with an existing
        // key is replaced as a whole.
        return "INSERT OR REPLACE INTO `contacts` (`contactId`,`fullName`,`firstName`,`lastName`,`email`,`emails`,`notes`,`jobTitle`,`company`,`isGlobal`,`isOtherFirm`,`manager`,`registerNo`,`function`,`group`,`team`,`officeLocation`,`department`,`extensionsAttributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlainContactEntity entity) {
        // Every string is bound with bindString and no null check, so each getter and each
        // converter result here must be non-null; Android's statement binding rejects a null
        // string.
        statement.bindString(1, entity.getContactId());
        statement.bindString(2, entity.getFullName());
        statement.bindString(3, entity.getFirstName());
        statement.bindString(4, entity.getLastName());
        statement.bindString(5, entity.getEmail());
        final String _tmp = __stringListConverter.stringListToJson(entity.getEmails());
        statement.bindString(6, _tmp);
        statement.bindString(7, entity.getNotes());
        statement.bindString(8, entity.getJobTitle());
        statement.bindString(9, entity.getCompany());
        // Booleans are stored as 1 for true and 0 for false.
        final int _tmp_1 = entity.isGlobal() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isOtherFirm() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        statement.bindString(12, entity.getManager());
        statement.bindString(13, entity.getRegisterNo());
        statement.bindString(14, entity.getFunction());
        statement.bindString(15, entity.getGroup());
        statement.bindString(16, entity.getTeam());
        statement.bindString(17, entity.getOfficeLocation());
        statement.bindString(18, entity.getDepartment());
        final String _tmp_3 = __extensionsAttributeConverter.toJson(entity.getExtensionsAttributes());
        statement.bindString(19, _tmp_3);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
  }

  @Override
  public Object insertContact(final PlainContactEntity plainContact,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A single row, written in its own transaction.
          __insertionAdapterOfPlainContactEntity.insert(plainContact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertContacts(final List<PlainContactEntity> plainContact,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities of the list commit together; if one insert throws, none of them do.
          __insertionAdapterOfPlainContactEntity.insert(plainContact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The outer finally returns the statement to its pool even when beginTransaction itself
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Empties contacts, so afterwards ContactFavoriteDao.contactIdByEmail returns null and
            // isCached returns false for every id.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empty: the two converters come from this class's own fields, so none has to be supplied from
   * outside.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}

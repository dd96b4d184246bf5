/*
 * Stores contacts' phone numbers in the contact_phones table through Room, as suspend calls for
 * batch insert, delete by contact and delete of all rows. The constructor builds one insertion
 * adapter and two shared delete statements against the given database. Each operation is handed to
 * CoroutinesRoom.execute and runs inside its own transaction, so a batch either commits whole or
 * rolls back whole. Phone types are written as their enum constant names by the private mapper,
 * and an inserted row that clashes with a stored key replaces that row.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.entity.ContactPhoneEntity;

import com.sysabex.yaaniemail.contacts.core.domain.PhoneType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ContactPhoneDaoImpl implements ContactPhoneDao {
   private final RoomDatabase database;

   /**
    * Binds one ContactPhoneEntity per row; insert with a list reuses the same compiled statement
    * for every element of that list.
    */
   private final EntityInsertionAdapter<ContactPhoneEntity> insertionAdapter;

   /**
    * Pooled statement shared across calls; acquire and release must be paired, which the delete
    * methods do in finally blocks.
    */
   private final SharedSQLiteStatement deleteByContactStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   public ContactPhoneDaoImpl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<ContactPhoneEntity>(__db) {
        @Override
        @NonNull
        protected String createQuery() {
          // OR REPLACE deletes a row that conflicts with a uniqueness constraint and writes the
          // new one, so re-inserting a phone with an existing phoneId overwrites it instead of
          // failing. nullif(?, 0) only rewrites 0: a rowId of 7 is stored as 7 and may replace the
          // row with that id.
          return "INSERT OR REPLACE INTO `contact_phones` (`phoneType`,`phoneNumber`,`contactId`,`phoneId`) VALUES (?,?,?,nullif(?, 0))";
        }

        @Override
        protected void bind(@NonNull final SupportSQLiteStatement statement,
            @NonNull final ContactPhoneEntity entity) {
          // Placeholders are 1-based and follow the column order in the query; the type goes
          // through the enum mapper, which throws for a value it has no case for.
          statement.bindString(1, __PhoneType_enumToString(entity.getPhoneType()));
          statement.bindString(2, entity.getPhoneNumber());
          statement.bindString(3, entity.getContactId());
          // A zero id is stored as NULL so that SQLite assigns a new row id
          statement.bindLong(4, entity.getRowId());
        }
      };
      this.deleteByContactStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_phones WHERE contactId = ? ";
          return _query;
        }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_phones";
          return _query;
        }
      };
   }

   @Override
   public Object insertPhones(final List<ContactPhoneEntity> phones, final Continuation<? super Unit> $completion) {
      // true tells Room that the callable runs a transaction, so Room dispatches it on the
      // database's transaction executor; the suspend call completes with Unit.
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // One transaction for the whole list: if any insert throws, setTransactionSuccessful is
          // skipped and endTransaction rolls back every row of this call. An empty list commits
          // nothing.
          database.beginTransaction();
          try {
            insertionAdapter.insert(phones);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        }
      }, $completion);
   }

   @Override
   public Object deleteByContactId(final String contactId, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // The statement is acquired and bound before the transaction begins and is released only
          // after it ends.
          final SupportSQLiteStatement _stmt = deleteByContactStatement.acquire();
          int _argIndex = 1;
          // contactId fills the only placeholder; every phone row of that contact is removed, and
          // an id with no rows deletes nothing and still commits.
          _stmt.bindString(_argIndex, contactId);
          try {
            database.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          } finally {
            // Runs after endTransaction, even when the delete throws, so the shared statement can
            // be handed out again.
            deleteByContactStatement.release(_stmt);
          }
        }
      }, $completion);
   }

   @Override
   public Object deleteAll(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
          try {
            database.beginTransaction();
            try {
              // No WHERE clause: empties contact_phones in a single statement.
              _stmt.executeUpdateDelete();
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          } finally {
            deleteAllStatement.release(_stmt);
          }
        }
      }, $completion);
   }

   /**
    * Maps each PhoneType constant to its name, for example WORK to "WORK"; the default branch
    * throws IllegalArgumentException, which aborts and rolls back the insert batch that hit it.
    */
   private String __PhoneType_enumToString(@NonNull final PhoneType _value) {
     switch (_value) {
       case MOBILE: return "MOBILE";
       case HOME: return "HOME";
       case WORK: return "WORK";
       case OTHER: return "OTHER";
       default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
     }
   }

   /**
    * Empty because the only enum column is mapped by the private method above, not by a type
    * converter.
    */
   public static List<Class<?>> getRequiredConverters() {
     return Collections.emptyList();
   }
}

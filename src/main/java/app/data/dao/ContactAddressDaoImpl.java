/*
 * Writes and deletes contacts' postal addresses in the contact_addresses table. Each method is a
 * suspend function that runs its callable through CoroutinesRoom.execute with the caller's
 * Continuation. The true argument asks for a transaction context, and each callable also opens its
 * own transaction around its statement. Address types are stored by enum name, and a rowId of 0
 * lets SQLite assign the addressId. The two delete statements are compiled once and shared across
 * calls.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.entity.ContactAddressEntity;

import com.sysabex.yaaniemail.contacts.core.domain.AddressType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the contact_addresses table; the entity's rowId is stored in the addressId column.
 */
public final class ContactAddressDaoImpl implements ContactAddressDao {
   private final RoomDatabase database;

   /**
    * Binds eight columns per entity, in the same order as the column list in its query.
    */
   private final EntityInsertionAdapter<ContactAddressEntity> insertionAdapter;

   private final SharedSQLiteStatement deleteByContactStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   public ContactAddressDaoImpl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<ContactAddressEntity>(__db) {
        @Override
        @NonNull
        protected String createQuery() {
          // nullif turns a rowId of 0 into NULL, so SQLite gives a new address the next id. A
          // nonzero rowId is written as given.
          return "INSERT OR REPLACE INTO `contact_addresses` (`addressType`,`city`,`country`,`postalCode`,`state`,`street`,`contactId`,`addressId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
        }

        @Override
        protected void bind(@NonNull final SupportSQLiteStatement statement,
            @NonNull final ContactAddressEntity entity) {
          // The enum is converted to text by the switch below. A value that switch does not list
          // throws, and the exception aborts the whole insert batch.
          statement.bindString(1, __AddressType_enumToString(entity.getAddressType()));
          statement.bindString(2, entity.getCity());
          statement.bindString(3, entity.getCountry());
          statement.bindString(4, entity.getPostalCode());
          statement.bindString(5, entity.getState());
          statement.bindString(6, entity.getStreet());
          statement.bindString(7, entity.getContactId());
          // The rowId is bound as a long so that a 0 reaches nullif unchanged.
          statement.bindLong(8, entity.getRowId());
        }
      };
      this.deleteByContactStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_addresses WHERE contactId = ? ";
          return _query;
        }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_addresses";
          return _query;
        }
      };
   }

   @Override
   public Object insertAddresses(final List<ContactAddressEntity> addresses, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          database.beginTransaction();
          try {
            // The whole list is written in one transaction, so an exception on any address leaves
            // none of this batch stored.
            insertionAdapter.insert(addresses);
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
          // The contact id is bound before the transaction opens. The outer finally returns the
          // shared statement whether or not the delete succeeds.
          final SupportSQLiteStatement _stmt = deleteByContactStatement.acquire();
          int _argIndex = 1;
          _stmt.bindString(_argIndex, contactId);
          try {
            database.beginTransaction();
            try {
              // Removes every address belonging to that contact. An id with no addresses deletes
              // nothing and still completes.
              _stmt.executeUpdateDelete();
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          } finally {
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
          // Unlike deleteByContactId, this removes the addresses of every contact.
          final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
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
            deleteAllStatement.release(_stmt);
          }
        }
      }, $completion);
   }

   /**
    * Each of the three constants is stored as its own name. Any other value reaching the default
    * branch throws instead of writing unknown text.
    */
   private String __AddressType_enumToString(@NonNull final AddressType _value) {
     switch (_value) {
       case HOME: return "HOME";
       case WORK: return "WORK";
       case OTHER: return "OTHER";
       default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
     }
   }

   /**
    * Returns an empty list because this DAO needs no converter classes.
    */
   public static List<Class<?>> getRequiredConverters() {
     return Collections.emptyList();
   }
}

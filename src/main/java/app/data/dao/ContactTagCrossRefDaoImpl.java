/*
 * Stores links between contacts and tag names in the contact_tag_cross_ref table through Room, as
 * suspend calls for batch insert, delete of one contact's links and delete of all links. Each
 * operation is handed to CoroutinesRoom.execute and runs in its own transaction. The two delete
 * statements are pooled and released in finally blocks. Inserts skip a link that clashes with a
 * stored key instead of failing the batch.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.entity.ContactTagCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ContactTagCrossRefDaoImpl implements ContactTagCrossRefDao {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<ContactTagCrossRef> insertionAdapter;

   private final SharedSQLiteStatement deleteByContactStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   public ContactTagCrossRefDaoImpl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<ContactTagCrossRef>(__db) {
        @Override
        @NonNull
        protected String createQuery() {
          // OR IGNORE drops a conflicting row and carries on with the rest, unlike OR REPLACE in
          // the phone table; a duplicate in the list therefore neither overwrites the stored link
          // nor aborts the transaction.
          return "INSERT OR IGNORE INTO `contact_tag_cross_ref` (`contactId`,`tagName`) VALUES (?,?)";
        }

        @Override
        protected void bind(@NonNull final SupportSQLiteStatement statement,
            @NonNull final ContactTagCrossRef entity) {
          // Placeholders 1 and 2 follow the column order contactId, tagName.
          statement.bindString(1, entity.getContactId());
          statement.bindString(2, entity.getTagName());
        }
      };
      this.deleteByContactStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_tag_cross_ref WHERE contactId = ?";
          return _query;
        }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_tag_cross_ref";
          return _query;
        }
      };
   }

   @Override
   public Object insertCrossRefs(final List<ContactTagCrossRef> crossRefs, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // One transaction for the list: if anything throws, setTransactionSuccessful is never
          // called, so endTransaction rolls back every link inserted in this call.
          database.beginTransaction();
          try {
            insertionAdapter.insert(crossRefs);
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
          final SupportSQLiteStatement _stmt = deleteByContactStatement.acquire();
          // Bound before the transaction starts; the statement removes every tag link of that
          // contact and commits even when no row matches.
          _stmt.bindString(1, contactId);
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
            // Released after the transaction ends, on success or failure, so the pooled statement
            // can be reused by the next call.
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
              // Clears the whole link table; only rows of contact_tag_cross_ref are removed by
              // this statement.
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
    * No type converters are needed because both bound columns are plain strings.
    */
   public static List<Class<?>> getRequiredConverters() {
     return Collections.emptyList();
   }
}

/*
 * Keeps tags with their contact counts in the contact_tags table through Room and exposes them
 * both as suspend writes and as a live Flow. Inserts replace rows that clash with a stored key,
 * and deleteAll empties the table; each runs inside its own transaction through
 * CoroutinesRoom.execute. observeTags prepares one pooled query and ties it to the contact_tags
 * table. The Flow then re-runs the query and emits a fresh list after writes that touch that
 * table, including those made by insertTags and deleteAll.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.entity.ContactTagEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ContactTagDaoImpl implements ContactTagDao {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<ContactTagEntity> insertionAdapter;

   /**
    * The only shared statement here; this DAO has no per-contact delete.
    */
   private final SharedSQLiteStatement deleteAllStatement;

   public ContactTagDaoImpl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<ContactTagEntity>(__db) {
        @Override
        @NonNull
        protected String createQuery() {
          // OR REPLACE rewrites a tag that clashes with a stored key, taking the new name and
          // count. tagId is bound as given with no nullif, so an id of 0 is stored as 0.
          return "INSERT OR REPLACE INTO `contact_tags` (`tagId`,`tagName`,`contactCount`) VALUES (?,?,?)";
        }

        @Override
        protected void bind(@NonNull final SupportSQLiteStatement statement,
            @NonNull final ContactTagEntity entity) {
          statement.bindLong(1, entity.getTagId());
          statement.bindString(2, entity.getTagName());
          // contactCount is written exactly as the entity holds it; nothing here recounts it from
          // the link table.
          statement.bindLong(3, entity.getContactCount());
        }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          final String _query = "DELETE FROM contact_tags";
          return _query;
        }
      };
   }

   @Override
   public Object insertTags(final List<ContactTagEntity> tags, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // The whole list commits or rolls back together.
          database.beginTransaction();
          try {
            insertionAdapter.insert(tags);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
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
              // Removes every tag row; collectors of observeTags then receive an empty list.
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

   @Override
   public Flow<List<ContactTagEntity>> observeTags() {
     final String _sql = "SELECT * FROM contact_tags";
     // Takes zero bind arguments. The query is acquired once per observeTags call and reused on
     // every re-run of the Flow, so it is not released after each read.
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
     // false means reads run outside a transaction; the table array names which table's changes
     // re-trigger the callable.
     return CoroutinesRoom.createFlow(database, false, new String[] {"contact_tags"}, new Callable<List<ContactTagEntity>>() {
       @Override
       public List<ContactTagEntity> call() throws Exception {
         // Columns are looked up by name, so the column order of SELECT * does not matter; a
         // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
         final Cursor _cursor = DBUtil.query(database, _statement, false, null);
         try {
           final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
           final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
           final int _cursorIndexOfContactCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactCount");
           // Presized to the row count; an empty table yields an empty list, not null.
           final List<ContactTagEntity> _result = new ArrayList<ContactTagEntity>(_cursor.getCount());
           while (_cursor.moveToNext()) {
             final int _tmpTagId;
             _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
             final String _tmpTagName;
             _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
             final int _tmpContactCount;
             _tmpContactCount = _cursor.getInt(_cursorIndexOfContactCount);
             _result.add(new ContactTagEntity(_tmpTagId,_tmpTagName,_tmpContactCount));
           }
           return _result;
         } finally {
           // Closed in finally so a failed read does not leak the cursor between emissions.
           _cursor.close();
         }
       }

       // Returns the pooled query once this callable is no longer reachable
       @Override
       protected void finalize() {
         _statement.release();
       }
     });
   }

   /**
    * Empty because every column maps straight to an int or a String.
    */
   public static List<Class<?>> getRequiredConverters() {
     return Collections.emptyList();
   }
}

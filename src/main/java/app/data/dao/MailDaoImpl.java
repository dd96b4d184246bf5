/*
 * Stores, queries and updates mail rows in the SQLite table listItems through Room, with one
 * method for each operation that MailDao declares. Each row keeps server-side state (unread, flag)
 * beside a locally chosen state (localUnreadStatus, localFlagStatus, localPermanentDelete), and a
 * current folderId beside a localDestinationFolderId. The pending-id queries return the rows where
 * a pair disagrees, and methods such as markRemoteAsRead or flagRemote set the server-side column
 * to match, which takes a row out of those results. Reads come back as RxJava Single, Maybe or
 * Flowable, as a coroutine Flow or as a paging source. Most writes come back as a Completable that
 * does its work only when subscribed, while a few blocking methods run at once on the calling
 * thread. Every write runs inside its own transaction on the shared RoomDatabase.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;

import com.sysabex.yaaniemail.data.entities.MailEntity;
import com.sysabex.yaaniemail.data.entities.MailItemFieldsToSave;

import data.converter.DateConverter;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.MailUpdate;

/**
 * Holds one RoomDatabase and, built from it in the constructor, one insertion adapter, two update
 * adapters and nine shared statements. None of these fields is reassigned after construction.
 * Single-statement writes reuse the shared statements, while any statement with an IN list is
 * built and compiled on each call so that its placeholder count matches the list length.
 */
public final class MailDaoImpl implements MailDao {
   /**
    * Reusable DELETE used only by deleteByFolder. It removes rows whose folderId or
    * localDestinationFolderId equals the bound folder, so both of its parameters get the same
    * value.
    */
   private final SharedSQLiteStatement deleteByFolderStatement;

   /**
    * Reusable DELETE keyed on remoteId plus localDestinationFolderId, shared by deleteMail and
    * deleteMailSync. SharedSQLiteStatement hands out its cached compiled statement when that
    * statement is free and compiles a fresh one when it is already in use, so the two methods can
    * overlap without binding into each other's statement.
    */
   private final SharedSQLiteStatement deleteByRemoteIdStatement;

   /**
    * Reusable trim statement used only by trimFolder. Its SQL uses the numbered parameters ?1 and
    * ?2, so binding index 1 once fills both places where the folder appears.
    */
   private final SharedSQLiteStatement deleteOldStatement;

   /**
    * The database that every query, shared statement, transaction, observable and paging source in
    * this class runs against.
    */
   private final RoomDatabase __db;

   /**
    * Writes whole MailEntity rows with INSERT OR REPLACE. It is shared by insertMail, insertMails
    * and insertAll, so all three have the same replace behaviour.
    */
   private final androidx.room.EntityInsertionAdapter<MailEntity> __insertionAdapterOfMailEntity;

   /**
    * Batch updater for MailItemFieldsToSave, used only by updateMailFields. It differs from the
    * MailUpdate adapter only in that it also writes localId.
    */
   private final androidx.room.EntityDeletionOrUpdateAdapter<MailItemFieldsToSave> __updateAdapterOfMailItemFieldsToSave;

   /**
    * Batch updater for MailUpdate, used only by updateMails. It never touches localId.
    */
   private final androidx.room.EntityDeletionOrUpdateAdapter<MailUpdate> __updateAdapterOfMailUpdate;

   /**
    * Sets localPermanentDelete to 1 on every row tied to a folder through either folder column.
    * Used only by clearFolder.
    */
   private final SharedSQLiteStatement markPermanentDeleteStatement;

   /**
    * Moves one remoteId by setting folderId and localDestinationFolderId together. Used only by
    * moveMailToFolder.
    */
   private final SharedSQLiteStatement moveFolderStatement;

   /**
    * Replaces the mailParts text of every row with a given remoteId. Used only by updateMailParts.
    */
   private final SharedSQLiteStatement updateMailPartsStatement;

   /**
    * Renames a remoteId and sets its folderId, matching on the old remoteId, the old folder and
    * the destination folder. Used only by replaceRemoteId.
    */
   private final SharedSQLiteStatement updateRemoteIdFolderStatement;

   /**
    * Assigns a remoteId to rows found by localId. Used only by linkRemoteId.
    */
   private final SharedSQLiteStatement updateRemoteIdStatement;

   /**
    * Writes retryCount for rows found by localId. Used only by updateMailState.
    */
   private final SharedSQLiteStatement updateRetryCountStatement;

   /**
    * Only stores the database and builds the adapters and statements. A SharedSQLiteStatement
    * compiles its SQL when it is first acquired, so construction itself does no database work and
    * cannot fail on a missing table.
    */
   public MailDaoImpl(RoomDatabase __db) {
      this.__db = __db;

      // The column list and the 29 placeholders line up one to one with the bind indexes in bind
      // below. Adding a column to listItems therefore means extending the query and the bind
      // method together, in the same order.
      this.__insertionAdapterOfMailEntity = new androidx.room.EntityInsertionAdapter<MailEntity>(__db) {
         @Override
         protected String createQuery() {
            // With OR REPLACE, a row that conflicts on the primary key or on a unique key is
            // deleted before the new row goes in. The new row then replaces it whole, so
            // local-state columns such as localUnreadStatus, localFlagStatus and
            // localPermanentDelete take the values of the incoming entity.
            return "INSERT OR REPLACE INTO `listItems` (`remoteId`,`localId`,`parentConversationId`,`attachment`,`time`,`drafts`,`flag`,`localFlagStatus`,`numberOfRecipients`,`priority`,`size`,`subject`,`unread`,`localUnreadStatus`,`createdAt`,`updatedAt`,`localPermanentDelete`,`replied`,`sentByMe`,`folderId`,`firstLine`,`to`,`from`,`localDestinationFolderId`,`forwarded`,`calendarInvite`,`retryCount`,`mailParts`,`listUnsubscribeX`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds each column by its position in the INSERT above. Text columns go through
         // bindString, which on Android rejects null, so the entity's text getters must return
         // non-null values. The three time columns are converted to ISO strings and bound as SQL
         // NULL whenever the converter returns null.
         @Override
         protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MailEntity entity) {
            statement.bindString(1, entity.getRemoteId());
            statement.bindString(2, entity.getLocalId());
            statement.bindString(3, entity.getParentConversationId());
            statement.bindLong(4, entity.getAttachment());
            // One converter instance serves all three time columns. stmtValue is reused in turn
            // for time, createdAt and updatedAt, and each value is checked for null before it is
            // bound.
            DateConverter converter = DateConverter.INSTANCE;
            String stmtValue = converter.toIsoString(entity.getTime());
            // A null ISO string becomes SQL NULL. In the descending datetime(time) orderings used
            // elsewhere in this class, such rows come after every dated row, because
            // datetime(NULL) is NULL and SQLite sorts NULL lowest.
            if (stmtValue == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, stmtValue);
            }

            statement.bindLong(6, entity.getDrafts());
            statement.bindLong(7, entity.getFlag());
            statement.bindLong(8, entity.getLocalFlagStatus());
            statement.bindLong(9, entity.getNumberOfRecipients());
            statement.bindLong(10, entity.getPriority());
            // size is bound as a long and read back with getLong, unlike the int-valued flag and
            // count columns around it.
            statement.bindLong(11, entity.getSize());
            statement.bindString(12, entity.getSubject());
            statement.bindLong(13, entity.getUnread());
            statement.bindLong(14, entity.getLocalUnreadStatus());
            stmtValue = converter.toIsoString(entity.getCreatedAt());
            if (stmtValue == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, stmtValue);
            }

            stmtValue = converter.toIsoString(entity.getUpdatedAt());
            if (stmtValue == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, stmtValue);
            }

            // Stored as given. The read queries here treat 0 as visible and 1 as marked for
            // deletion; getPendingDeleteIds selects the value 1.
            statement.bindLong(17, entity.getLocalPermanentDelete());
            statement.bindLong(18, entity.getReplied());
            statement.bindLong(19, entity.getSentByMe());
            statement.bindString(20, entity.getFolderId());
            statement.bindString(21, entity.getFirstLine());
            statement.bindString(22, entity.getTo());
            statement.bindString(23, entity.getFrom());
            statement.bindString(24, entity.getLocalDestinationFolderId());
            statement.bindLong(25, entity.getForwarded());
            statement.bindLong(26, entity.getCalendarInvite());
            statement.bindLong(27, entity.getRetryCount());
            statement.bindString(28, entity.getMailParts());
            statement.bindString(29, entity.getListUnsubscribeX());
         }
      };
      // Each entity updates only the rows whose remoteId and folderId equal its own, and it writes
      // those same two values back, so in effect only attachment, firstLine and localId change. An
      // entity that matches no row changes nothing and raises no error.
      this.__updateAdapterOfMailItemFieldsToSave = new androidx.room.EntityDeletionOrUpdateAdapter<MailItemFieldsToSave>(__db) {
         @Override
         protected String createQuery() {
            // OR ABORT stops this one statement on a constraint violation and throws. In
            // updateMailFields that exception skips setTransactionSuccessful, so the whole batch
            // is rolled back.
            return "UPDATE OR ABORT `listItems` SET `remoteId` = ?,`folderId` = ?,`attachment` = ?,`firstLine` = ?,`localId` = ? WHERE `remoteId` = ? AND `folderId` = ?";
         }

         // Indexes 1 to 5 fill the SET list and indexes 6 and 7 fill the WHERE clause, which is
         // why remoteId and folderId are bound twice. Example: an entity with remoteId r7 and
         // folderId inbox updates the row r7/inbox and leaves r7 in any other folder alone.
         @Override
         protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MailItemFieldsToSave entity) {
            statement.bindString(1, entity.getRemoteId());
            statement.bindString(2, entity.getFolderId());
            statement.bindLong(3, entity.getAttachment());
            statement.bindString(4, entity.getFirstLine());
            statement.bindString(5, entity.getLocalId());
            statement.bindString(6, entity.getRemoteId());
            statement.bindString(7, entity.getFolderId());
         }
      };
      // Matches rows the same way as the adapter above, but its SET list has no localId, so a
      // MailUpdate never changes localId. With four SET columns, the WHERE values sit at indexes 5
      // and 6.
      this.__updateAdapterOfMailUpdate = new androidx.room.EntityDeletionOrUpdateAdapter<MailUpdate>(__db) {
         @Override
         protected String createQuery() {
            return "UPDATE OR ABORT `listItems` SET `remoteId` = ?,`folderId` = ?,`attachment` = ?,`firstLine` = ? WHERE `remoteId` = ? AND `folderId` = ?";
         }

         @Override
         protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MailUpdate entity) {
            statement.bindString(1, entity.getRemoteId());
            statement.bindString(2, entity.getFolderId());
            statement.bindLong(3, entity.getAttachment());
            statement.bindString(4, entity.getFirstLine());
            statement.bindString(5, entity.getRemoteId());
            statement.bindString(6, entity.getFolderId());
         }
      };
      // Keyed on localId rather than remoteId, so it can reach rows whose remoteId is still empty.
      // The pending-id queries skip such rows until a remoteId has been set.
      this.updateRemoteIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET remoteId = ? WHERE localId = ?";
         }
      };
      // Matches on remoteId alone, so every row with that remoteId gets the new parts, whatever
      // its folder.
      this.updateMailPartsStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET mailParts = ? WHERE remoteId = ?";
         }
      };
      // Matches on localId. When several rows share a localId, all of them get the same count.
      this.updateRetryCountStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET retryCount = ? WHERE localId = ?";
         }
      };
      // Example: with a limit of 100 and 130 rows headed to the folder, the subquery keeps the 100
      // newest remoteIds and the DELETE removes the other 30. Rows whose time is NULL, or not
      // parseable by datetime, sort last in the subquery and are the first ones left out of the
      // kept set.
      this.deleteOldStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Keeps the newest rows by `time`, where the limit is the second parameter, and
            // deletes the rest that have the given destination folder. The subquery orders only
            // the rows of that same folder.
            return "DELETE FROM listItems WHERE localDestinationFolderId = ?1 AND remoteId NOT IN (SELECT remoteId FROM listItems WHERE localDestinationFolderId = ?1 ORDER BY datetime(time) DESC LIMIT ?2)";
         }
      };
      // Sets both folder columns to the same target. Afterwards the row no longer counts as moving
      // in the queries that compare folderId with localDestinationFolderId, such as
      // getMailsByFolder and getMovedLocalIds.
      this.moveFolderStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET folderId = ?, localDestinationFolderId = ? WHERE remoteId = ?";
         }
      };
      // The parameter order is new remoteId, new folderId, then old remoteId, old folderId and
      // destination folder. A row matches only if it was already headed to the new folder, and
      // after the update its folderId equals localDestinationFolderId. Example: row r1 in folder A
      // with destination B, given old r1/A and new r9/B, ends as r9 in B with destination B.
      this.updateRemoteIdFolderStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET remoteId = ?, folderId = ? WHERE remoteId =? AND folderId = ? AND localDestinationFolderId = ?";
         }
      };
      // Catches rows that are currently in the folder and rows that are headed to it. A folder's
      // rows that are moving in either direction are therefore deleted too.
      this.deleteByFolderStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM listItems WHERE folderId = ? OR localDestinationFolderId = ? ";
         }
      };
      // Both the remoteId and the destination folder must match, so a row with the same remoteId
      // that is headed to another folder survives.
      this.deleteByRemoteIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM listItems WHERE remoteId = ? AND localDestinationFolderId = ?";
         }
      };
      // Marks rows instead of deleting them, using the same folder test as
      // deleteByFolderStatement. Marked rows disappear from the queries that require
      // localPermanentDelete = 0 and show up in getPendingDeleteIds for their folderId.
      this.markPermanentDeleteStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE listItems SET localPermanentDelete = 1 WHERE folderId = ? OR localDestinationFolderId = ?";
         }
      };
   }

   /**
    * Returns an empty list because the time columns are converted through DateConverter.INSTANCE
    * directly in this class, not through a converter object that Room supplies.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.<Class<?>>emptyList();
   }

   /**
    * Deferred: nothing runs until the Completable is subscribed, and each subscription runs the
    * delete again. The shared statement is bound before the transaction starts and released in the
    * outer finally, so it goes back for reuse even if beginTransaction or the delete throws.
    */
   @Override
   public io.reactivex.Completable deleteByFolder(final String folderId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByFolderStatement.acquire();
            // Both placeholders take the same id because the SQL tests folderId and
            // localDestinationFolderId separately. Example: for inbox, a row in inbox headed to
            // archive and a row in archive headed to inbox are both deleted.
            _stmt.bindString(1, folderId);
            _stmt.bindString(2, folderId);

            try {
               __db.beginTransaction();

               try {
                  // endTransaction commits only if setTransactionSuccessful has run. An exception
                  // from executeUpdateDelete skips that call, so the delete is rolled back and the
                  // error reaches the subscriber.
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               deleteByFolderStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Blocking: deletes at once, on the calling thread, every row whose remoteId is in the list,
    * whatever its folder. The statement is compiled for this call so that the placeholder count
    * equals the list size; three ids give IN (?,?,?). An empty list gives IN (), which SQLite
    * accepts and which matches no row.
    */
   @Override
   public void deleteMailsByRemoteIds(final List<String> remoteIds) {
      // Throws if the current thread is inside a suspending Room transaction, where a blocking DAO
      // call like this one is not allowed.
      this.__db.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM listItems WHERE remoteId IN (");
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      int _argIndex = 1;

      // Indexes start at 1 and follow list order. A duplicate id just binds the same value twice
      // and deletes nothing extra.
      for (String _item : remoteIds) {
         _stmt.bindString(_argIndex, _item);
         ++_argIndex;
      }

      // The transaction wraps a single statement, so any failure leaves every listed row in place
      // rather than only some of them.
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Builds SELECT * with remoteId IN (...) AND localDestinationFolderId = ? for the given list,
    * binds the values immediately, and runs the query each time the Maybe is subscribed. The
    * result is always a list, possibly empty, so the Maybe succeeds and never completes empty.
    */
   @Override
   public io.reactivex.Maybe<List<MailEntity>> findMailsInFolder(final List<String> remoteIds, final String dest) {
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND localDestinationFolderId =");
      _stringBuilder.append("?");
      String _sql = _stringBuilder.toString();
      // The folder goes after all the ids, so the argument count is the list size plus one.
      // Example: ids a and b bind ?1=a and ?2=b, and dest goes into ?3.
      int _argCount = 1 + _inputSize;
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      _statement.bindString(_argCount, dest);
      return io.reactivex.Maybe.fromCallable(new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            // Reads outside any transaction. The cursor is closed in finally even if mapping a row
            // throws.
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
               // fails at once if the result lacks any of the 29 columns that MailEntity needs.
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               // Sized from the cursor's row count, so the list does not have to grow while rows
               // are added.
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  // The three time columns are read as nullable text and parsed by DateConverter,
                  // so a NULL in the database becomes whatever fromIsoString returns for null. The
                  // integer and text columns are read directly.
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  // The arguments follow MailEntity's constructor order, which is the same order
                  // as the columns of the INSERT adapter.
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         // Returns the pooled query to Room once this callable is garbage collected. Until then,
         // every subscription reuses the same bound query.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Deferred insert of a list in one transaction: either every row is written or, if any insert
    * throws, none is. Each row goes through the OR REPLACE adapter, so a stored row with the same
    * key is overwritten.
    */
   @Override
   public io.reactivex.Completable insertMails(final List<MailEntity> mails) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            // Opening the transaction inside the callable means it runs on whatever thread
            // subscribes, not on the thread that called insertMails.
            __db.beginTransaction();

            try {
               __insertionAdapterOfMailEntity.insert(mails);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Single-row form of insertMails, with the same replace behaviour, deferred until subscription.
    */
   @Override
   public io.reactivex.Completable insertMail(final MailEntity mail) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            __db.beginTransaction();

            try {
               __insertionAdapterOfMailEntity.insert(mail);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Blocking counterpart of insertMails. It uses the same adapter and the same all-or-nothing
    * transaction, but runs at once on the calling thread and first asserts that it is not inside a
    * suspending transaction.
    */
   @Override
   public void insertAll(List<MailEntity> mails) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfMailEntity.insert(mails);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Wraps the interface's default replaceMails, which receives this instance, in one transaction.
    * Database writes it performs on this thread therefore commit together or, if it throws, roll
    * back together.
    */
   @Override
   public void replaceMails(List<MailEntity> mails, String folderId) {
      this.__db.beginTransaction();

      try {
         // setTransactionSuccessful comes after the call returns, so an exception from it leaves
         // the transaction unmarked and endTransaction rolls it back.
         MailDao.DefaultImpls.replaceMails(this, mails, folderId);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Emits the row for this remoteId and destination folder, and emits again each time listItems
    * changes, because RxRoom re-runs the callable on every invalidation of that table. When no row
    * matches, the callable returns null; RxRoom skips null results, so a missing mail produces no
    * item rather than an error.
    */
   @Override
   public io.reactivex.Flowable<MailEntity> observeMail(String remoteId, String destinationFolderId) {
      // Both arguments are bound once here, so every re-run after a table change uses the same
      // remoteId and folder.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE remoteId = ? AND localDestinationFolderId = ? LIMIT 1", 2);
      _statement.bindString(1, remoteId);
      _statement.bindString(2, destinationFolderId);
      // The false argument means each re-run is not wrapped in a transaction. The tables array is
      // what ties re-runs to changes in listItems.
      return androidx.room.RxRoom.createFlowable(this.__db, false, new String[]{"listItems"}, new Callable<MailEntity>() {
         @Override
         public MailEntity call() throws Exception {
            // Each emission opens and closes its own cursor, and only the first row, if there is
            // one, is mapped.
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            MailEntity _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               // Starts as null and stays null when moveToFirst finds no row. That null is what
               // makes this emission get skipped.
               MailEntity _result = null;
               if (_cursor.moveToFirst()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  _result = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Looks the mail up by remoteId and current folderId, unlike getMailByRemoteId, which uses the
    * destination folder. A row whose destination was changed by moveMailsBetweenFolders is
    * therefore still found here under its previous folderId.
    */
   @Override
   public io.reactivex.Single<MailEntity> getMail(String remoteId, String folderId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE remoteId = ? AND folderId = ? LIMIT 1", 2);
      _statement.bindString(1, remoteId);
      _statement.bindString(2, folderId);
      // A Single must produce a value, so an empty result is turned into EmptyResultSetException
      // below and reaches the subscriber as an error.
      return androidx.room.RxRoom.createSingle(new Callable<MailEntity>() {
         @Override
         public MailEntity call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            MailEntity _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               MailEntity _result = null;
               // Only the first row is read; the LIMIT 1 in the SQL means there is at most one.
               if (_cursor.moveToFirst()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  _result = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               }

               // The message includes the SQL text but not the bound values, so it names the query
               // but not which mail was missing.
               if (_result == null) {
                  throw new EmptyResultSetException(new StringBuilder().append("Query returned empty result set: ").append(_statement.getSql()).toString());
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * The same lookup as observeMail, but as a one-shot Single that fails with
    * EmptyResultSetException when no row has this remoteId and destination folder.
    */
   @Override
   public io.reactivex.Single<MailEntity> getMailByRemoteId(String remoteId, String destinationFolderId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE remoteId = ? AND localDestinationFolderId = ? LIMIT 1", 2);
      _statement.bindString(1, remoteId);
      _statement.bindString(2, destinationFolderId);
      return androidx.room.RxRoom.createSingle(new Callable<MailEntity>() {
         @Override
         public MailEntity call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            MailEntity _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               MailEntity _result = null;
               if (_cursor.moveToFirst()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  _result = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               }

               // Throwing inside the try still runs the finally, so the cursor is closed before
               // the error leaves the callable.
               if (_result == null) {
                  throw new EmptyResultSetException(new StringBuilder().append("Query returned empty result set: ").append(_statement.getSql()).toString());
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Matches on remoteId alone and ignores both folder columns. If copies of the same remoteId
    * exist in several folders, any one of them may come back. Fails with EmptyResultSetException
    * when no row has the id.
    */
   @Override
   public io.reactivex.Single<MailEntity> getAnyMailByRemoteId(String remoteId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE remoteId = ? LIMIT 1", 1);
      _statement.bindString(1, remoteId);
      return androidx.room.RxRoom.createSingle(new Callable<MailEntity>() {
         @Override
         public MailEntity call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            MailEntity _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               MailEntity _result = null;
               if (_cursor.moveToFirst()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  _result = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               }

               if (_result == null) {
                  throw new EmptyResultSetException(new StringBuilder().append("Query returned empty result set: ").append(_statement.getSql()).toString());
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns rows that sit in folderId but are headed elsewhere: localDestinationFolderId differs
    * from folderId, the row is not marked for permanent deletion, and it has a non-empty remoteId.
    * Example: for inbox, a row in inbox with destination archive is returned; a row with inbox in
    * both columns is not, and neither is one whose remoteId is still empty.
    */
   @Override
   public io.reactivex.Single<List<MailEntity>> getMailsByFolder(String folderId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE folderId = ? AND localDestinationFolderId != folderId AND localPermanentDelete = 0 AND remoteId != '' ", 1);
      _statement.bindString(1, folderId);
      // One-shot: runs the query once per subscription and does not watch the table for changes.
      return androidx.room.RxRoom.createSingle(new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               // A query with no matches gives an empty list and the Single still succeeds. Only
               // the single-row lookups in this class turn no rows into an error.
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns every row whose current folderId matches, newest first, as a Single that reads once
    * per subscription and does not re-emit on table changes, unlike observeLatestMails. It applies
    * no localPermanentDelete or destination filter, so rows marked for deletion and rows headed
    * elsewhere are included.
    */
   @Override
   public io.reactivex.Single<List<MailEntity>> observeMailsByFolder(String folderId) {
      // datetime(time) parses the stored text before the rows are compared, so the ordering
      // follows time values rather than raw string order. Rows with a NULL or unparseable time get
      // NULL and come last in DESC order.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE folderId = ? ORDER BY datetime(time) DESC", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits the newest limit rows of folderId and emits again whenever listItems changes; a write
    * to any row of the table triggers a re-query, even a row in another folder. Example: a limit
    * of 20 with 35 rows in the folder emits the 20 with the latest time. SQLite treats a negative
    * LIMIT as no limit, so -1 emits the whole folder.
    */
   @Override
   public io.reactivex.Flowable<List<MailEntity>> observeLatestMails(String folderId, int limit) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE folderId = ? ORDER BY datetime(time) DESC LIMIT ?", 2);
      _statement.bindString(1, folderId);
      // The limit is bound as a long and fixed for the life of this Flowable, so a different page
      // size needs a new call.
      _statement.bindLong(2, limit);
      return androidx.room.RxRoom.createFlowable(this.__db, false, new String[]{"listItems"}, new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            // Each invalidation reruns this full query and maps every returned row again. No diff
            // is kept between emissions.
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns a paging source for one folder's list as seen locally. It filters on
    * localDestinationFolderId, so mails moved here by moveMailsBetweenFolders show up at once
    * under their new folder, and it hides rows marked localPermanentDelete.
    * LimitOffsetPagingSource adds LIMIT and OFFSET for each page and invalidates itself when
    * listItems changes, after which the pager asks for a fresh source.
    */
   @Override
   public PagingSource<Integer, MailEntity> pagedFolderMails(String folderId, String pattern, int haveAttachment, int unreadStatus, int flagStatus) {
      // The three integer filters are lower bounds: 0 admits any row whose value is 0 or more, and
      // 1 keeps only rows at 1 or above. The same pattern is tested with LIKE against subject, to,
      // firstLine and from; SQLite compares these case-insensitively for ASCII. The caller
      // supplies any % wildcards, and % alone matches every non-null value.
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT * FROM listItems\n        WHERE localDestinationFolderId = ? \n        AND (subject LIKE ? OR `to` LIKE ? OR firstLine LIKE ? OR `from` LIKE ?)\n        AND attachment >= ? \n        AND localUnreadStatus >= ? \n        AND localFlagStatus >= ?\n        AND localPermanentDelete = 0\n        ORDER BY datetime(time)\n        DESC\n        ", 8);
      // Eight parameters, in order: the folder, the pattern four times, then the attachment,
      // unread and flag thresholds.
      _statement.bindString(1, folderId);
      _statement.bindString(2, pattern);
      _statement.bindString(3, pattern);
      _statement.bindString(4, pattern);
      _statement.bindString(5, pattern);
      _statement.bindLong(6, haveAttachment);
      _statement.bindLong(7, unreadStatus);
      _statement.bindLong(8, flagStatus);
      // The bound query is handed to the paging source, which runs it with its own LIMIT and
      // OFFSET for each page it loads.
      return new LimitOffsetPagingSource<MailEntity>(_statement, this.__db, new String[]{"listItems"}) {
         @Override
         protected List<MailEntity> convertRows(Cursor _cursor) {
            // convertRows receives only the rows of the page just loaded and is called once per
            // page, so these index lookups are repeated for every page.
            int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
            int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
            int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
            int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
            int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
            int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
            int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
            int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
            int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
            int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
            int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
            int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
            int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
            int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
            int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
            int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
            List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
               String _tmpRemoteId;
               _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
               String _tmpLocalId;
               _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
               String _tmpParentConversationId;
               _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
               int _tmpAttachment;
               _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
               String _tmp;
               if (_cursor.isNull(_cursorIndexOfTime)) {
                  _tmp = null;
               } else {
                  _tmp = _cursor.getString(_cursorIndexOfTime);
               }

               DateConverter _converter = DateConverter.INSTANCE;
               OffsetDateTime _tmpTime;
               _tmpTime = _converter.fromIsoString(_tmp);
               int _tmpDrafts;
               _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
               int _tmpFlag;
               _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
               int _tmpLocalFlagStatus;
               _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
               int _tmpNumberOfRecipients;
               _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
               int _tmpPriority;
               _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
               long _tmpSize;
               _tmpSize = _cursor.getLong(_cursorIndexOfSize);
               String _tmpSubject;
               _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
               int _tmpUnread;
               _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
               int _tmpLocalUnreadStatus;
               _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
               String _tmp_1;
               if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
               }

               OffsetDateTime _tmpCreatedAt;
               _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
               String _tmp_2;
               if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_2 = null;
               } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
               }

               OffsetDateTime _tmpUpdatedAt;
               _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
               int _tmpLocalPermanentDelete;
               _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
               int _tmpReplied;
               _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
               int _tmpSentByMe;
               _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
               String _tmpFolderId;
               _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
               String _tmpFirstLine;
               _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
               String _tmpTo;
               _tmpTo = _cursor.getString(_cursorIndexOfTo);
               String _tmpFrom;
               _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
               String _tmpLocalDestinationFolderId;
               _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
               int _tmpForwarded;
               _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
               int _tmpCalendarInvite;
               _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
               int _tmpRetryCount;
               _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
               String _tmpMailParts;
               _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
               String _tmpListUnsubscribeX;
               _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
               MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               _result.add(_item);
            }

            return _result;
         }
      };
   }

   /**
    * Applies the same filters and ordering as pagedFolderMails, plus an optional time window whose
    * bounds are each skipped when their date is null.
    */
   @Override
   public PagingSource<Integer, MailEntity> searchMailsPaged(String folderId, String pattern, int haveAttachment, int unreadStatus, int flagStatus, OffsetDateTime fromDate, OffsetDateTime toDate) {
      // Each date check reads (time >= ? OR ? IS NULL), so the same value fills both placeholders
      // of a pair. With fromDate null, time >= NULL is NULL but NULL IS NULL is true, so the lower
      // bound drops out; with both dates null, every time qualifies. These checks compare time as
      // stored text with the converted bound, while the ordering uses datetime(time).
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT * FROM listItems\n        WHERE localDestinationFolderId = ? \n        AND (subject LIKE ? OR `to` LIKE ? OR firstLine LIKE ? OR `from` LIKE ?)\n        AND attachment >= ? \n        AND localUnreadStatus >= ? \n        AND localFlagStatus >= ?\n        AND localPermanentDelete = 0\n        AND (time >= ? OR ? IS NULL)\n        AND (time <= ? OR ? IS NULL)\n        ORDER BY datetime(time)\n        DESC\n        ", 12);
      _statement.bindString(1, folderId);
      _statement.bindString(2, pattern);
      _statement.bindString(3, pattern);
      _statement.bindString(4, pattern);
      _statement.bindString(5, pattern);
      _statement.bindLong(6, haveAttachment);
      _statement.bindLong(7, unreadStatus);
      _statement.bindLong(8, flagStatus);
      // fromDate is converted twice and bound at 9 and 10, and toDate is bound at 11 and 12,
      // matching the two halves of each check. A null date binds NULL at both of its indexes.
      DateConverter _converter = DateConverter.INSTANCE;
      String _tmp = _converter.toIsoString(fromDate);
      if (_tmp == null) {
         _statement.bindNull(9);
      } else {
         _statement.bindString(9, _tmp);
      }

      String _tmp_1 = _converter.toIsoString(fromDate);
      if (_tmp_1 == null) {
         _statement.bindNull(10);
      } else {
         _statement.bindString(10, _tmp_1);
      }

      String _tmp_2 = _converter.toIsoString(toDate);
      if (_tmp_2 == null) {
         _statement.bindNull(11);
      } else {
         _statement.bindString(11, _tmp_2);
      }

      String _tmp_3 = _converter.toIsoString(toDate);
      if (_tmp_3 == null) {
         _statement.bindNull(12);
      } else {
         _statement.bindString(12, _tmp_3);
      }

      // From here on, paging and invalidation work as in pagedFolderMails.
      return new LimitOffsetPagingSource<MailEntity>(_statement, this.__db, new String[]{"listItems"}) {
         @Override
         protected List<MailEntity> convertRows(Cursor _cursor) {
            int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
            int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
            int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
            int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
            int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
            int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
            int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
            int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
            int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
            int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
            int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
            int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
            int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
            int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
            int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
            int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
            List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
               String _tmpRemoteId;
               _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
               String _tmpLocalId;
               _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
               String _tmpParentConversationId;
               _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
               int _tmpAttachment;
               _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
               String _tmp;
               if (_cursor.isNull(_cursorIndexOfTime)) {
                  _tmp = null;
               } else {
                  _tmp = _cursor.getString(_cursorIndexOfTime);
               }

               DateConverter _converter = DateConverter.INSTANCE;
               OffsetDateTime _tmpTime;
               _tmpTime = _converter.fromIsoString(_tmp);
               int _tmpDrafts;
               _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
               int _tmpFlag;
               _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
               int _tmpLocalFlagStatus;
               _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
               int _tmpNumberOfRecipients;
               _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
               int _tmpPriority;
               _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
               long _tmpSize;
               _tmpSize = _cursor.getLong(_cursorIndexOfSize);
               String _tmpSubject;
               _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
               int _tmpUnread;
               _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
               int _tmpLocalUnreadStatus;
               _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
               String _tmp_1;
               if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
               }

               OffsetDateTime _tmpCreatedAt;
               _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
               String _tmp_2;
               if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_2 = null;
               } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
               }

               OffsetDateTime _tmpUpdatedAt;
               _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
               int _tmpLocalPermanentDelete;
               _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
               int _tmpReplied;
               _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
               int _tmpSentByMe;
               _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
               String _tmpFolderId;
               _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
               String _tmpFirstLine;
               _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
               String _tmpTo;
               _tmpTo = _cursor.getString(_cursorIndexOfTo);
               String _tmpFrom;
               _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
               String _tmpLocalDestinationFolderId;
               _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
               int _tmpForwarded;
               _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
               int _tmpCalendarInvite;
               _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
               int _tmpRetryCount;
               _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
               String _tmpMailParts;
               _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
               String _tmpListUnsubscribeX;
               _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
               MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               _result.add(_item);
            }

            return _result;
         }
      };
   }

   /**
    * Collects the remoteIds of every row in a conversation across all folders, skipping rows
    * marked for permanent deletion and rows without a remoteId yet. There is no DISTINCT, so a
    * remoteId stored in more than one folder of the conversation appears more than once.
    */
   @Override
   public io.reactivex.Single<List<String>> getConversationMailIds(String conversationId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE parentConversationId = ? AND localPermanentDelete = 0 AND remoteId != ''", 1);
      _statement.bindString(1, conversationId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // Column 0 is the only selected column, remoteId.
                  _result.add(_cursor.getString(0));
               }
               // Returning from inside the try still runs the finally, so the cursor is closed
               // before the list leaves.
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

   // Remote ids marked unread locally but still read on the server.
   @Override
   public io.reactivex.Single<List<String>> getPendingUnreadIds(String folderId) {
      // All four conditions must hold: marked unread locally (localUnreadStatus 1), read on the
      // server side (unread 0), not marked for deletion, and with a remoteId. markRemoteAsUnread
      // or markAsUnread set unread to 1 and so drop the row from this list.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE localUnreadStatus = 1 AND unread = 0 AND localPermanentDelete = 0 AND remoteId != '' AND folderId = ?", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   // Remote ids marked read locally but still unread on the server.
   @Override
   public io.reactivex.Single<List<String>> getPendingReadIds(String folderId) {
      // Mirror of getPendingUnreadIds, selecting localUnreadStatus 0 with unread 1. Example: for a
      // row whose folderId and destination are both inbox, setReadState(ids, inbox, 0) on an
      // unread mail puts it here, and markRemoteAsRead then sets unread to 0 and it leaves.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE localUnreadStatus = 0 AND unread = 1 AND localPermanentDelete = 0 AND remoteId != '' AND folderId = ?", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Blocking count of rows whose current folderId matches, including rows marked for deletion or
    * headed elsewhere. COUNT(remoteId) skips NULL remoteIds but does count empty strings. An
    * aggregate query yields one row, and the else branch leaves 0 as the result if the cursor were
    * empty.
    */
   @Override
   public int countMailsInFolder(String folderId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(remoteId) FROM listItems WHERE folderId = ?", 1);
      _statement.bindString(1, folderId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);

      int _value;
      try {
         int _count;
         if (_cursor.moveToFirst()) {
            _count = _cursor.getInt(0);
         } else {
            _count = 0;
         }

         _value = _count;
      } finally {
         _cursor.close();
         // The query is released right after use because nothing here is deferred; the cursor is
         // closed first.
         _statement.release();
      }

      return _value;
   }

   /**
    * Blocking version of findMailsInFolder, with the same SQL shape, matching remoteIds against
    * localDestinationFolderId. It runs at once and returns the list directly; the folder is bound
    * at the last index, list size plus one.
    */
   @Override
   public List<MailEntity> getMailsInFolder(List<String> remoteIds, String folderId) {
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") and localDestinationFolderId = ");
      _stringBuilder.append("?");
      String _sql = _stringBuilder.toString();
      int _argCount = 1 + _inputSize;
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      _statement.bindString(_argCount, folderId);
      // The assert comes after binding but before the query, so it is the first step that touches
      // the database.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);

      List<MailEntity> _value;
      try {
         int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
         int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
         int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
         int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
         int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
         int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
         int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
         int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
         int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
         int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
         int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
         int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
         int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
         int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
         int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
         int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
         int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
         int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
         int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
         int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
         int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
         int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
         int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
         int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
         int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
         int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
         int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
         List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            String _tmpParentConversationId;
            _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
            int _tmpAttachment;
            _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
            String _tmp;
            if (_cursor.isNull(_cursorIndexOfTime)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfTime);
            }

            DateConverter _converter = DateConverter.INSTANCE;
            OffsetDateTime _tmpTime;
            _tmpTime = _converter.fromIsoString(_tmp);
            int _tmpDrafts;
            _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
            int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            int _tmpLocalFlagStatus;
            _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
            int _tmpNumberOfRecipients;
            _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
            int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            int _tmpLocalUnreadStatus;
            _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
            String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
            }

            OffsetDateTime _tmpCreatedAt;
            _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
            String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
            }

            OffsetDateTime _tmpUpdatedAt;
            _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
            int _tmpLocalPermanentDelete;
            _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
            int _tmpReplied;
            _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
            int _tmpSentByMe;
            _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
            String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            String _tmpFirstLine;
            _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
            String _tmpTo;
            _tmpTo = _cursor.getString(_cursorIndexOfTo);
            String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            String _tmpLocalDestinationFolderId;
            _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
            int _tmpForwarded;
            _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
            int _tmpCalendarInvite;
            _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
            int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            String _tmpMailParts;
            _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
            String _tmpListUnsubscribeX;
            _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
            MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
            _result.add(_item);
         }

         _value = _result;
      } finally {
         _cursor.close();
         // Unlike the deferred reads, this method releases the query itself in finally, because
         // nothing uses the query after the return.
         _statement.release();
      }

      return _value;
   }

   /**
    * Finds a row by localId and, when several share it, prefers the one with the greatest
    * remoteId. An empty remoteId sorts below any non-empty one, so a row already given a remoteId
    * by linkRemoteId wins over one still without. Fails with EmptyResultSetException when no row
    * has the localId.
    */
   @Override
   public io.reactivex.Single<MailEntity> getMailByLocalId(String localId) {
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM listItems WHERE localId = ? ORDER BY remoteId DESC LIMIT 1", 1);
      _statement.bindString(1, localId);
      return androidx.room.RxRoom.createSingle(new Callable<MailEntity>() {
         @Override
         public MailEntity call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            MailEntity _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               MailEntity _result = null;
               if (_cursor.moveToFirst()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  _result = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
               }

               // Throwing here turns a missing localId into an error on the Single rather than a
               // null value.
               if (_result == null) {
                  throw new EmptyResultSetException(new StringBuilder().append("Query returned empty result set: ").append(_statement.getSql()).toString());
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   // Remote ids unflagged locally but still flagged on the server.
   @Override
   public io.reactivex.Single<List<String>> getPendingUnflagIds(String folderId) {
      // A row counts here when its local flag state is 0 but its server-side flag is any positive
      // value. unflagRemote sets flag to 0 and so removes it from the list, as does unflagMails.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE localFlagStatus = 0 AND flag > 0 AND localPermanentDelete = 0 AND remoteId != '' AND folderId = ?", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   // Remote ids flagged locally but not yet flagged on the server.
   @Override
   public io.reactivex.Single<List<String>> getPendingFlagIds(String folderId) {
      // Any positive localFlagStatus counts as flagged locally. flagRemote or flagMails set flag
      // to 1, after which the row no longer matches flag = 0.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE localFlagStatus > 0 AND flag = 0 AND localPermanentDelete = 0 AND remoteId != '' AND folderId = ?", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Maps local ids to remote ids within one destination folder. The result has one entry per
    * matching row in no stated order, so it need not line up with the input list, and a matching
    * row whose remoteId is still empty contributes an empty string.
    */
   @Override
   public io.reactivex.Single<List<String>> getRemoteIdsByLocalIds(List<String> localIds, String folderId) {
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT remoteId FROM listItems WHERE localId IN (");
      int _inputSize = localIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND localDestinationFolderId = ");
      _stringBuilder.append("?");
      String _sql = _stringBuilder.toString();
      // The localIds fill indexes 1 to n and the folder goes last, at n + 1.
      final int _argCount = 1 + _inputSize;
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      for (String _item : localIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      _statement.bindString(_argCount, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   // Local ids of the given mails that are waiting to be moved out of their folder.
   @Override
   public io.reactivex.Single<List<String>> getMovedLocalIds(List<String> remoteIds, String destinationFolderId) {
      // The built SQL adds AND folderId != localDestinationFolderId, so only rows headed to
      // destinationFolderId from some other folder qualify. Example: with destination archive, row
      // r1 (folder inbox, destination archive) returns its localId and row r2 (archive, archive)
      // does not.
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT localId FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND localDestinationFolderId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND folderId != localDestinationFolderId");
      String _sql = _stringBuilder.toString();
      final int _argCount = 1 + _inputSize;
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      _statement.bindString(_argCount, destinationFolderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Reads every row with one of the remoteIds, from any folder, so one id stored in two folders
    * yields two entities. The Maybe always emits a list, empty when nothing matches.
    */
   @Override
   public io.reactivex.Maybe<List<MailEntity>> findMailsByIds(List<String> remoteIds) {
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // There is no extra folder argument, so the argument count is just the list size. An empty
      // list acquires a query with zero arguments and IN ().
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      return io.reactivex.Maybe.fromCallable(new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Coroutine Flow version of findMailsByIds: collecting it runs the query, then runs it again
    * after each change to listItems and emits a fresh list every time. The ids are bound once when
    * this method is called, so the set of watched ids stays fixed for the life of the Flow.
    */
   @Override
   public kotlinx.coroutines.flow.Flow<List<MailEntity>> observeMailsByIds(List<String> remoteIds) {
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _statement.bindString(_argIndex, _item);
         ++_argIndex;
      }

      // The false argument means each run is not wrapped in a transaction, and the table array
      // limits re-runs to changes in listItems.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"listItems"}, new Callable<List<MailEntity>>() {
         @Override
         public List<MailEntity> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<MailEntity> _value;
            try {
               int _cursorIndexOfRemoteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
               int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
               int _cursorIndexOfParentConversationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentConversationId");
               int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
               int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfDrafts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "drafts");
               int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
               int _cursorIndexOfLocalFlagStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFlagStatus");
               int _cursorIndexOfNumberOfRecipients = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRecipients");
               int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
               int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
               int _cursorIndexOfLocalUnreadStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUnreadStatus");
               int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfLocalPermanentDelete = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPermanentDelete");
               int _cursorIndexOfReplied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "replied");
               int _cursorIndexOfSentByMe = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sentByMe");
               int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
               int _cursorIndexOfFirstLine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
               int _cursorIndexOfTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to");
               int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
               int _cursorIndexOfLocalDestinationFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localDestinationFolderId");
               int _cursorIndexOfForwarded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded");
               int _cursorIndexOfCalendarInvite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "calendarInvite");
               int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
               int _cursorIndexOfMailParts = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mailParts");
               int _cursorIndexOfListUnsubscribeX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listUnsubscribeX");
               List<MailEntity> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpRemoteId;
                  _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                  String _tmpLocalId;
                  _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                  String _tmpParentConversationId;
                  _tmpParentConversationId = _cursor.getString(_cursorIndexOfParentConversationId);
                  int _tmpAttachment;
                  _tmpAttachment = _cursor.getInt(_cursorIndexOfAttachment);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTime);
                  }

                  DateConverter _converter = DateConverter.INSTANCE;
                  OffsetDateTime _tmpTime;
                  _tmpTime = _converter.fromIsoString(_tmp);
                  int _tmpDrafts;
                  _tmpDrafts = _cursor.getInt(_cursorIndexOfDrafts);
                  int _tmpFlag;
                  _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                  int _tmpLocalFlagStatus;
                  _tmpLocalFlagStatus = _cursor.getInt(_cursorIndexOfLocalFlagStatus);
                  int _tmpNumberOfRecipients;
                  _tmpNumberOfRecipients = _cursor.getInt(_cursorIndexOfNumberOfRecipients);
                  int _tmpPriority;
                  _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpSubject;
                  _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                  int _tmpUnread;
                  _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                  int _tmpLocalUnreadStatus;
                  _tmpLocalUnreadStatus = _cursor.getInt(_cursorIndexOfLocalUnreadStatus);
                  String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                  }

                  OffsetDateTime _tmpCreatedAt;
                  _tmpCreatedAt = _converter.fromIsoString(_tmp_1);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  }

                  OffsetDateTime _tmpUpdatedAt;
                  _tmpUpdatedAt = _converter.fromIsoString(_tmp_2);
                  int _tmpLocalPermanentDelete;
                  _tmpLocalPermanentDelete = _cursor.getInt(_cursorIndexOfLocalPermanentDelete);
                  int _tmpReplied;
                  _tmpReplied = _cursor.getInt(_cursorIndexOfReplied);
                  int _tmpSentByMe;
                  _tmpSentByMe = _cursor.getInt(_cursorIndexOfSentByMe);
                  String _tmpFolderId;
                  _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  String _tmpFirstLine;
                  _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
                  String _tmpTo;
                  _tmpTo = _cursor.getString(_cursorIndexOfTo);
                  String _tmpFrom;
                  _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                  String _tmpLocalDestinationFolderId;
                  _tmpLocalDestinationFolderId = _cursor.getString(_cursorIndexOfLocalDestinationFolderId);
                  int _tmpForwarded;
                  _tmpForwarded = _cursor.getInt(_cursorIndexOfForwarded);
                  int _tmpCalendarInvite;
                  _tmpCalendarInvite = _cursor.getInt(_cursorIndexOfCalendarInvite);
                  int _tmpRetryCount;
                  _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                  String _tmpMailParts;
                  _tmpMailParts = _cursor.getString(_cursorIndexOfMailParts);
                  String _tmpListUnsubscribeX;
                  _tmpListUnsubscribeX = _cursor.getString(_cursorIndexOfListUnsubscribeX);
                  MailEntity _item = new MailEntity(_tmpRemoteId, _tmpLocalId, _tmpParentConversationId, _tmpAttachment, _tmpTime, _tmpDrafts, _tmpFlag, _tmpLocalFlagStatus, _tmpNumberOfRecipients, _tmpPriority, _tmpSize, _tmpSubject, _tmpUnread, _tmpLocalUnreadStatus, _tmpCreatedAt, _tmpUpdatedAt, _tmpLocalPermanentDelete, _tmpReplied, _tmpSentByMe, _tmpFolderId, _tmpFirstLine, _tmpTo, _tmpFrom, _tmpLocalDestinationFolderId, _tmpForwarded, _tmpCalendarInvite, _tmpRetryCount, _tmpMailParts, _tmpListUnsubscribeX);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Deletes nothing: it sets localPermanentDelete to 1 on rows whose folderId or destination
    * equals folderId. Those rows vanish from the paged lists and from the pending read and flag
    * queries, and they appear in getPendingDeleteIds for their folderId. Deferred until
    * subscription.
    */
   @Override
   public io.reactivex.Completable clearFolder(final String folderId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = markPermanentDeleteStatement.acquire();
            // The same id is bound twice, once for each folder column in the WHERE clause.
            _stmt.bindString(1, folderId);
            _stmt.bindString(2, folderId);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               // Releasing in the outer finally returns the statement for reuse even when the
               // transaction throws.
               markPermanentDeleteStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Deletes by localId across all folders. The SQL is built and compiled inside the callable, so
    * the list is read at subscription time; changing it between the call and the subscription
    * changes what is deleted.
    */
   @Override
   public io.reactivex.Completable deleteMailsByLocalIds(final List<String> localIds) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM listItems WHERE localId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, localIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            // A fresh statement is compiled on each subscription because its placeholder count
            // depends on the list size at that moment.
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : localIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Sets both the server-side unread and the local localUnreadStatus to 0 for the listed ids in
    * one destination folder. The two then agree, so the rows drop out of getPendingReadIds and
    * getPendingUnreadIds; rows with the same ids headed to other folders are left as they were.
    */
   @Override
   public io.reactivex.Completable markAsRead(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 0, localUnreadStatus = 0 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId =");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes after the ids: with n ids it takes index n + 1, for example index 4
            // for three ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Blocking batch update through the MailItemFieldsToSave adapter, all inside one transaction,
    * so a failure partway through leaves no row changed. The count of updated rows that
    * handleMultiple returns is not kept.
    */
   @Override
   public void updateMailFields(List<MailItemFieldsToSave> fieldsToSave) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__updateAdapterOfMailItemFieldsToSave.handleMultiple(fieldsToSave);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Gives every row with this localId the new remoteId, in any folder. Rows stay out of the
    * pending-id queries while their remoteId is empty and can appear there after this call.
    * Deferred until subscription.
    */
   @Override
   public io.reactivex.Completable linkRemoteId(final String localId, final String remoteId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = updateRemoteIdStatement.acquire();
            _stmt.bindString(1, remoteId);
            _stmt.bindString(2, localId);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               updateRemoteIdStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Renames oldRemoteId to newRemoteId and sets folderId to newFolderId, but only for rows in
    * oldFolderId that are already headed to newFolderId. A row in oldFolderId headed elsewhere, or
    * one already in newFolderId, is left untouched.
    */
   @Override
   public io.reactivex.Completable replaceRemoteId(final String oldRemoteId, final String newRemoteId, final String oldFolderId, final String newFolderId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = updateRemoteIdFolderStatement.acquire();
            _stmt.bindString(1, newRemoteId);
            _stmt.bindString(2, newFolderId);
            _stmt.bindString(3, oldRemoteId);
            _stmt.bindString(4, oldFolderId);
            // newFolderId is bound twice: at index 2 as the value written into folderId and at
            // index 5 as the destination the row must already have.
            _stmt.bindString(5, newFolderId);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               updateRemoteIdFolderStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Sets unread and localUnreadStatus to 1 for the listed ids in one destination folder. Keeping
    * the two in step means none of these rows shows as pending in either read-state query.
    */
   @Override
   public io.reactivex.Completable markAsUnread(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 1, localUnreadStatus = 1 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Blocking write of retryCount for rows with this localId; no other column changes, and every
    * row sharing the localId gets the same value. The shared statement is released in the outer
    * finally whatever happens.
    */
   @Override
   public void updateMailState(String localId, int retryCount) {
      this.__db.assertNotSuspendingTransaction();
      androidx.sqlite.db.SupportSQLiteStatement _stmt = this.updateRetryCountStatement.acquire();
      _stmt.bindLong(1, retryCount);
      _stmt.bindString(2, localId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.updateRetryCountStatement.release(_stmt);
      }

   }

   /**
    * Sets only the server-side flag to 0 for the listed ids in one destination folder and leaves
    * localFlagStatus as it is. This clears a row from getPendingUnflagIds, and it would put a row
    * with a positive localFlagStatus into getPendingFlagIds.
    */
   @Override
   public io.reactivex.Completable unflagRemote(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 0 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Deletes the listed remoteIds whose destination is destinationFolderId; the same ids headed to
    * other folders remain. The space appended after the last placeholder does not change the
    * statement.
    */
   @Override
   public io.reactivex.Completable removeMailsFromFolder(final List<String> remoteIds, final String destinationFolderId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM listItems WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            _stringBuilder.append(" ");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder takes index n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, destinationFolderId);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Deferred batch update through the MailUpdate adapter. Each entity rewrites attachment and
    * firstLine on the rows matching its remoteId and folderId, all in one transaction.
    */
   @Override
   public io.reactivex.Completable updateMails(final List<MailUpdate> newMails) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            __db.beginTransaction();

            try {
               // handleMultiple runs the adapter's UPDATE once per entity in list order. An entity
               // matching no row is skipped silently.
               __updateAdapterOfMailUpdate.handleMultiple(newMails);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Writes the same updatedAt to every row with one of the remoteIds, in any folder. A null time,
    * or one the converter turns into null, is stored as SQL NULL.
    */
   @Override
   public io.reactivex.Completable setUpdatedAt(final List<String> remoteIds, final OffsetDateTime updatedAt) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET updatedAt = ");
            _stringBuilder.append("?");
            _stringBuilder.append(" WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            String _tmp = DateConverter.INSTANCE.toIsoString(updatedAt);
            if (_tmp == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _tmp);
            }

            // The timestamp holds index 1, so the ids start at 2. Example: three ids bind ?2, ?3
            // and ?4.
            int _argIndex = 2;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Sets only the server-side flag to 1 for the ids in one destination folder, which removes
    * those rows from getPendingFlagIds. A row whose localFlagStatus is 0 then shows up in
    * getPendingUnflagIds.
    */
   @Override
   public io.reactivex.Completable flagRemote(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 1 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Deletes rows whose remoteId is listed and whose destination equals dest; a listed remoteId
    * headed to another folder survives.
    */
   @Override
   public io.reactivex.Completable deleteMailsFromFolder(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM listItems WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Clears both flag and localFlagStatus for the ids in every folder, so no copy is left pending
    * in either flag query.
    */
   @Override
   public io.reactivex.Completable unflagByIds(final List<String> remoteIds) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 0, localFlagStatus = 0 WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The single UPDATE covers all ids at once, so the transaction makes the change
            // all-or-nothing across the list.
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Folder-wide counterpart of markAsRead: sets unread and localUnreadStatus to 0 for every row
    * with one of the ids, whatever its destination.
    */
   @Override
   public io.reactivex.Completable markAsReadByIds(final List<String> remoteIds) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 0, localUnreadStatus = 0 WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Keeps the newest maxItemsPerFolder rows headed to destinationFolderId and deletes the rest of
    * that folder's rows, in one transaction when subscribed. A limit of 0 makes the subquery
    * empty, so every row of the folder is deleted; a negative limit means no limit in SQLite, so
    * nothing is deleted.
    */
   @Override
   public io.reactivex.Completable trimFolder(final int maxItemsPerFolder, final String destinationFolderId) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteOldStatement.acquire();
            // Index 1 is the folder and index 2 is the limit. The numbered parameters in the SQL
            // reuse index 1 for both folder tests, so no third bind is needed.
            _stmt.bindString(1, destinationFolderId);
            _stmt.bindLong(2, maxItemsPerFolder);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               deleteOldStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Clears flag and localFlagStatus together for the ids in one destination folder, unlike
    * unflagRemote, which clears only the server-side flag.
    */
   @Override
   public io.reactivex.Completable unflagMails(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 0, localFlagStatus = 0 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")  AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Marks rows instead of deleting them: sets localPermanentDelete to 1 for the ids in one
    * destination folder. getPendingDeleteIds then returns them by folderId, while the listing
    * queries and the pending flag and read queries skip them.
    */
   @Override
   public io.reactivex.Completable markAsPermanentlyDeleted(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET localPermanentDelete = 1 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Sets only unread to 0 for ids in one destination folder and leaves localUnreadStatus alone. A
    * row marked read locally thus leaves getPendingReadIds, while a row still marked unread
    * locally would enter getPendingUnreadIds.
    */
   @Override
   public io.reactivex.Completable markRemoteAsRead(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 0 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId =");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Writes only the local read choice and leaves the server-side unread column untouched. The row
    * therefore lands in getPendingReadIds or getPendingUnreadIds until unread is brought to the
    * opposite value by markRemoteAsRead or markRemoteAsUnread.
    */
   @Override
   public io.reactivex.Completable setReadState(final List<String> remoteIds, final String dest, final int status) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET localUnreadStatus = (");
            _stringBuilder.append("?");
            _stringBuilder.append(") WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId =");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            // status takes index 1, the ids take 2 to n + 1 and the folder takes n + 2. Example:
            // two ids bind status at 1, the ids at 2 and 3, and the folder at 4.
            _stmt.bindLong(1, status);
            int _argIndex = 2;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            _stmt.bindString(_inputSize + 2, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Writes localFlagStatus only. Any positive status with flag 0 makes the row show in
    * getPendingFlagIds, and 0 with a positive flag makes it show in getPendingUnflagIds.
    */
   @Override
   public io.reactivex.Completable setMailsFlag(final List<String> remoteIds, final String dest, final int status) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET localFlagStatus = (");
            _stringBuilder.append("?");
            _stringBuilder.append(") WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            // Same layout as setReadState: status first, then the ids, then the folder at n + 2.
            _stmt.bindLong(1, status);
            int _argIndex = 2;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            _stmt.bindString(_inputSize + 2, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Deferred delete of one remoteId in one destination folder through the shared statement, which
    * is released in finally after the transaction ends.
    */
   @Override
   public io.reactivex.Completable deleteMail(final String remoteId, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByRemoteIdStatement.acquire();
            _stmt.bindString(1, remoteId);
            _stmt.bindString(2, dest);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               deleteByRemoteIdStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Changes only localDestinationFolderId, from source to dest, for the listed ids, while
    * folderId keeps the old folder. The rows then appear under dest in pagedFolderMails and
    * searchMailsPaged, are still found by getMail under the old folderId, and, if they have a
    * remoteId and are not marked deleted, are returned by getMailsByFolder for the old folder.
    * Rows of those ids not headed to source are left alone.
    */
   @Override
   public io.reactivex.Completable moveMailsBetweenFolders(final List<String> remoteIds, final String source, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET localDestinationFolderId =");
            _stringBuilder.append("?");
            _stringBuilder.append(" WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            // dest takes index 1, the ids follow, and source takes the last index, n + 2.
            _stmt.bindString(1, dest);
            int _argIndex = 2;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            _stmt.bindString(_inputSize + 2, source);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Sets folderId and localDestinationFolderId both to dest for every row with one of the ids,
    * whatever folder it was in, so afterwards none of them counts as moving. Example: three ids
    * bind dest at 1 and 2 and the ids at 3 to 5.
    */
   @Override
   public io.reactivex.Completable moveMails(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET folderId = ");
            _stringBuilder.append("?");
            _stringBuilder.append(", localDestinationFolderId = ");
            _stringBuilder.append("?");
            _stringBuilder.append(" WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            _stmt.bindString(1, dest);
            _stmt.bindString(2, dest);
            int _argIndex = 3;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Deferred write of mailParts for every row with this remoteId, in any folder.
    */
   @Override
   public io.reactivex.Completable updateMailParts(final String remoteId, final String parts) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = updateMailPartsStatement.acquire();
            _stmt.bindString(1, parts);
            _stmt.bindString(2, remoteId);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               updateMailPartsStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Single-id form of moveMails using the shared statement: sets both folder columns to
    * targetFolder for every row with this remoteId.
    */
   @Override
   public io.reactivex.Completable moveMailToFolder(final String remoteId, final String targetFolder) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            androidx.sqlite.db.SupportSQLiteStatement _stmt = moveFolderStatement.acquire();
            _stmt.bindString(1, targetFolder);
            _stmt.bindString(2, targetFolder);
            // targetFolder fills the first two placeholders and the remoteId the third, matching
            // the SET-then-WHERE order of the SQL.
            _stmt.bindString(3, remoteId);

            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
               } finally {
                  __db.endTransaction();
               }
            } finally {
               moveFolderStatement.release(_stmt);
            }

            return null;
         }
      });
   }

   /**
    * Sets flag and localFlagStatus to 1 together for ids in one destination folder, so neither
    * pending flag query picks these rows up.
    */
   @Override
   public io.reactivex.Completable flagMails(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 1, localFlagStatus = 1 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Folder-wide counterpart of flagMails: every row with one of the ids gets 1 in both flag
    * columns.
    */
   @Override
   public io.reactivex.Completable flagByIds(final List<String> remoteIds) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET flag = 1, localFlagStatus = 1 WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Folder-wide counterpart of markAsUnread: sets unread and localUnreadStatus to 1 for every row
    * with one of the ids.
    */
   @Override
   public io.reactivex.Completable markAsUnreadByIds(final List<String> remoteIds) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 1, localUnreadStatus = 1 WHERE remoteId IN (");
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, remoteIds.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   // Remote ids deleted locally that still have to be deleted on the server.
   @Override
   public io.reactivex.Single<List<String>> getPendingDeleteIds(String folderId) {
      // Selects on localPermanentDelete = 1 instead of excluding it like the other pending
      // queries. In this class rows get that flag from clearFolder or markAsPermanentlyDeleted,
      // and they leave the list when the row is deleted, for example by deleteMailsFromFolders, or
      // replaced by an insert.
      final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT remoteId FROM listItems WHERE localPermanentDelete = 1 AND remoteId != '' AND folderId = ?", 1);
      _statement.bindString(1, folderId);
      return androidx.room.RxRoom.createSingle(new Callable<List<String>>() {
         @Override
         public List<String> call() throws Exception {
            Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

            List<String> _value;
            try {
               List<String> _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _cursor.close();
            }

            return _value;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Blocking delete of the listed ids whose rows match both the given folderId and the given
    * destination. Example: with folder inbox and destination inbox, a row r1 in inbox headed to
    * archive is kept.
    */
   @Override
   public void deleteMailsFromFolders(List<String> remoteIds, String folderId, String destinationFolderId) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM listItems WHERE remoteId IN (");
      int _inputSize = remoteIds.size();
      androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND folderId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND localDestinationFolderId = ");
      _stringBuilder.append("?");
      String _sql = _stringBuilder.toString();
      androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      int _argIndex = 1;

      for (String _item : remoteIds) {
         _stmt.bindString(_argIndex, _item);
         ++_argIndex;
      }

      // The two folder values follow the n ids, at n + 1 and n + 2.
      _stmt.bindString(_inputSize + 1, folderId);
      _stmt.bindString(_inputSize + 2, destinationFolderId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Sets only unread to 1 for ids in one destination folder, so a row marked unread locally
    * leaves getPendingUnreadIds.
    */
   @Override
   public io.reactivex.Completable markRemoteAsUnread(final List<String> remoteIds, final String dest) {
      return io.reactivex.Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE listItems SET unread = 1 WHERE remoteId IN (");
            int _inputSize = remoteIds.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(") AND localDestinationFolderId = ");
            _stringBuilder.append("?");
            String _sql = _stringBuilder.toString();
            androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;

            for (String _item : remoteIds) {
               _stmt.bindString(_argIndex, _item);
               ++_argIndex;
            }

            // The folder goes at n + 1, after the n ids.
            _stmt.bindString(_inputSize + 1, dest);
            __db.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return null;
         }
      });
   }

   /**
    * Blocking counterpart of deleteMail using the same shared statement. It asserts that it is not
    * inside a suspending transaction, then deletes inside its own transaction and releases the
    * statement in finally.
    */
   @Override
   public void deleteMailSync(String remoteId, String dest) {
      this.__db.assertNotSuspendingTransaction();
      androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteByRemoteIdStatement.acquire();
      _stmt.bindString(1, remoteId);
      _stmt.bindString(2, dest);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.deleteByRemoteIdStatement.release(_stmt);
      }

   }
}

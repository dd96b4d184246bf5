/*
 * Implements MessageDetailsDao on a Room database, mapping the messageDetails table's twenty
 * columns to and from EntityMessageDetails. Writes go through one INSERT OR REPLACE adapter,
 * through four reusable shared statements, or through delete statements compiled per call for id
 * lists; each write runs inside a transaction opened and closed on the same database field. Reads
 * bind their arguments when the method is called, but most run the query only when the returned Rx
 * source is subscribed. Each row is rebuilt column by column, with attachments decoded by a
 * StringListConverter and the compose action decoded by a private string-to-enum switch.
 * upsertDetail, deleteDetails and getMessageParts run at once on the caller's thread, while every
 * other method returns a lazy Completable, Single or Maybe.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails;
import com.sysabex.yaaniemail.data.models.AttachmentListItem;
import com.sysabex.yaaniemail.data.models.ComposeAction;

import data.converter.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

@SuppressWarnings("unchecked")
public final class MessageDetailsDaoImpl implements MessageDetailsDao {
  /**
   * Database that every method queries. Each transaction is begun and ended on this same object,
   * so a caller that already holds an open transaction on it nests these writes inside that
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by upsertDetail, insertDetail and insertDetails. Because its SQL is INSERT OR
   * REPLACE, a new row that collides with an existing key or unique value replaces the old row
   * instead of failing.
   */
  private final EntityInsertionAdapter<EntityMessageDetails> __insertionAdapterOfEntityMessageDetails;

  /**
   * One converter instance is shared by the insert binding and all four row-mapping reads, so
   * attachments are written and read with the same JSON format.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Each of the four shared statements holds one fixed SQL string. Callers must pair acquire()
   * with release() in a finally block so the statement is handed back even when execution throws.
   */
  private final SharedSQLiteStatement __updateFolderStatement;

  private final SharedSQLiteStatement __updateMessagePartsStatement;

  private final SharedSQLiteStatement __deleteByIdAndFolderStatement;

  private final SharedSQLiteStatement __deleteByFolderStatement;

  /**
   * Only builds the adapter and the statement holders; no SQL is run here. All objects keep the
   * given database for later use.
   */
  public MessageDetailsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityMessageDetails = new EntityInsertionAdapter<EntityMessageDetails>(__db) {
      @Override
      protected String createQuery() {
        // The column order in this list fixes the placeholder indices: id is 1 and transactionId
        // is 20. Adding or reordering a column means changing both this list and every bind call
        // below.
        return "INSERT OR REPLACE INTO `messageDetails` (`id`,`parentId`,`content`,`contentType`,`messageHeaders`,`url`,`messageParts`,`attachments`,`containsImage`,`cacheTime`,`parserUuid`,`calendarId`,`folderId`,`originalId`,`originalFolderId`,`sendDraft`,`sendComposeAction`,`senderDomainX`,`senderVerifiedX`,`transactionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EntityMessageDetails value) {
        // Only sendComposeAction (17) and transactionId (20) are checked for null and bound as SQL
        // NULL. Every other text column goes straight to bindString, so its getter is expected to
        // return a non-null value.
        stmt.bindString(1, value.getId());
        // parentId, cacheTime and calendarId are bound as 64-bit integers. The int getters are
        // simply widened to long.
        stmt.bindLong(2, value.getParentId());
        stmt.bindString(3, value.getContent());
        stmt.bindString(4, value.getContentType());
        stmt.bindString(5, value.getMessageHeaders());
        stmt.bindString(6, value.getUrl());
        stmt.bindString(7, value.getMessageParts());
        // The attachment list is stored as one JSON text column. It is read back through
        // jsonToAttachments on the same converter.
        final String _tmp = __stringListConverter.attachmentsToJson(value.getAttachments());
        stmt.bindString(8, _tmp);
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reads turn this
        // back into a boolean with a != 0 test, so any non-zero value reads as true.
        final int _tmp_1 = value.getContainsImage() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getCacheTime());
        stmt.bindString(11, value.getParserUuid());
        stmt.bindLong(12, value.getCalendarId());
        stmt.bindString(13, value.getFolderId());
        stmt.bindString(14, value.getOriginalId());
        stmt.bindString(15, value.getOriginalFolderId());
        final int _tmp_2 = value.getSendDraft() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        // A null compose action must be bound as NULL here, because __ComposeAction_enumToString
        // would throw on a null switch value.
        if (value.getSendComposeAction() == null) {
          stmt.bindNull(17);
        } else {
          // Stores the constant's exact name, such as REPLY_ALL. The reads decode it with the
          // matching switch in __ComposeAction_stringToEnum.
          final String _tmp_3 = __ComposeAction_enumToString(value.getSendComposeAction());
          stmt.bindString(17, _tmp_3);
        }
        stmt.bindString(18, value.getSenderDomainX());
        final int _tmp_4 = value.getSenderVerifiedX() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        if (value.getTransactionId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTransactionId());
        }
      }
    };
    // Placeholder 1 is the new folderId and placeholder 2 is the row id. moveDetails binds them in
    // that order.
    this.__updateFolderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messageDetails SET folderId = ? WHERE id = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new messageParts value, which may be NULL, and placeholder 2 is the row
    // id.
    this.__updateMessagePartsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messageDetails SET messageParts = ? WHERE id = ?";
        return _query;
      }
    };
    // Both conditions must match. A row with the same id in a different folder is left in place.
    this.__deleteByIdAndFolderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messageDetails WHERE id = ? AND folderId = ?";
        return _query;
      }
    };
    // Removes every detail row in one folder, whatever its id.
    this.__deleteByFolderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messageDetails WHERE folderId = ? ";
        return _query;
      }
    };
  }

  // This DAO needs no type converters supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Runs on the caller's thread. The insert is wrapped in a transaction so it either commits fully
   * or rolls back on error.
   */
  @Override
  public void upsertDetail(final EntityMessageDetails details) {
    // Room's guard that stops this blocking call from running inside a suspending transaction on
    // the current thread.
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityMessageDetails.insert(details);
      // Marking success before endTransaction is what commits the insert. If insert throws, this
      // line is skipped and the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDetails(final List<String> ids) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM messageDetails WHERE id IN (");
    final int _inputSize = ids.size();
    // Adds one comma-separated ? for each id. For example, ids [a, b, c] give "DELETE FROM
    // messageDetails WHERE id IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite arguments are 1-based, so the ids fill placeholders 1 to n in list order. In the
    // example, a goes to 1, b to 2 and c to 3.
    int _argIndex = 1;
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable moveDetails(final String id, final String folderId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Binding happens after acquire(), inside the Callable. Two subscriptions running at once
        // therefore each bind their own values to the statement they are given.
        final SupportSQLiteStatement _stmt = __updateFolderStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The outer finally releases the shared statement after the transaction has ended,
          // whether the update succeeded or threw.
          __updateFolderStatement.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteDetail(final String id, final String folderId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByIdAndFolderStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        _argIndex = 2;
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
          __deleteByIdAndFolderStatement.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertDetails(final List<EntityMessageDetails> details) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEntityMessageDetails.insert(details);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteDetailsInFolder(final List<String> ids, final String folderId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM messageDetails WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The folder condition comes after the IN list, so its placeholder index follows the last
        // id.
        _stringBuilder.append(" AND folderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The folder placeholder is one past the ids. For example, ids [a, b] and folder f give
        // "... id IN (?,?) AND folderId = ? ", with a at 1, b at 2 and f at 3 (1 + 2).
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, folderId);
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

  @Override
  public Completable updateMessageParts(final String id, final String messageParts) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateMessagePartsStatement.acquire();
        int _argIndex = 1;
        // Unlike the id, this value is allowed to be null, so it is checked before binding.
        if (messageParts == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageParts);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateMessagePartsStatement.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteFolderDetails(final String folderId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByFolderStatement.acquire();
        int _argIndex = 1;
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
          __deleteByFolderStatement.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<EntityMessageDetails> getDetail(final String id) {
    final String _sql = "SELECT * FROM messageDetails WHERE id = ? LIMIT 1";
    // The query object comes from Room's shared pool. It is not released after each run, because
    // later subscriptions reuse it; finalize below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return RxRoom.createSingle(new Callable<EntityMessageDetails>() {
      @Override
      public EntityMessageDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the order in which SELECT * returns them does not
          // matter. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfMessageHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "messageHeaders");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessageParts = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParts");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfContainsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "containsImage");
          final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheTime");
          final int _cursorIndexOfParserUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parserUuid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
          final int _cursorIndexOfOriginalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFolderId");
          final int _cursorIndexOfSendDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "sendDraft");
          final int _cursorIndexOfSendComposeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sendComposeAction");
          final int _cursorIndexOfSenderDomainX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDomainX");
          final int _cursorIndexOfSenderVerifiedX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderVerifiedX");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final EntityMessageDetails _result;
          // LIMIT 1 means at most one row. moveToFirst returns false when there is none, which
          // leads to the exception below.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpParentId;
            // parentId is read as an int, matching the entity constructor's parameter type.
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpMessageHeaders;
            _tmpMessageHeaders = _cursor.getString(_cursorIndexOfMessageHeaders);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpMessageParts;
            _tmpMessageParts = _cursor.getString(_cursorIndexOfMessageParts);
            final List<AttachmentListItem> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            // Rebuilds the attachment list from the JSON text written by attachmentsToJson.
            _tmpAttachments = __stringListConverter.jsonToAttachments(_tmp);
            final boolean _tmpContainsImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfContainsImage);
            _tmpContainsImage = _tmp_1 != 0;
            final long _tmpCacheTime;
            _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
            final String _tmpParserUuid;
            _tmpParserUuid = _cursor.getString(_cursorIndexOfParserUuid);
            final int _tmpCalendarId;
            _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpOriginalId;
            _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
            final String _tmpOriginalFolderId;
            _tmpOriginalFolderId = _cursor.getString(_cursorIndexOfOriginalFolderId);
            final boolean _tmpSendDraft;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendDraft);
            _tmpSendDraft = _tmp_2 != 0;
            final ComposeAction _tmpSendComposeAction;
            // A NULL column gives a null action. Otherwise the stored text must be one of the
            // seven names, or __ComposeAction_stringToEnum throws.
            if (_cursor.isNull(_cursorIndexOfSendComposeAction)) {
              _tmpSendComposeAction = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfSendComposeAction);
              _tmpSendComposeAction = __ComposeAction_stringToEnum(_tmp_3);
            }
            final String _tmpSenderDomainX;
            _tmpSenderDomainX = _cursor.getString(_cursorIndexOfSenderDomainX);
            final boolean _tmpSenderVerifiedX;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSenderVerifiedX);
            _tmpSenderVerifiedX = _tmp_4 != 0;
            final String _tmpTransactionId;
            // transactionId is one of the two nullable columns, so NULL is kept as null rather
            // than being read through getString.
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            _result = new EntityMessageDetails(_tmpId,_tmpParentId,_tmpContent,_tmpContentType,_tmpMessageHeaders,_tmpUrl,_tmpMessageParts,_tmpAttachments,_tmpContainsImage,_tmpCacheTime,_tmpParserUuid,_tmpCalendarId,_tmpFolderId,_tmpOriginalId,_tmpOriginalFolderId,_tmpSendDraft,_tmpSendComposeAction,_tmpSenderDomainX,_tmpSenderVerifiedX,_tmpTransactionId);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // delivered to onError. Callers have to handle that error to cover the not-found case.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The pooled query stays bound so another subscription
          // can run it again.
          _cursor.close();
        }
      }

      // Gives the pooled query back only when the Callable is garbage-collected, which ties its
      // lifetime to the Single that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<EntityMessageDetails> getDetailInFolder(final String id, final String folderId) {
    final String _sql = "SELECT * FROM messageDetails WHERE id = ? AND folderId = ? LIMIT 1";
    // Two arguments are declared: the id goes to placeholder 1 and the folderId to placeholder 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindString(_argIndex, folderId);
    return RxRoom.createSingle(new Callable<EntityMessageDetails>() {
      @Override
      public EntityMessageDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfMessageHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "messageHeaders");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessageParts = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParts");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfContainsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "containsImage");
          final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheTime");
          final int _cursorIndexOfParserUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parserUuid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
          final int _cursorIndexOfOriginalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFolderId");
          final int _cursorIndexOfSendDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "sendDraft");
          final int _cursorIndexOfSendComposeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sendComposeAction");
          final int _cursorIndexOfSenderDomainX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDomainX");
          final int _cursorIndexOfSenderVerifiedX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderVerifiedX");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final EntityMessageDetails _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpMessageHeaders;
            _tmpMessageHeaders = _cursor.getString(_cursorIndexOfMessageHeaders);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpMessageParts;
            _tmpMessageParts = _cursor.getString(_cursorIndexOfMessageParts);
            final List<AttachmentListItem> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __stringListConverter.jsonToAttachments(_tmp);
            final boolean _tmpContainsImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfContainsImage);
            _tmpContainsImage = _tmp_1 != 0;
            final long _tmpCacheTime;
            _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
            final String _tmpParserUuid;
            _tmpParserUuid = _cursor.getString(_cursorIndexOfParserUuid);
            final int _tmpCalendarId;
            _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpOriginalId;
            _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
            final String _tmpOriginalFolderId;
            _tmpOriginalFolderId = _cursor.getString(_cursorIndexOfOriginalFolderId);
            final boolean _tmpSendDraft;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendDraft);
            _tmpSendDraft = _tmp_2 != 0;
            final ComposeAction _tmpSendComposeAction;
            if (_cursor.isNull(_cursorIndexOfSendComposeAction)) {
              _tmpSendComposeAction = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfSendComposeAction);
              _tmpSendComposeAction = __ComposeAction_stringToEnum(_tmp_3);
            }
            final String _tmpSenderDomainX;
            _tmpSenderDomainX = _cursor.getString(_cursorIndexOfSenderDomainX);
            final boolean _tmpSenderVerifiedX;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSenderVerifiedX);
            _tmpSenderVerifiedX = _tmp_4 != 0;
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            _result = new EntityMessageDetails(_tmpId,_tmpParentId,_tmpContent,_tmpContentType,_tmpMessageHeaders,_tmpUrl,_tmpMessageParts,_tmpAttachments,_tmpContainsImage,_tmpCacheTime,_tmpParserUuid,_tmpCalendarId,_tmpFolderId,_tmpOriginalId,_tmpOriginalFolderId,_tmpSendDraft,_tmpSendComposeAction,_tmpSenderDomainX,_tmpSenderVerifiedX,_tmpTransactionId);
          } else {
            _result = null;
          }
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
        _statement.release();
      }
    });
  }

  @Override
  public String getMessageParts(final String id) {
    final String _sql = "SELECT messageParts FROM messageDetails WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so index 0 is messageParts.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Rx reads, nothing keeps this query for reuse, so it goes back to the pool as
      // soon as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Maybe<List<EntityMessageDetails>> findDetailsInFolder(final String folderId) {
    final String _sql = "SELECT * FROM messageDetails WHERE  folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    return Maybe.fromCallable(new Callable<List<EntityMessageDetails>>() {
      @Override
      public List<EntityMessageDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfMessageHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "messageHeaders");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessageParts = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParts");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfContainsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "containsImage");
          final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheTime");
          final int _cursorIndexOfParserUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parserUuid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
          final int _cursorIndexOfOriginalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFolderId");
          final int _cursorIndexOfSendDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "sendDraft");
          final int _cursorIndexOfSendComposeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sendComposeAction");
          final int _cursorIndexOfSenderDomainX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDomainX");
          final int _cursorIndexOfSenderVerifiedX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderVerifiedX");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          // getCount() is used only to size the list up front. Rows are still added one at a time
          // below.
          final List<EntityMessageDetails> _result = new ArrayList<EntityMessageDetails>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits every row, starting
          // with the first, and stops after the last.
          while(_cursor.moveToNext()) {
            final EntityMessageDetails _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpMessageHeaders;
            _tmpMessageHeaders = _cursor.getString(_cursorIndexOfMessageHeaders);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpMessageParts;
            _tmpMessageParts = _cursor.getString(_cursorIndexOfMessageParts);
            final List<AttachmentListItem> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __stringListConverter.jsonToAttachments(_tmp);
            final boolean _tmpContainsImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfContainsImage);
            _tmpContainsImage = _tmp_1 != 0;
            final long _tmpCacheTime;
            _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
            final String _tmpParserUuid;
            _tmpParserUuid = _cursor.getString(_cursorIndexOfParserUuid);
            final int _tmpCalendarId;
            _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpOriginalId;
            _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
            final String _tmpOriginalFolderId;
            _tmpOriginalFolderId = _cursor.getString(_cursorIndexOfOriginalFolderId);
            final boolean _tmpSendDraft;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendDraft);
            _tmpSendDraft = _tmp_2 != 0;
            final ComposeAction _tmpSendComposeAction;
            if (_cursor.isNull(_cursorIndexOfSendComposeAction)) {
              _tmpSendComposeAction = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfSendComposeAction);
              _tmpSendComposeAction = __ComposeAction_stringToEnum(_tmp_3);
            }
            final String _tmpSenderDomainX;
            _tmpSenderDomainX = _cursor.getString(_cursorIndexOfSenderDomainX);
            final boolean _tmpSenderVerifiedX;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSenderVerifiedX);
            _tmpSenderVerifiedX = _tmp_4 != 0;
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            _item = new EntityMessageDetails(_tmpId,_tmpParentId,_tmpContent,_tmpContentType,_tmpMessageHeaders,_tmpUrl,_tmpMessageParts,_tmpAttachments,_tmpContainsImage,_tmpCacheTime,_tmpParserUuid,_tmpCalendarId,_tmpFolderId,_tmpOriginalId,_tmpOriginalFolderId,_tmpSendDraft,_tmpSendComposeAction,_tmpSenderDomainX,_tmpSenderVerifiedX,_tmpTransactionId);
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
  public Maybe<List<EntityMessageDetails>> observeDetailsInFolder(final String folderId) {
    // sendDraft = 1 matches only the value the insert binding writes for true, as seen at its bind
    // call.
    final String _sql = "SELECT * FROM messageDetails WHERE sendDraft = 1 AND folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    return Maybe.fromCallable(new Callable<List<EntityMessageDetails>>() {
      @Override
      public List<EntityMessageDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfMessageHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "messageHeaders");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessageParts = CursorUtil.getColumnIndexOrThrow(_cursor, "messageParts");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfContainsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "containsImage");
          final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheTime");
          final int _cursorIndexOfParserUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parserUuid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
          final int _cursorIndexOfOriginalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFolderId");
          final int _cursorIndexOfSendDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "sendDraft");
          final int _cursorIndexOfSendComposeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sendComposeAction");
          final int _cursorIndexOfSenderDomainX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDomainX");
          final int _cursorIndexOfSenderVerifiedX = CursorUtil.getColumnIndexOrThrow(_cursor, "senderVerifiedX");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final List<EntityMessageDetails> _result = new ArrayList<EntityMessageDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityMessageDetails _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpMessageHeaders;
            _tmpMessageHeaders = _cursor.getString(_cursorIndexOfMessageHeaders);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpMessageParts;
            _tmpMessageParts = _cursor.getString(_cursorIndexOfMessageParts);
            final List<AttachmentListItem> _tmpAttachments;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __stringListConverter.jsonToAttachments(_tmp);
            final boolean _tmpContainsImage;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfContainsImage);
            _tmpContainsImage = _tmp_1 != 0;
            final long _tmpCacheTime;
            _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
            final String _tmpParserUuid;
            _tmpParserUuid = _cursor.getString(_cursorIndexOfParserUuid);
            final int _tmpCalendarId;
            _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpOriginalId;
            _tmpOriginalId = _cursor.getString(_cursorIndexOfOriginalId);
            final String _tmpOriginalFolderId;
            _tmpOriginalFolderId = _cursor.getString(_cursorIndexOfOriginalFolderId);
            final boolean _tmpSendDraft;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendDraft);
            _tmpSendDraft = _tmp_2 != 0;
            final ComposeAction _tmpSendComposeAction;
            if (_cursor.isNull(_cursorIndexOfSendComposeAction)) {
              _tmpSendComposeAction = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfSendComposeAction);
              _tmpSendComposeAction = __ComposeAction_stringToEnum(_tmp_3);
            }
            final String _tmpSenderDomainX;
            _tmpSenderDomainX = _cursor.getString(_cursorIndexOfSenderDomainX);
            final boolean _tmpSenderVerifiedX;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSenderVerifiedX);
            _tmpSenderVerifiedX = _tmp_4 != 0;
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            _item = new EntityMessageDetails(_tmpId,_tmpParentId,_tmpContent,_tmpContentType,_tmpMessageHeaders,_tmpUrl,_tmpMessageParts,_tmpAttachments,_tmpContainsImage,_tmpCacheTime,_tmpParserUuid,_tmpCalendarId,_tmpFolderId,_tmpOriginalId,_tmpOriginalFolderId,_tmpSendDraft,_tmpSendComposeAction,_tmpSenderDomainX,_tmpSenderVerifiedX,_tmpTransactionId);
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
  public Single<List<String>> getOldestIds(final String folderId, final int limit) {
    final String _sql = "SELECT remoteId FROM listItems WHERE remoteId NOT IN (SELECT id FROM messageDetails WHERE folderId = ?) AND folderId = ? AND remoteId != localId ORDER BY datetime(time) DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // folderId fills two placeholders, one in the sub-select and one in the outer WHERE, so it is
    // bound at both 1 and 2.
    _statement.bindString(_argIndex, folderId);
    _argIndex = 2;
    _statement.bindString(_argIndex, folderId);
    _argIndex = 3;
    // limit is bound as the third argument. For example, with limit 2 and candidates r1 (newest),
    // r2 and r3 (oldest), where r2 already has a detail row in the folder, the result is [r1, r3].
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Only remoteId is selected, so each row's value is at column 0.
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
  public Completable insertDetail(final EntityMessageDetails details) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEntityMessageDetails.insert(details);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Maps each ComposeAction constant to its own name for storage. Callers must pass a non-null
   * value, because switching on null throws NullPointerException; the insert binding checks for
   * null first.
   */
  private String __ComposeAction_enumToString(final ComposeAction _value) {
    switch (_value) {
      case COMPOSE: return "COMPOSE";
      case REPLY: return "REPLY";
      case REPLY_ALL: return "REPLY_ALL";
      case FORWARD: return "FORWARD";
      case EDIT_DRAFT: return "EDIT_DRAFT";
      case FORWARD_APPOINTMENT: return "FORWARD_APPOINTMENT";
      case EMAIL_GUESTS: return "EMAIL_GUESTS";
      // Reached only by a ComposeAction constant not listed above. Adding a constant to the enum
      // without adding a case here makes inserts of that value throw.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Exact, case-sensitive inverse of __ComposeAction_enumToString. Callers check the column for
   * NULL first, because switching on a null String throws NullPointerException.
   */
  private ComposeAction __ComposeAction_stringToEnum(final String _value) {
    switch (_value) {
      case "COMPOSE": return ComposeAction.COMPOSE;
      case "REPLY": return ComposeAction.REPLY;
      case "REPLY_ALL": return ComposeAction.REPLY_ALL;
      case "FORWARD": return ComposeAction.FORWARD;
      case "EDIT_DRAFT": return ComposeAction.EDIT_DRAFT;
      case "FORWARD_APPOINTMENT": return ComposeAction.FORWARD_APPOINTMENT;
      case "EMAIL_GUESTS": return ComposeAction.EMAIL_GUESTS;
      // Any stored text that is not one of the seven names makes the whole row read fail with this
      // exception, not only the one field.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

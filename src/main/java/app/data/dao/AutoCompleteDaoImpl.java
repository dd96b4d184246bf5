/*
 * Stores and searches address-completion entries in the autoCompleteEntity table through a shared
 * RoomDatabase. The constructor builds one insertion adapter that binds nine columns and turns the
 * emailsInTag list into a JSON string with a StringListConverter. searchAutoComplete reads that
 * string back into a list for each row. Both saveAutoComplete and searchAutoComplete block the
 * calling thread and return plain values rather than reactive types. saveAutoComplete writes a
 * whole batch inside one transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysabex.yaaniemail.data.entities.AutoCompleteEntity;

import data.converter.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the autoCompleteEntity table: recipients suggested while typing an address.
 */
public final class AutoCompleteDaoImpl implements AutoCompleteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AutoCompleteEntity> __insertionAdapterOfAutoCompleteEntity;

  /**
   * One converter instance serves both directions, so the JSON written in bind is the same format
   * that searchAutoComplete reads back.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  public AutoCompleteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoCompleteEntity = new EntityInsertionAdapter<AutoCompleteEntity>(__db) {
      @Override
      protected String createQuery() {
        // id 0 becomes NULL so SQLite assigns the next id; the unique email index makes a saved
        // address replace its older row.
        return "INSERT OR REPLACE INTO `autoCompleteEntity` (`id`,`email`,`isgroup`,`name`,`ranking`,`type`,`tagName`,`tagEmailCount`,`emailsInTag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AutoCompleteEntity value) {
        // The id is bound as a number so that nullif(?, 0) in the query can see a 0 for an entry
        // that has not been saved yet.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getEmail());
        stmt.bindString(3, value.getIsgroup());
        stmt.bindString(4, value.getName());
        stmt.bindString(5, value.getRanking());
        stmt.bindString(6, value.getType());
        stmt.bindString(7, value.getTagName());
        stmt.bindString(8, value.getTagEmailCount());
        // The tag's address list is stored as one text column, and jsonToStringList reverses this
        // when rows are read.
        stmt.bindString(9, __stringListConverter.stringListToJson(value.getEmailsInTag()));
      }
    };
  }

  @Override
  public List<AutoCompleteEntity> searchAutoComplete(final String query) {
    // The same text is bound to all three placeholders, and a match in any one column is enough:
    // "ann" finds an address containing "ann" and also a tag named "Planning". An empty query
    // becomes '%%', which matches every non-null value.
    final String _sql = "SELECT * FROM autoCompleteEntity WHERE email LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR tagName LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, query);
    _statement.bindString(2, query);
    _statement.bindString(3, query);
    // Refuses to run this blocking query while a coroutine transaction is active on the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, by name, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isgroup");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "ranking");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfTagEmailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tagEmailCount");
      final int _cursorIndexOfEmailsInTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emailsInTag");
      // The list is presized to the row count. When nothing matches, the result is an empty list
      // rather than null.
      final List<AutoCompleteEntity> _result = new ArrayList<AutoCompleteEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new AutoCompleteEntity(
            _cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfEmail),
            _cursor.getString(_cursorIndexOfIsgroup),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfRanking),
            _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfTagName),
            _cursor.getString(_cursorIndexOfTagEmailCount),
            __stringListConverter.jsonToStringList(_cursor.getString(_cursorIndexOfEmailsInTag))));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to the pool even if converting a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveAutoComplete(final List<AutoCompleteEntity> entities) {
    // All rows are inserted in one transaction, so an exception partway through rolls back the
    // whole batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAutoCompleteEntity.insert(entities);
      // If this mark is skipped, endTransaction rolls the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because this DAO declares no converter classes for the database to
   * supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

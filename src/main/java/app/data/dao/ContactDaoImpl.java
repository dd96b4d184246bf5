/*
 * Reads contacts from a Room SQLite database and turns each contacts row into a ContactEntity that
 * also holds the contact's tags, phones and addresses. searchContacts returns a paging source with
 * a filtered, ordered query, and each page is converted by its convertRows. observeContact returns
 * a Flow that re-runs a single-contact lookup inside a transaction whenever one of its listed
 * tables changes. Both paths make a first pass over the cursor to collect the distinct contactIds
 * into three maps, let fillTags, fillPhones and fillAddresses fill those maps with batched IN
 * queries, then rewind the cursor and build the entities from the filled lists. The two
 * string-to-enum helpers turn stored text into AddressType and PhoneType values while the child
 * rows are read.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import app.contacts.entity.ContactAddressEntity;
import app.contacts.entity.ContactEntity;
import app.contacts.entity.ContactPhoneEntity;
import app.contacts.entity.ContactTagEntity;
import app.contacts.entity.ExtensionsAttributeConverter;
import app.contacts.entity.PlainContactEntity;

import data.converter.StringListConverter;

import com.sysabex.yaaniemail.contacts.core.domain.AddressType;
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute;
import com.sysabex.yaaniemail.contacts.core.domain.PhoneType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ContactDaoImpl implements ContactDao {
  // Database that every query here runs against, including the paging source and the Flow; set
  // once by the constructor and never replaced.
  private final RoomDatabase __db;

  // Turns the text stored in the emails column into a List<String>; one instance serves every row
  // that either read path decodes.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Turns the text stored in the extensionsAttributes column into a List<ExtensionsAttribute>
  // through fromJson; shared by both read paths in the same way as the emails converter.
  private final ExtensionsAttributeConverter __extensionListConverter = new ExtensionsAttributeConverter();

  public ContactDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Pages through contacts that match an optional search text and an optional tag, keeping only
  // rows whose isGlobal and isOtherFirm flags equal the arguments. A null searchText or tagName
  // switches that filter off through its "? IS NULL" guard. searchText is used as the LIKE pattern
  // exactly as given, so substring matching needs wildcards from the caller: "%ann%" matches
  // "Joanna", while plain "ann" matches only a whole value equal to it, ignoring ASCII case as
  // SQLite's LIKE does.
  @Override
  @NonNull
  public PagingSource<Integer, ContactEntity> searchContacts(@Nullable final String searchText,
      @Nullable final String tagName, final boolean isGlobal, final boolean isOtherFirm) {
    // The LEFT JOINs repeat a contact once per matching tag, page, phone and address row, so a
    // contact with two phones and three addresses yields six joined rows; DISTINCT over contacts.*
    // folds these back to one row per contact. Contacts with no contact_pages row get NULL sort
    // keys, which SQLite places first in ascending order.
    final String _sql = "\n"
            + "        SELECT DISTINCT contacts.* FROM contacts \n"
            + "        LEFT JOIN contact_tag_cross_ref ON contacts.contactId = contact_tag_cross_ref.contactId\n"
            + "        LEFT JOIN contact_pages ON contacts.contactId = contact_pages.contactId\n"
            + "        LEFT JOIN contact_phones ON contacts.contactId = contact_phones.contactId\n"
            + "        LEFT JOIN contact_addresses ON contacts.contactId = contact_addresses.contactId\n"
            + "        WHERE (? IS NULL \n"
            + "        OR (fullName LIKE ? \n"
            + "        OR firstName LIKE ? \n"
            + "        OR lastName LIKE ? \n"
            + "        OR contact_phones.phoneNumber LIKE ? \n"
            + "        OR contact_addresses.city LIKE ?\n"
            + "        OR contact_addresses.country LIKE ?\n"
            + "        OR contact_addresses.postalCode LIKE ?\n"
            + "        OR contact_addresses.state LIKE ?\n"
            + "        OR contact_addresses.street LIKE ?)) \n"
            + "        AND (? is NULL OR contact_tag_cross_ref.tagName = ?)\n"
            + "        AND ? = contacts.isGlobal\n"
            + "        AND ? = contacts.isOtherFirm\n"
            + "        ORDER BY contact_pages.currentPage, contact_pages.indexInResponse\n"
            + "        ";
    // Fourteen placeholders: positions 1 to 10 are the search text (the IS NULL guard and nine
    // LIKE tests), 11 and 12 are the tag (guard and equality), 13 and 14 are the two flags. Adding
    // a searchable column to the SQL means raising this count and adding a bind in the same
    // position.
    final int _argCount = 14;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Positions 1 through 10 all receive the same value, searchText or NULL, in the order the
    // placeholders appear. Example: searchText "%an%" binds "%an%" ten times, so the guard is
    // false and any of the nine LIKE tests can match; with null the guard is true and every row
    // passes this part.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 2;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 3;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 4;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 5;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 6;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 7;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 8;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 9;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 10;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 11;
    // Positions 11 and 12 carry tagName for the guard and the equality test. With tagName null
    // both are NULL and the guard lets every row through; with "work" only rows joined to a
    // cross-ref row whose tagName is "work" remain.
    if (tagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagName);
    }
    _argIndex = 12;
    if (tagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagName);
    }
    _argIndex = 13;
    // Booleans are bound as 1 or 0 because they are stored as integers, and the SQL compares them
    // with "=", so true matches only rows storing exactly 1.
    _statement.bindLong(_argIndex, isGlobal ? 1L : 0L);
    _argIndex = 14;
    _statement.bindLong(_argIndex, isOtherFirm ? 1L : 0L);
    // Any write to one of these six tables invalidates the paging source, so the pager loads fresh
    // pages. contact_tags is listed because fillTags reads tag details from it, even though the
    // main query never joins it.
    return new LimitOffsetPagingSource<ContactEntity>(_statement, __db, "contact_tag_cross_ref","contact_tags","contact_phones","contact_addresses","contacts","contact_pages") {
      @Override
      @NonNull
      protected List<ContactEntity> convertRows(@NonNull final Cursor cursor) {
        // Column positions are looked up by name once per page; getColumnIndexOrThrow fails at
        // once if contacts.* lacks one of these columns, instead of reading a wrong column later.
        final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
        final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(cursor, "fullName");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
        final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(cursor, "emails");
        final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(cursor, "jobTitle");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
        final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(cursor, "isGlobal");
        final int _cursorIndexOfIsOtherFirm = CursorUtil.getColumnIndexOrThrow(cursor, "isOtherFirm");
        final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(cursor, "manager");
        final int _cursorIndexOfRegisterNo = CursorUtil.getColumnIndexOrThrow(cursor, "registerNo");
        final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(cursor, "function");
        final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(cursor, "group");
        final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(cursor, "team");
        final int _cursorIndexOfOfficeLocation = CursorUtil.getColumnIndexOrThrow(cursor, "officeLocation");
        final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(cursor, "department");
        final int _cursorIndexOfExtensionsAttributes = CursorUtil.getColumnIndexOrThrow(cursor, "extensionsAttributes");
        // Each map gets one entry per distinct contactId on this page, holding the list that the
        // matching fill method adds that contact's child rows to.
        final androidx.collection.ArrayMap<String, ArrayList<ContactTagEntity>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<ContactTagEntity>>();
        final androidx.collection.ArrayMap<String, ArrayList<ContactPhoneEntity>> _collectionPhones = new androidx.collection.ArrayMap<String, ArrayList<ContactPhoneEntity>>();
        final androidx.collection.ArrayMap<String, ArrayList<ContactAddressEntity>> _collectionAddresses = new androidx.collection.ArrayMap<String, ArrayList<ContactAddressEntity>>();
        // First pass only collects keys. The containsKey checks mean a contactId seen twice keeps
        // its first list instead of being given a fresh empty one.
        while (cursor.moveToNext()) {
          final String _tmpKey = cursor.getString(_cursorIndexOfContactId);
          if (!_collectionTags.containsKey(_tmpKey)) {
            _collectionTags.put(_tmpKey, new ArrayList<ContactTagEntity>());
          }
          final String _tmpKey_1 = cursor.getString(_cursorIndexOfContactId);
          if (!_collectionPhones.containsKey(_tmpKey_1)) {
            _collectionPhones.put(_tmpKey_1, new ArrayList<ContactPhoneEntity>());
          }
          final String _tmpKey_2 = cursor.getString(_cursorIndexOfContactId);
          if (!_collectionAddresses.containsKey(_tmpKey_2)) {
            _collectionAddresses.put(_tmpKey_2, new ArrayList<ContactAddressEntity>());
          }
        }
        // Rewinds to before the first row so that the second loop's moveToNext starts at row 0;
        // without it the first pass leaves the cursor at the end and the result would be empty.
        cursor.moveToPosition(-1);
        // Each fill call runs one IN query over all keys on the page, so a page of 20 contacts
        // costs three extra queries in total rather than sixty.
        ContactDaoImpl.this.fillTags(_collectionTags);
        ContactDaoImpl.this.fillPhones(_collectionPhones);
        ContactDaoImpl.this.fillAddresses(_collectionAddresses);
        // Sized to the page's row count, since each row becomes exactly one ContactEntity.
        final List<ContactEntity> _result = new ArrayList<ContactEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PlainContactEntity _tmpPlainContact;
          final String _tmpContactId;
          _tmpContactId = cursor.getString(_cursorIndexOfContactId);
          final String _tmpFullName;
          _tmpFullName = cursor.getString(_cursorIndexOfFullName);
          final String _tmpFirstName;
          _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
          final String _tmpLastName;
          _tmpLastName = cursor.getString(_cursorIndexOfLastName);
          final String _tmpEmail;
          _tmpEmail = cursor.getString(_cursorIndexOfEmail);
          final List<String> _tmpEmails;
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfEmails);
          // The emails column holds one text value that the converter decodes into a list.
          _tmpEmails = ContactDaoImpl.this.__stringListConverter.jsonToStringList(_tmp);
          final String _tmpNotes;
          _tmpNotes = cursor.getString(_cursorIndexOfNotes);
          final String _tmpJobTitle;
          _tmpJobTitle = cursor.getString(_cursorIndexOfJobTitle);
          final String _tmpCompany;
          _tmpCompany = cursor.getString(_cursorIndexOfCompany);
          final boolean _tmpIsGlobal;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsGlobal);
          // SQLite has no boolean type; any nonzero stored integer reads as true.
          _tmpIsGlobal = _tmp_1 != 0;
          final boolean _tmpIsOtherFirm;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfIsOtherFirm);
          _tmpIsOtherFirm = _tmp_2 != 0;
          final String _tmpManager;
          _tmpManager = cursor.getString(_cursorIndexOfManager);
          final String _tmpRegisterNo;
          _tmpRegisterNo = cursor.getString(_cursorIndexOfRegisterNo);
          final String _tmpFunction;
          _tmpFunction = cursor.getString(_cursorIndexOfFunction);
          final String _tmpGroup;
          _tmpGroup = cursor.getString(_cursorIndexOfGroup);
          final String _tmpTeam;
          _tmpTeam = cursor.getString(_cursorIndexOfTeam);
          final String _tmpOfficeLocation;
          _tmpOfficeLocation = cursor.getString(_cursorIndexOfOfficeLocation);
          final String _tmpDepartment;
          _tmpDepartment = cursor.getString(_cursorIndexOfDepartment);
          final List<ExtensionsAttribute> _tmpExtensionsAttributes;
          final String _tmp_3;
          _tmp_3 = cursor.getString(_cursorIndexOfExtensionsAttributes);
          _tmpExtensionsAttributes = ContactDaoImpl.this.__extensionListConverter.fromJson(_tmp_3);
          _tmpPlainContact = new PlainContactEntity(_tmpContactId,_tmpFullName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpEmails,_tmpNotes,_tmpJobTitle,_tmpCompany,_tmpIsGlobal,_tmpIsOtherFirm,_tmpManager,_tmpRegisterNo,_tmpFunction,_tmpGroup,_tmpTeam,_tmpOfficeLocation,_tmpDepartment,_tmpExtensionsAttributes);
          // Every contactId on the page received a list in the first pass, so these lookups return
          // a list, which is empty when the contact has no tags, phones or addresses. Rows with
          // the same contactId would share the same list objects.
          final ArrayList<ContactTagEntity> _tmpTagsCollection = _collectionTags.get(cursor.getString(_cursorIndexOfContactId));
          final ArrayList<ContactPhoneEntity> _tmpPhonesCollection = _collectionPhones.get(cursor.getString(_cursorIndexOfContactId));
          final ArrayList<ContactAddressEntity> _tmpAddressesCollection = _collectionAddresses.get(cursor.getString(_cursorIndexOfContactId));
          _result.add(new ContactEntity(_tmpPlainContact,_tmpTagsCollection,_tmpPhonesCollection,_tmpAddressesCollection));
        }
        return _result;
      }
    };
  }

  // Emits the contact with the given id and emits again whenever one of the observed tables
  // changes; the callable returns null when no row has that id.
  @Override
  @NonNull
  public Flow<ContactEntity> observeContact(@NonNull final String contactId) {
    final String _sql = "\n"
            + "        SELECT contacts.* FROM contacts WHERE contacts.contactId = ?\n"
            + "        ";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, contactId);
    // The second argument runs each query inside a transaction. Only these five tables trigger a
    // new emission; contact_pages is not listed, so changes to it alone do not re-emit.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"contact_tag_cross_ref",
        "contact_tags","contact_phones","contact_addresses","contacts"}, new Callable<ContactEntity>() {
      @Override
      @Nullable
      public ContactEntity call() throws Exception {
        // The contact row and the three child queries made by the fill methods run inside one
        // transaction, so they read the same database state. The transaction is marked successful
        // only after the entity is built, and endTransaction in the outer finally runs on every
        // path, including exceptions.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "isGlobal");
            final int _cursorIndexOfIsOtherFirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isOtherFirm");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfRegisterNo = CursorUtil.getColumnIndexOrThrow(_cursor, "registerNo");
            final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
            final int _cursorIndexOfOfficeLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "officeLocation");
            final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
            final int _cursorIndexOfExtensionsAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsAttributes");
            final androidx.collection.ArrayMap<String, ArrayList<ContactTagEntity>> _collectionTags = new androidx.collection.ArrayMap<String, ArrayList<ContactTagEntity>>();
            final androidx.collection.ArrayMap<String, ArrayList<ContactPhoneEntity>> _collectionPhones = new androidx.collection.ArrayMap<String, ArrayList<ContactPhoneEntity>>();
            final androidx.collection.ArrayMap<String, ArrayList<ContactAddressEntity>> _collectionAddresses = new androidx.collection.ArrayMap<String, ArrayList<ContactAddressEntity>>();
            // Same two-pass scheme as convertRows; because the query filters on one contactId,
            // each map ends with at most one key.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfContactId);
              if (!_collectionTags.containsKey(_tmpKey)) {
                _collectionTags.put(_tmpKey, new ArrayList<ContactTagEntity>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfContactId);
              if (!_collectionPhones.containsKey(_tmpKey_1)) {
                _collectionPhones.put(_tmpKey_1, new ArrayList<ContactPhoneEntity>());
              }
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfContactId);
              if (!_collectionAddresses.containsKey(_tmpKey_2)) {
                _collectionAddresses.put(_tmpKey_2, new ArrayList<ContactAddressEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            ContactDaoImpl.this.fillTags(_collectionTags);
            ContactDaoImpl.this.fillPhones(_collectionPhones);
            ContactDaoImpl.this.fillAddresses(_collectionAddresses);
            final ContactEntity _result;
            // Only the first row is turned into a result; an empty cursor gives null.
            if (_cursor.moveToFirst()) {
              final PlainContactEntity _tmpPlainContact;
              final String _tmpContactId;
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
              final String _tmpFullName;
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final List<String> _tmpEmails;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfEmails);
              _tmpEmails = __stringListConverter.jsonToStringList(_tmp);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              final String _tmpJobTitle;
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              final String _tmpCompany;
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
              final boolean _tmpIsGlobal;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsGlobal);
              _tmpIsGlobal = _tmp_1 != 0;
              final boolean _tmpIsOtherFirm;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOtherFirm);
              _tmpIsOtherFirm = _tmp_2 != 0;
              final String _tmpManager;
              _tmpManager = _cursor.getString(_cursorIndexOfManager);
              final String _tmpRegisterNo;
              _tmpRegisterNo = _cursor.getString(_cursorIndexOfRegisterNo);
              final String _tmpFunction;
              _tmpFunction = _cursor.getString(_cursorIndexOfFunction);
              final String _tmpGroup;
              _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
              final String _tmpTeam;
              _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
              final String _tmpOfficeLocation;
              _tmpOfficeLocation = _cursor.getString(_cursorIndexOfOfficeLocation);
              final String _tmpDepartment;
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
              final List<ExtensionsAttribute> _tmpExtensionsAttributes;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfExtensionsAttributes);
              _tmpExtensionsAttributes = __extensionListConverter.fromJson(_tmp_3);
              _tmpPlainContact = new PlainContactEntity(_tmpContactId,_tmpFullName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpEmails,_tmpNotes,_tmpJobTitle,_tmpCompany,_tmpIsGlobal,_tmpIsOtherFirm,_tmpManager,_tmpRegisterNo,_tmpFunction,_tmpGroup,_tmpTeam,_tmpOfficeLocation,_tmpDepartment,_tmpExtensionsAttributes);
              final ArrayList<ContactTagEntity> _tmpTagsCollection = _collectionTags.get(_cursor.getString(_cursorIndexOfContactId));
              final ArrayList<ContactPhoneEntity> _tmpPhonesCollection = _collectionPhones.get(_cursor.getString(_cursorIndexOfContactId));
              final ArrayList<ContactAddressEntity> _tmpAddressesCollection = _collectionAddresses.get(_cursor.getString(_cursorIndexOfContactId));
              _result = new ContactEntity(_tmpPlainContact,_tmpTagsCollection,_tmpPhonesCollection,_tmpAddressesCollection);
            } else {
              _result = null;
            }
            // Reached only when every read and conversion finished; if a converter or enum mapping
            // throws, this is skipped and endTransaction ends the transaction without it being
            // marked successful.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The inner finally closes the cursor before the outer finally ends the transaction,
            // so the cursor is never left open past the transaction.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The same bound statement is reused for every re-query the Flow makes, so it cannot be
      // released after one call; it is handed back only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Adds to each list in the map the contact_addresses rows whose contactId equals that list's
  // key. It works by changing the lists in place and returns nothing; keys with no address rows
  // keep an empty list.
  private void fillAddresses(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<ContactAddressEntity>> _map) {
    final java.util.Set<String> __mapKeySet = _map.keySet();
    // An empty map needs no query and returns at once.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many parameters one statement may bind. When there are more keys than
    // MAX_BIND_PARAMETER_CNT, RelationUtil splits the map into smaller maps and calls this method
    // again on each, so each recursive call stays under the limit and the results land in the
    // original lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fillAddresses(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT column order fixes the numeric cursor positions used below; reordering these
    // columns requires changing those positions too.
    _stringBuilder.append("SELECT `addressType`,`city`,`country`,`postalCode`,`state`,`street`,`contactId`,`addressId` FROM `contact_addresses` WHERE `contactId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, for example three keys give "IN (?,?,?)", so the bind count
    // below equals the key count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order; the order does not matter to an IN list.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactId");
      // getColumnIndex gives -1 when the column is absent, and then every list is left as it was;
      // the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions mirror the SELECT list above, with addressType at 0 and addressId at 7.
      final int _cursorIndexOfAddressType = 0;
      final int _cursorIndexOfCity = 1;
      final int _cursorIndexOfCountry = 2;
      final int _cursorIndexOfPostalCode = 3;
      final int _cursorIndexOfState = 4;
      final int _cursorIndexOfStreet = 5;
      final int _cursorIndexOfContactId = 6;
      final int _cursorIndexOfRowId = 7;
      // Rows come back in no stated order, so each one is routed to its list by its own contactId
      // rather than by its position.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ContactAddressEntity> _tmpPageIdsCollection = _map.get(_tmpKey);
        // A row whose contactId is not a key of this map is skipped instead of failing.
        if (_tmpPageIdsCollection != null) {
          final ContactAddressEntity _item_1;
          final AddressType _tmpAddressType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfAddressType);
          // The stored text must be exactly HOME, WORK or OTHER; any other text throws
          // IllegalArgumentException, and a NULL column throws NullPointerException from the
          // string switch. Either exception ends the whole page load or Flow emission.
          _tmpAddressType = __AddressType_stringToEnum(_tmp);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          final String _tmpPostalCode;
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpStreet;
          _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
          final String _tmpContactId;
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
          _item_1 = new ContactAddressEntity(_tmpAddressType,_tmpCity,_tmpCountry,_tmpPostalCode,_tmpState,_tmpStreet,_tmpContactId);
          // The constructor does not take the addressId column (position 7), so it is set
          // afterwards as the entity's row id.
          _item_1.setRowId(_cursor.getInt(_cursorIndexOfRowId));
          _tmpPageIdsCollection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Adds to each list in the map the contact_phones rows whose contactId equals that list's key,
  // in the same way as fillAddresses: empty maps return early, oversized maps are split, and the
  // lists are changed in place.
  private void fillPhones(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<ContactPhoneEntity>> _map) {
    final java.util.Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fillPhones(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Four columns are selected in a fixed order, and the positions 0 to 3 below depend on it.
    _stringBuilder.append("SELECT `phoneType`,`phoneNumber`,`contactId`,`phoneId` FROM `contact_phones` WHERE `contactId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPhoneType = 0;
      final int _cursorIndexOfPhoneNumber = 1;
      final int _cursorIndexOfContactId = 2;
      final int _cursorIndexOfRowId = 3;
      // Each phone row goes to the list of its own contactId; rows for keys not in the map are
      // ignored.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ContactPhoneEntity> _tmpPageIdsCollection = _map.get(_tmpKey);
        if (_tmpPageIdsCollection != null) {
          final ContactPhoneEntity _item_1;
          final PhoneType _tmpPhoneType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPhoneType);
          // Phone type text must be MOBILE, HOME, WORK or OTHER exactly, otherwise the conversion
          // throws and the read fails.
          _tmpPhoneType = __PhoneType_stringToEnum(_tmp);
          final String _tmpPhoneNumber;
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          final String _tmpContactId;
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
          _item_1 = new ContactPhoneEntity(_tmpPhoneType,_tmpPhoneNumber,_tmpContactId);
          // phoneId, the fourth column, is not a constructor argument and is stored as the row id
          // afterwards.
          _item_1.setRowId(_cursor.getInt(_cursorIndexOfRowId));
          _tmpPageIdsCollection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list with the tags linked to that contact through contact_tag_cross_ref, joined to
  // contact_tags by tag name. Because the link table is many-to-many, a tag attached to two
  // contacts on the page yields a separate ContactTagEntity in each contact's list.
  private void fillTags(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<ContactTagEntity>> _map) {
    final java.util.Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fillTags(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The join key _junction.contactId is selected last and without an alias, so this method reads
    // it by its fixed position 3 instead of looking it up by name.
    _stringBuilder.append("SELECT `contact_tags`.`tagId` AS `tagId`,`contact_tags`.`tagName` AS `tagName`,`contact_tags`.`contactCount` AS `contactCount`,_junction.`contactId` FROM `contact_tag_cross_ref` AS _junction INNER JOIN `contact_tags` ON (_junction.`tagName` = `contact_tags`.`tagName`) WHERE _junction.`contactId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.contactId;
      final int _itemKeyIndex = 3;
      // Positions 0 to 2 follow the aliased tag columns in the SELECT; changing their order there
      // requires updating these positions.
      final int _cursorIndexOfTagId = 0;
      final int _cursorIndexOfTagName = 1;
      final int _cursorIndexOfContactCount = 2;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ContactTagEntity> _tmpRelationCollection = _map.get(_tmpKey);
        // A row whose contactId is not among this call's keys is left out; with oversized maps
        // split into chunks, each call only fills its own chunk's lists.
        if (_tmpRelationCollection != null) {
          final ContactTagEntity _item_1;
          final int _tmpTagId;
          _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
          final String _tmpTagName;
          _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
          final int _tmpContactCount;
          _tmpContactCount = _cursor.getInt(_cursorIndexOfContactCount);
          _item_1 = new ContactTagEntity(_tmpTagId,_tmpTagName,_tmpContactCount);
          _tmpRelationCollection.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list; both converters this class uses are created as its own fields.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps stored address-type text to AddressType with an exact, case-sensitive match. Example:
  // "WORK" gives AddressType.WORK, while "work" or "BUSINESS" throws IllegalArgumentException,
  // which propagates out of fillAddresses to the page load or Flow that asked for it.
  private AddressType __AddressType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "HOME": {
        return AddressType.HOME;
      }
      case "WORK": {
        return AddressType.WORK;
      }
      case "OTHER": {
        return AddressType.OTHER;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Maps stored phone-type text to PhoneType with the same exact matching; "HOME" here gives
  // PhoneType.HOME, a different enum from the AddressType.HOME produced by the address mapping,
  // and any text not listed throws IllegalArgumentException out of fillPhones.
  private PhoneType __PhoneType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MOBILE": {
        return PhoneType.MOBILE;
      }
      case "HOME": {
        return PhoneType.HOME;
      }
      case "WORK": {
        return PhoneType.WORK;
      }
      case "OTHER": {
        return PhoneType.OTHER;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}

/*
 * Implements the Room database for this app's mail, folder, autocomplete and calendar data. A
 * RoomOpenHelper delegate creates, drops and validates twelve tables: the schema in the CREATE
 * statements must match the column maps in onValidateSchema, and the invalidation tracker and
 * clearAllTables name the same twelve tables. Opening flows from the builder's configuration
 * through createOpenHelper to the helper factory. On each open, onOpen stores the database in
 * mDatabase and starts the tracker before user callbacks run. Twelve accessors each build their
 * DAO on first call and cache it in a volatile field, using double-checked locking on this
 * instance.
 */
package com.sysabex.yaaniemail.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that the Room builder instantiates. Each DAO field below starts null and
 * is filled at most once by its accessor, and every accessor locks on this same object.
 */
public final class YaaniMailDb_Impl extends YaaniMailDb {
  /**
   * Volatile so that the unlocked null check in snoozeDao() sees a fully built instance once
   * another thread has published it. The field is typed MailDao but holds a SnoozeDaoImpl.
   */
  private volatile MailDao snoozeDao;

  private volatile MailListingDao mailListingDao;

  private volatile CalendarSyncDao calendarSyncDao;

  private volatile PendingComposeDao pendingComposeDao;

  /**
   * Typed MailDao2 and filled by mailDao() with a MailDaoImpl. It shares the same publication rule
   * as the other volatile fields.
   */
  private volatile MailDao2 mailDao;

  private volatile com.sysabex.yaaniemail.db.AutoCompleteDao autoCompleteDao;

  /**
   * Typed CalendarDetailsDao, but messageDetailDao() stores a MessageDetailDaoImpl here.
   */
  private volatile CalendarDetailsDao messageDetailDao;

  private volatile FolderSyncOptionsDao folderSyncOptionsDao;

  private volatile com.sysabex.yaaniemail.db.CalendarDao calendarDao;

  private volatile com.sysabex.yaaniemail.db.FolderDao folderDao;

  private volatile AppointmentDao appointmentDao;

  private volatile AppointmentDetailDao appointmentDetailDao;

  @Override
  public com.sysabex.yaaniemail.db.AutoCompleteDao autoCompleteDao() {
    // Fast path: once the field is set, no lock is taken. The volatile read is enough to see the
    // finished object.
    if (autoCompleteDao != null) {
      return autoCompleteDao;
    } else {
      // This lock is shared with all other DAO accessors. Two threads making their first calls to
      // different accessors at once therefore wait on each other briefly, but only during
      // creation.
      synchronized(this) {
        // A second check is needed because another thread may have created the DAO while this one
        // waited for the lock. Without it, two instances could be built and one would overwrite
        // the other.
        if(autoCompleteDao == null) {
          autoCompleteDao = new AutoCompleteDaoImpl(this);
        }
        // Returning from inside the lock hands back the instance that this thread or the earlier
        // thread stored.
        return autoCompleteDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed in
    // the builder. A long delete-and-vacuum would otherwise block the UI.
    super.assertNotMainThread();
    // Obtained before the try block. If opening the database fails, the exception propagates and
    // the finally block, with its checkpoint and VACUUM, never runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the RoomDatabase wrapper rather than on _db directly.
      // This keeps Room's own transaction handling in step with the deletes below.
      super.beginTransaction();
      // The order of these DELETEs does not matter, because validation expects no foreign keys on
      // any table. Each table can be emptied on its own. A new entity table must be added here, or
      // its rows will survive a clear.
      _db.execSQL("DELETE FROM `listItems`");
      _db.execSQL("DELETE FROM `folders`");
      _db.execSQL("DELETE FROM `messageDetails`");
      _db.execSQL("DELETE FROM `folderSyncOptions`");
      _db.execSQL("DELETE FROM `pendingComposeActions`");
      _db.execSQL("DELETE FROM `autoCompleteEntity`");
      _db.execSQL("DELETE FROM `calendarItems`");
      _db.execSQL("DELETE FROM `calendars`");
      _db.execSQL("DELETE FROM `appointments`");
      _db.execSQL("DELETE FROM `appointmentsDetail`");
      _db.execSQL("DELETE FROM `calendarSyncInfo`");
      _db.execSQL("DELETE FROM `snoozedAppointments`");
      // Reached only if all twelve DELETEs succeed. If any one throws, this line is skipped and
      // endTransaction rolls everything back. The tables end up either all empty or all unchanged.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. The checkpoint and VACUUM below therefore also run after
      // a rolled-back clear.
      super.endTransaction();
      // Flush the write-ahead log and reclaim the freed space
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this call happened while a caller's outer
      // transaction was still open, endTransaction only closed the nested level, so VACUUM is
      // skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty with capacity 0. No shadow tables and no views are registered, so the
    // tracker watches only the twelve base tables named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "listItems","folders","messageDetails","folderSyncOptions","pendingComposeActions","autoCompleteEntity","calendarItems","calendars","appointments","appointmentsDetail","calendarSyncInfo","snoozedAppointments");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument is the schema version. RoomOpenHelper compares it with the version stored in
    // the file to choose between create, migrate and plain open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(35) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Mail list rows are keyed by remoteId, an INTEGER primary key. A second insert with the
        // same remoteId conflicts, and the DAO's conflict strategy decides the outcome. All 27
        // columns are NOT NULL, so every field must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listItems` (`remoteId` INTEGER NOT NULL, `localId` TEXT NOT NULL, `parentConversationId` INTEGER NOT NULL, `attachment` INTEGER NOT NULL, `time` INTEGER NOT NULL, `drafts` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `localFlagStatus` INTEGER NOT NULL, `numberOfRecipients` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `size` INTEGER NOT NULL, `subject` TEXT NOT NULL, `unread` INTEGER NOT NULL, `localUnreadStatus` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `localPermanentDelete` INTEGER NOT NULL, `replied` INTEGER NOT NULL, `sentByMe` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `firstLine` TEXT NOT NULL, `to` TEXT NOT NULL, `from` TEXT NOT NULL, `localDestinationFolderId` INTEGER NOT NULL, `forwarded` INTEGER NOT NULL, `localDetailRevisionId` TEXT NOT NULL, `calendarInvite` INTEGER NOT NULL, PRIMARY KEY(`remoteId`))");
        // The folders table has mailCount stored as TEXT, while unread and children are INTEGER.
        // The validation map below uses the same types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`children` INTEGER NOT NULL, `id` INTEGER NOT NULL, `mailCount` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Message detail rows are keyed by id. All 12 columns are NOT NULL, including url,
        // attachments and messageParts, so empty text rather than null must be written when a
        // value is absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messageDetails` (`id` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `content` TEXT NOT NULL, `contentType` TEXT NOT NULL, `messageHeaders` TEXT NOT NULL, `url` TEXT NOT NULL, `messageParts` TEXT NOT NULL, `attachments` TEXT NOT NULL, `containsImage` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `parserUuid` TEXT NOT NULL, `calendarId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds one row per folderId, recording that folder's last sync time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folderSyncOptions` (`folderId` INTEGER NOT NULL, `lastSyncTime` INTEGER NOT NULL, PRIMARY KEY(`folderId`))");
        // The primary key here is TEXT (localMailListingId), not a number. Each pending action is
        // therefore unique per local listing id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pendingComposeActions` (`localMailListingId` TEXT NOT NULL, `localStorageId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `composeActionType` INTEGER NOT NULL, PRIMARY KEY(`localMailListingId`))");
        // AUTOINCREMENT gives each new row an id larger than any used before, even after deletes,
        // when the entity leaves id unset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `autoCompleteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `isgroup` TEXT NOT NULL, `name` TEXT NOT NULL, `ranking` TEXT NOT NULL, `type` TEXT NOT NULL)");
        // The unique index allows only one row per email. Inserting a second row with an existing
        // email hits the index conflict, which the DAO's insert strategy must handle. Validation
        // also checks this index by name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_autoCompleteEntity_email` ON `autoCompleteEntity` (`email`)");
        // The only nullable columns in this table are changes, updateOrganizer, message,
        // localeMessage, exceptIdDate and exceptIdTimezone. All other columns are NOT NULL, and
        // onValidateSchema marks exactly these six with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendarItems` (`calendarId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `invitationDate` TEXT NOT NULL, `allDay` INTEGER NOT NULL, `location` TEXT NOT NULL, `attendee` TEXT NOT NULL, `changes` TEXT, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `compNum` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `xId` TEXT NOT NULL, `replyStatus` TEXT NOT NULL, `localReplyStatus` TEXT NOT NULL, `updateOrganizer` INTEGER, `message` TEXT, `localeMessage` TEXT, `exceptIdDate` TEXT, `exceptIdTimezone` TEXT, PRIMARY KEY(`calendarId`))");
        // Calendars are keyed by a TEXT id. The checked column is stored as an INTEGER flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendars` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `appointmentCount` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Appointments are keyed by the TEXT localId. The date fields invitationDate and endDate
        // are INTEGER here, whereas appointmentsDetail stores invitationDate as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appointments` (`localId` TEXT NOT NULL, `recurrenceId` TEXT NOT NULL, `inviteId` TEXT NOT NULL, `appointmentId` INTEGER NOT NULL, `calendarId` TEXT NOT NULL, `subject` TEXT NOT NULL, `invitationDate` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `allDay` INTEGER NOT NULL, `participationStatus` TEXT NOT NULL, `localParticipationStatus` TEXT NOT NULL, `status` TEXT NOT NULL, `freeBusy` TEXT NOT NULL, `location` TEXT NOT NULL, `isRecurring` INTEGER NOT NULL, `mainIsRecurrence` INTEGER NOT NULL, `mainInviteId` TEXT NOT NULL, `deleteFlag` INTEGER NOT NULL, `isOrganiser` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // This is the widest table, with 40 columns. The nullable ones include timezone, location,
        // alarm, recurrence and exception fields, offlineAlarmId and calendarInboxAnswer. compNum
        // is TEXT here but INTEGER in calendarItems.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appointmentsDetail` (`localId` TEXT NOT NULL, `inviteId` TEXT NOT NULL, `appointmentId` INTEGER NOT NULL, `ms` INTEGER NOT NULL, `invitationDate` TEXT NOT NULL, `revId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `timezoneId` TEXT, `timezoneName` TEXT, `location` TEXT, `availabilityStatus` TEXT, `status` TEXT NOT NULL, `isOrganiser` INTEGER NOT NULL, `appointmentClass` TEXT NOT NULL, `organizerName` TEXT NOT NULL, `organizerEmail` TEXT NOT NULL, `allDay` INTEGER NOT NULL, `subject` TEXT NOT NULL, `description` TEXT NOT NULL, `content` TEXT NOT NULL, `participationStatus` TEXT NOT NULL, `localParticipationStatus` TEXT NOT NULL, `compNum` TEXT NOT NULL, `attendees` TEXT NOT NULL, `startDateTime` TEXT NOT NULL, `endDateTime` TEXT NOT NULL, `alarm` TEXT, `recur` TEXT, `exceptIdDate` TEXT, `exceptTimeZone` TEXT, `recurrenceId` TEXT, `isDraftEvent` INTEGER NOT NULL, `mainInviteId` TEXT NOT NULL, `mainIsRecurrence` INTEGER NOT NULL, `exception` INTEGER NOT NULL, `email` TEXT NOT NULL, `offlineAlarmId` INTEGER, `calendarInboxAnswer` TEXT, `deleteFlag` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // Keyed by indexKey, so each key holds a single last-sync timestamp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendarSyncInfo` (`indexKey` INTEGER NOT NULL, `lastSyncTime` INTEGER NOT NULL, PRIMARY KEY(`indexKey`))");
        // Holds one snooze entry per appointment localId, with its alarm time and alarm id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snoozedAppointments` (`localId` TEXT NOT NULL, `alarmTime` INTEGER NOT NULL, `alarmId` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // Room's bookkeeping table. It is not an entity, so it is neither cleared nor dropped with
        // the twelve tables above.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row. The stored hash must equal the
        // first hash passed to the RoomOpenHelper constructor below. On later opens the two are
        // compared to detect a schema change without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2d6c988e032a689824626cd3b9fc7f5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `listItems`");
        _db.execSQL("DROP TABLE IF EXISTS `folders`");
        _db.execSQL("DROP TABLE IF EXISTS `messageDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `folderSyncOptions`");
        _db.execSQL("DROP TABLE IF EXISTS `pendingComposeActions`");
        _db.execSQL("DROP TABLE IF EXISTS `autoCompleteEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `calendarItems`");
        _db.execSQL("DROP TABLE IF EXISTS `calendars`");
        _db.execSQL("DROP TABLE IF EXISTS `appointments`");
        _db.execSQL("DROP TABLE IF EXISTS `appointmentsDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `calendarSyncInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `snoozedAppointments`");
        // mCallbacks is null when the builder registered no callbacks. The size is read once, and
        // each callback is told about the destructive migration in registration order.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the invalidation tracker and the callbacks below work on the
        // database that was just opened.
        mDatabase = _db;
        // Sets up change tracking on this connection. It must run before DAO queries are observed,
        // or writes would go unreported to observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, after the database and tracker are ready, so they may query freely.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before any migration runs, so migration SQL can
        // alter tables without those triggers interfering.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each entity's expected table layout with the one found on disk
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of listItems. Each Column takes the name, type affinity, a notNull flag
        // and a primary key position, where 1 means the first key column and 0 means not a key
        // column. The null default means no DEFAULT clause is expected. For example, remoteId is
        // INTEGER, notNull true and position 1, which matches PRIMARY KEY(`remoteId`) above.
        final HashMap<String, TableInfo.Column> _columnsListItems = new HashMap<String, TableInfo.Column>(27);
        _columnsListItems.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", true, 1, null, 1));
        _columnsListItems.put("localId", new TableInfo.Column("localId", "TEXT", true, 0, null, 1));
        _columnsListItems.put("parentConversationId", new TableInfo.Column("parentConversationId", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("attachment", new TableInfo.Column("attachment", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("drafts", new TableInfo.Column("drafts", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localFlagStatus", new TableInfo.Column("localFlagStatus", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("numberOfRecipients", new TableInfo.Column("numberOfRecipients", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsListItems.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localUnreadStatus", new TableInfo.Column("localUnreadStatus", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localPermanentDelete", new TableInfo.Column("localPermanentDelete", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("replied", new TableInfo.Column("replied", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("sentByMe", new TableInfo.Column("sentByMe", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("firstLine", new TableInfo.Column("firstLine", "TEXT", true, 0, null, 1));
        _columnsListItems.put("to", new TableInfo.Column("to", "TEXT", true, 0, null, 1));
        _columnsListItems.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, 1));
        _columnsListItems.put("localDestinationFolderId", new TableInfo.Column("localDestinationFolderId", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("forwarded", new TableInfo.Column("forwarded", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localDetailRevisionId", new TableInfo.Column("localDetailRevisionId", "TEXT", true, 0, null, 1));
        _columnsListItems.put("calendarInvite", new TableInfo.Column("calendarInvite", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected. An index added to the table without being added
        // here would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysListItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListItems = new TableInfo("listItems", _columnsListItems, _foreignKeysListItems, _indicesListItems);
        // Reads the actual columns, foreign keys and indices of listItems from the open database
        // file.
        final TableInfo _existingListItems = TableInfo.read(_db, "listItems");
        // Equality compares the table name, the column maps, the foreign keys and the indices. On
        // the first mismatch, validation stops and returns false with a message naming the table,
        // its entity class and both layouts. RoomOpenHelper then refuses to open the database with
        // an IllegalStateException.
        if (! _infoListItems.equals(_existingListItems)) {
          return new RoomOpenHelper.ValidationResult(false, "listItems(com.sysabex.yaaniemail.db.entities.MailItem).\n"
                  + " Expected:\n" + _infoListItems + "\n"
                  + " Found:\n" + _existingListItems);
        }
        // folders is checked with the same pattern. id is the single key column, at position 1,
        // and mailCount must read back as TEXT.
        final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(5);
        _columnsFolders.put("children", new TableInfo.Column("children", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFolders.put("mailCount", new TableInfo.Column("mailCount", "TEXT", true, 0, null, 1));
        _columnsFolders.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolders.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
        final TableInfo _existingFolders = TableInfo.read(_db, "folders");
        if (! _infoFolders.equals(_existingFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folders(com.sysabex.yaaniemail.db.entities.EntityFolder).\n"
                  + " Expected:\n" + _infoFolders + "\n"
                  + " Found:\n" + _existingFolders);
        }
        // Expected layout of messageDetails. It has 12 columns, all notNull, with id as the only
        // key column.
        final HashMap<String, TableInfo.Column> _columnsMessageDetails = new HashMap<String, TableInfo.Column>(12);
        _columnsMessageDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMessageDetails.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
        _columnsMessageDetails.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("messageHeaders", new TableInfo.Column("messageHeaders", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("messageParts", new TableInfo.Column("messageParts", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("containsImage", new TableInfo.Column("containsImage", "INTEGER", true, 0, null, 1));
        _columnsMessageDetails.put("cacheTime", new TableInfo.Column("cacheTime", "INTEGER", true, 0, null, 1));
        _columnsMessageDetails.put("parserUuid", new TableInfo.Column("parserUuid", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("calendarId", new TableInfo.Column("calendarId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageDetails = new TableInfo("messageDetails", _columnsMessageDetails, _foreignKeysMessageDetails, _indicesMessageDetails);
        final TableInfo _existingMessageDetails = TableInfo.read(_db, "messageDetails");
        if (! _infoMessageDetails.equals(_existingMessageDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "messageDetails(com.sysabex.yaaniemail.db.entities.EntityMessageDetails).\n"
                  + " Expected:\n" + _infoMessageDetails + "\n"
                  + " Found:\n" + _existingMessageDetails);
        }
        // Expected layout of folderSyncOptions, which has two columns with folderId as the key.
        final HashMap<String, TableInfo.Column> _columnsFolderSyncOptions = new HashMap<String, TableInfo.Column>(2);
        _columnsFolderSyncOptions.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 1, null, 1));
        _columnsFolderSyncOptions.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderSyncOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderSyncOptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderSyncOptions = new TableInfo("folderSyncOptions", _columnsFolderSyncOptions, _foreignKeysFolderSyncOptions, _indicesFolderSyncOptions);
        final TableInfo _existingFolderSyncOptions = TableInfo.read(_db, "folderSyncOptions");
        if (! _infoFolderSyncOptions.equals(_existingFolderSyncOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "folderSyncOptions(com.sysabex.yaaniemail.db.entities.EntityFolderSyncOptions).\n"
                  + " Expected:\n" + _infoFolderSyncOptions + "\n"
                  + " Found:\n" + _existingFolderSyncOptions);
        }
        // For pendingComposeActions, the key column localMailListingId is TEXT, so its type must
        // read back as TEXT rather than INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPendingComposeActions = new HashMap<String, TableInfo.Column>(4);
        _columnsPendingComposeActions.put("localMailListingId", new TableInfo.Column("localMailListingId", "TEXT", true, 1, null, 1));
        _columnsPendingComposeActions.put("localStorageId", new TableInfo.Column("localStorageId", "TEXT", true, 0, null, 1));
        _columnsPendingComposeActions.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsPendingComposeActions.put("composeActionType", new TableInfo.Column("composeActionType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingComposeActions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingComposeActions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingComposeActions = new TableInfo("pendingComposeActions", _columnsPendingComposeActions, _foreignKeysPendingComposeActions, _indicesPendingComposeActions);
        final TableInfo _existingPendingComposeActions = TableInfo.read(_db, "pendingComposeActions");
        if (! _infoPendingComposeActions.equals(_existingPendingComposeActions)) {
          return new RoomOpenHelper.ValidationResult(false, "pendingComposeActions(com.sysabex.yaaniemail.db.entities.EntityPendingComposeAction).\n"
                  + " Expected:\n" + _infoPendingComposeActions + "\n"
                  + " Found:\n" + _existingPendingComposeActions);
        }
        // id is expected as an INTEGER key at position 1, and the other five columns as notNull
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsAutoCompleteEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAutoCompleteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAutoCompleteEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("isgroup", new TableInfo.Column("isgroup", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("ranking", new TableInfo.Column("ranking", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoCompleteEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Unlike the other tables, this set holds one index. Its name, unique flag and column list
        // must all match the index created in createAllTables.
        final HashSet<TableInfo.Index> _indicesAutoCompleteEntity = new HashSet<TableInfo.Index>(1);
        // Expects a unique index named index_autoCompleteEntity_email on the single column email.
        // Dropping or renaming that index on disk would fail validation even with identical
        // columns.
        _indicesAutoCompleteEntity.add(new TableInfo.Index("index_autoCompleteEntity_email", true, Arrays.asList("email")));
        final TableInfo _infoAutoCompleteEntity = new TableInfo("autoCompleteEntity", _columnsAutoCompleteEntity, _foreignKeysAutoCompleteEntity, _indicesAutoCompleteEntity);
        final TableInfo _existingAutoCompleteEntity = TableInfo.read(_db, "autoCompleteEntity");
        if (! _infoAutoCompleteEntity.equals(_existingAutoCompleteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "autoCompleteEntity(com.sysabex.yaaniemail.db.entities.AutoCompleteEntity).\n"
                  + " Expected:\n" + _infoAutoCompleteEntity + "\n"
                  + " Found:\n" + _existingAutoCompleteEntity);
        }
        // Expected layout of calendarItems, with 23 columns. The six entries with notNull false
        // mirror the six columns created without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCalendarItems = new HashMap<String, TableInfo.Column>(23);
        _columnsCalendarItems.put("calendarId", new TableInfo.Column("calendarId", "INTEGER", true, 1, null, 1));
        _columnsCalendarItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("endDate", new TableInfo.Column("endDate", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("invitationDate", new TableInfo.Column("invitationDate", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, 1));
        _columnsCalendarItems.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("attendee", new TableInfo.Column("attendee", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("changes", new TableInfo.Column("changes", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("compNum", new TableInfo.Column("compNum", "INTEGER", true, 0, null, 1));
        _columnsCalendarItems.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, 1));
        _columnsCalendarItems.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
        _columnsCalendarItems.put("xId", new TableInfo.Column("xId", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("replyStatus", new TableInfo.Column("replyStatus", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("localReplyStatus", new TableInfo.Column("localReplyStatus", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("updateOrganizer", new TableInfo.Column("updateOrganizer", "INTEGER", false, 0, null, 1));
        _columnsCalendarItems.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("localeMessage", new TableInfo.Column("localeMessage", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("exceptIdDate", new TableInfo.Column("exceptIdDate", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("exceptIdTimezone", new TableInfo.Column("exceptIdTimezone", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarItems = new TableInfo("calendarItems", _columnsCalendarItems, _foreignKeysCalendarItems, _indicesCalendarItems);
        final TableInfo _existingCalendarItems = TableInfo.read(_db, "calendarItems");
        if (! _infoCalendarItems.equals(_existingCalendarItems)) {
          return new RoomOpenHelper.ValidationResult(false, "calendarItems(com.sysabex.yaaniemail.db.entities.EntityCalendarItem).\n"
                  + " Expected:\n" + _infoCalendarItems + "\n"
                  + " Found:\n" + _existingCalendarItems);
        }
        // Expected layout of calendars, with a TEXT id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsCalendars = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendars.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCalendars.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCalendars.put("appointmentCount", new TableInfo.Column("appointmentCount", "INTEGER", true, 0, null, 1));
        _columnsCalendars.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendars = new TableInfo("calendars", _columnsCalendars, _foreignKeysCalendars, _indicesCalendars);
        final TableInfo _existingCalendars = TableInfo.read(_db, "calendars");
        if (! _infoCalendars.equals(_existingCalendars)) {
          return new RoomOpenHelper.ValidationResult(false, "calendars(com.sysabex.yaaniemail.db.entities.EntityCalendar).\n"
                  + " Expected:\n" + _infoCalendars + "\n"
                  + " Found:\n" + _existingCalendars);
        }
        // Expected layout of appointments, with 20 columns, all notNull, keyed by localId.
        final HashMap<String, TableInfo.Column> _columnsAppointments = new HashMap<String, TableInfo.Column>(20);
        _columnsAppointments.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsAppointments.put("recurrenceId", new TableInfo.Column("recurrenceId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("inviteId", new TableInfo.Column("inviteId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("appointmentId", new TableInfo.Column("appointmentId", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("calendarId", new TableInfo.Column("calendarId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("invitationDate", new TableInfo.Column("invitationDate", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("participationStatus", new TableInfo.Column("participationStatus", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("localParticipationStatus", new TableInfo.Column("localParticipationStatus", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("freeBusy", new TableInfo.Column("freeBusy", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("isRecurring", new TableInfo.Column("isRecurring", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("mainIsRecurrence", new TableInfo.Column("mainIsRecurrence", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("mainInviteId", new TableInfo.Column("mainInviteId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("deleteFlag", new TableInfo.Column("deleteFlag", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("isOrganiser", new TableInfo.Column("isOrganiser", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppointments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppointments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppointments = new TableInfo("appointments", _columnsAppointments, _foreignKeysAppointments, _indicesAppointments);
        final TableInfo _existingAppointments = TableInfo.read(_db, "appointments");
        if (! _infoAppointments.equals(_existingAppointments)) {
          return new RoomOpenHelper.ValidationResult(false, "appointments(com.sysabex.yaaniemail.db.entities.EntityAppointmentItem).\n"
                  + " Expected:\n" + _infoAppointments + "\n"
                  + " Found:\n" + _existingAppointments);
        }
        // The capacity of 40 matches the 40 columns listed below for appointmentsDetail. Each
        // nullable column in the CREATE statement appears here with notNull false.
        final HashMap<String, TableInfo.Column> _columnsAppointmentsDetail = new HashMap<String, TableInfo.Column>(40);
        _columnsAppointmentsDetail.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsAppointmentsDetail.put("inviteId", new TableInfo.Column("inviteId", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("appointmentId", new TableInfo.Column("appointmentId", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("ms", new TableInfo.Column("ms", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("invitationDate", new TableInfo.Column("invitationDate", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("revId", new TableInfo.Column("revId", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("timezoneId", new TableInfo.Column("timezoneId", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("timezoneName", new TableInfo.Column("timezoneName", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("availabilityStatus", new TableInfo.Column("availabilityStatus", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("isOrganiser", new TableInfo.Column("isOrganiser", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("appointmentClass", new TableInfo.Column("appointmentClass", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("organizerName", new TableInfo.Column("organizerName", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("organizerEmail", new TableInfo.Column("organizerEmail", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("participationStatus", new TableInfo.Column("participationStatus", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("localParticipationStatus", new TableInfo.Column("localParticipationStatus", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("compNum", new TableInfo.Column("compNum", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("attendees", new TableInfo.Column("attendees", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("endDateTime", new TableInfo.Column("endDateTime", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("alarm", new TableInfo.Column("alarm", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("recur", new TableInfo.Column("recur", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("exceptIdDate", new TableInfo.Column("exceptIdDate", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("exceptTimeZone", new TableInfo.Column("exceptTimeZone", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("recurrenceId", new TableInfo.Column("recurrenceId", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("isDraftEvent", new TableInfo.Column("isDraftEvent", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("mainInviteId", new TableInfo.Column("mainInviteId", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("mainIsRecurrence", new TableInfo.Column("mainIsRecurrence", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("exception", new TableInfo.Column("exception", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("offlineAlarmId", new TableInfo.Column("offlineAlarmId", "INTEGER", false, 0, null, 1));
        _columnsAppointmentsDetail.put("calendarInboxAnswer", new TableInfo.Column("calendarInboxAnswer", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("deleteFlag", new TableInfo.Column("deleteFlag", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppointmentsDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppointmentsDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppointmentsDetail = new TableInfo("appointmentsDetail", _columnsAppointmentsDetail, _foreignKeysAppointmentsDetail, _indicesAppointmentsDetail);
        final TableInfo _existingAppointmentsDetail = TableInfo.read(_db, "appointmentsDetail");
        if (! _infoAppointmentsDetail.equals(_existingAppointmentsDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "appointmentsDetail(com.sysabex.yaaniemail.db.entities.EntityAppointmentDetail).\n"
                  + " Expected:\n" + _infoAppointmentsDetail + "\n"
                  + " Found:\n" + _existingAppointmentsDetail);
        }
        // Expected layout of calendarSyncInfo, keyed by indexKey.
        final HashMap<String, TableInfo.Column> _columnsCalendarSyncInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsCalendarSyncInfo.put("indexKey", new TableInfo.Column("indexKey", "INTEGER", true, 1, null, 1));
        _columnsCalendarSyncInfo.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarSyncInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarSyncInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarSyncInfo = new TableInfo("calendarSyncInfo", _columnsCalendarSyncInfo, _foreignKeysCalendarSyncInfo, _indicesCalendarSyncInfo);
        final TableInfo _existingCalendarSyncInfo = TableInfo.read(_db, "calendarSyncInfo");
        if (! _infoCalendarSyncInfo.equals(_existingCalendarSyncInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "calendarSyncInfo(com.sysabex.yaaniemail.db.entities.EntityCalendarSyncInfo).\n"
                  + " Expected:\n" + _infoCalendarSyncInfo + "\n"
                  + " Found:\n" + _existingCalendarSyncInfo);
        }
        // Expected layout of snoozedAppointments, the last of the twelve tables checked.
        final HashMap<String, TableInfo.Column> _columnsSnoozedAppointments = new HashMap<String, TableInfo.Column>(3);
        _columnsSnoozedAppointments.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsSnoozedAppointments.put("alarmTime", new TableInfo.Column("alarmTime", "INTEGER", true, 0, null, 1));
        _columnsSnoozedAppointments.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSnoozedAppointments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSnoozedAppointments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSnoozedAppointments = new TableInfo("snoozedAppointments", _columnsSnoozedAppointments, _foreignKeysSnoozedAppointments, _indicesSnoozedAppointments);
        final TableInfo _existingSnoozedAppointments = TableInfo.read(_db, "snoozedAppointments");
        if (! _infoSnoozedAppointments.equals(_existingSnoozedAppointments)) {
          return new RoomOpenHelper.ValidationResult(false, "snoozedAppointments(com.sysabex.yaaniemail.db.entities.EntityAppointmentSnooze).\n"
                  + " Expected:\n" + _infoSnoozedAppointments + "\n"
                  + " Found:\n" + _existingSnoozedAppointments);
        }
        // Reached only when all twelve tables matched. A null message with true lets the open
        // continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a2d6c988e032a689824626cd3b9fc7f5", "e5e758b3fc36d9ff7f74b5fea59dbb0a");
    // Builds the low-level helper configuration from the application context held in the Room
    // configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // The file name comes from the Room builder. A null name gives an in-memory database with the
    // framework helper.
    _builder.name(configuration.name);
    // The RoomOpenHelper becomes the SQLite callback, so create, upgrade and open events go
    // through the delegate above.
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    // Uses whatever helper factory the Room builder was given, so the choice of SQLite backend
    // stays outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public com.sysabex.yaaniemail.db.CalendarDao calendarDao() {
    if (calendarDao != null) {
      return calendarDao;
    } else {
      synchronized(this) {
        // This is rechecked under the lock because a racing thread may already have stored an
        // instance.
        if(calendarDao == null) {
          calendarDao = new com.sysabex.yaaniemail.db.CalendarDaoImpl(this);
        }
        return calendarDao;
      }
    }
  }

  @Override
  public com.sysabex.yaaniemail.db.FolderDao folderDao() {
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        // The second null check stops a thread that waited on the lock from replacing the instance
        // another thread just published.
        if(folderDao == null) {
          folderDao = new com.sysabex.yaaniemail.db.FolderDaoImpl(this);
        }
        return folderDao;
      }
    }
  }

  @Override
  public CalendarDetailsDao messageDetailDao() {
    if (messageDetailDao != null) {
      return messageDetailDao;
    } else {
      synchronized(this) {
        if(messageDetailDao == null) {
          // Constructed with this database, so the DAO runs its queries through this instance's
          // open helper and transactions.
          messageDetailDao = new MessageDetailDaoImpl(this);
        }
        return messageDetailDao;
      }
    }
  }

  @Override
  public AppointmentDetailDao appointmentDetailDao() {
    if (appointmentDetailDao != null) {
      return appointmentDetailDao;
    } else {
      synchronized(this) {
        if(appointmentDetailDao == null) {
          appointmentDetailDao = new AppointmentDetailDaoImpl(this);
        }
        return appointmentDetailDao;
      }
    }
  }

  @Override
  public AppointmentDao appointmentDao() {
    if (appointmentDao != null) {
      return appointmentDao;
    } else {
      synchronized(this) {
        if(appointmentDao == null) {
          appointmentDao = new AppointmentDaoImpl(this);
        }
        return appointmentDao;
      }
    }
  }

  @Override
  public FolderSyncOptionsDao folderSyncOptionsDao() {
    if (folderSyncOptionsDao != null) {
      return folderSyncOptionsDao;
    } else {
      synchronized(this) {
        if(folderSyncOptionsDao == null) {
          folderSyncOptionsDao = new FolderSyncOptionsDaoImpl(this);
        }
        return folderSyncOptionsDao;
      }
    }
  }

  @Override
  public PendingComposeDao pendingComposeDao() {
    if (pendingComposeDao != null) {
      return pendingComposeDao;
    } else {
      synchronized(this) {
        if(pendingComposeDao == null) {
          pendingComposeDao = new PendingComposeDaoImpl(this);
        }
        return pendingComposeDao;
      }
    }
  }

  @Override
  public MailListingDao mailListingDao() {
    if (mailListingDao != null) {
      return mailListingDao;
    } else {
      synchronized(this) {
        if(mailListingDao == null) {
          mailListingDao = new MailListingDaoImpl(this);
        }
        return mailListingDao;
      }
    }
  }

  @Override
  public MailDao snoozeDao() {
    if (snoozeDao != null) {
      return snoozeDao;
    } else {
      synchronized(this) {
        if(snoozeDao == null) {
          // Built once, on the first call under the lock. Later calls take the fast path on the
          // volatile field.
          snoozeDao = new SnoozeDaoImpl(this);
        }
        return snoozeDao;
      }
    }
  }

  @Override
  public CalendarSyncDao calendarSyncDao() {
    if (calendarSyncDao != null) {
      return calendarSyncDao;
    } else {
      synchronized(this) {
        if(calendarSyncDao == null) {
          calendarSyncDao = new CalendarSyncDaoImpl(this);
        }
        return calendarSyncDao;
      }
    }
  }

  @Override
  public MailDao2 mailDao() {
    if (mailDao != null) {
      return mailDao;
    } else {
      synchronized(this) {
        if(mailDao == null) {
          // Created once under the lock on this instance. All twelve accessors share this lock, so
          // creation of different DAOs is serialized.
          mailDao = new MailDaoImpl(this);
        }
        return mailDao;
      }
    }
  }
}

/*
 * Concrete Room database that owns the SQLite schema for mail lists, folders, message details,
 * calendar data, contacts, autocomplete entries and blocked and trusted senders. It hands out one
 * lazily built DAO per interface, each constructed with this database and cached for the life of
 * the object. On a new file RoomOpenHelper runs createAllTables and then onCreate,
 * onValidateSchema checks 21 tables against what SQLite reports (notably after migrations), and
 * onOpen wires up the invalidation tracker before any builder callback runs. The same 21 table
 * names appear in the create, drop, clear, tracker and validation lists, so adding or renaming a
 * table means editing all five, plus the schema version and the identity hash. clearAllTables
 * empties every table but keeps the schema.
 */
package com.sysabex.yaaniemail.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AppointmentDao;
import app.data.dao.AppointmentDaoImpl;
import app.data.dao.AppointmentDetailDaoImpl;
import app.data.dao.AppointmentSnoozeDao;
import app.data.dao.AutoCompleteDao;
import app.data.dao.AutoCompleteDaoImpl;
import app.data.dao.BlockedEmailDaoImpl;
import app.data.dao.CalendarDao;
import app.data.dao.CalendarDaoImpl;
import app.data.dao.CalendarInviteDao;
import app.data.dao.CalendarItemDao;
import app.data.dao.CalendarItemDaoImpl;
import app.data.dao.CalendarSyncDao;
import app.data.dao.CalendarSyncInfoDaoImpl;
import app.data.dao.ContactAddressDao;
import app.data.dao.ContactAddressDaoImpl;
import app.data.dao.ContactDao;
import app.data.dao.ContactDaoImpl;
import app.data.dao.PlainContactDaoImpl;
import app.data.dao.ContactPageDao;
import app.data.dao.ContactPageDaoImpl;
import app.data.dao.ContactPhoneDao;
import app.data.dao.ContactPhoneDaoImpl;
import app.data.dao.ContactTagCrossRefDao;
import app.data.dao.ContactTagCrossRefDaoImpl;
import app.data.dao.ContactTagDao;
import app.data.dao.ContactTagDaoImpl;
import app.data.dao.EmailAddressDao;
import app.data.dao.FolderDao;
import app.data.dao.FolderDaoImpl;
import app.data.dao.FolderSyncOptionsDao;
import app.data.dao.FolderSyncOptionsDaoImpl;
import app.data.dao.MailDao;
import app.data.dao.MailDaoImpl;
import app.data.dao.MessageDetailsDao;
import app.data.dao.MessageDetailsDaoImpl;
import app.data.dao.PlainContactDao;
import app.data.dao.SnoozedAppointmentDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Silences deprecation and removal warnings raised by the Room base members this class overrides
 * and calls, such as mCallbacks, mDatabase and beginTransaction.
 */
@SuppressWarnings(
      {"deprecation", "removal"})
public final class YaaniMailDb_Impl extends  YaaniMailDb {

  // Each DAO is cached in a volatile field so that the double-checked locking in its getter
  // publishes a fully constructed instance. Without volatile, another thread could see a non-null
  // reference before the constructor's writes are visible. Each field stays null until its getter
  // first runs, and no shown code resets it afterwards.
  private volatile MailDao mailDao;

  private volatile FolderDao folderDao;

  private volatile MessageDetailsDao messageDetailsDao;

  private volatile FolderSyncOptionsDao folderSyncOptionsDao;

  private volatile AutoCompleteDao autoCompleteDao;

  private volatile CalendarItemDao calendarItemDao;

  private volatile CalendarDao calendarDao;

  // Holds an AppointmentDaoImpl once calendarInviteDao() has run, so the implementation is found
  // under that class name and not one named after the interface.
  private volatile CalendarInviteDao calendarInviteDao;

  // Holds an AppointmentDetailDaoImpl once appointmentDao() has run.
  private volatile AppointmentDao appointmentDao;

  private volatile CalendarSyncDao calendarSyncDao;

  private volatile AppointmentSnoozeDao appointmentSnoozeDao;

  // Holds a PlainContactDaoImpl; contactDao below holds a separate ContactDaoImpl, and the two are
  // never the same object.
  private volatile PlainContactDao plainContactDao;

  private volatile ContactPageDao contactPageDao;

  private volatile ContactDao contactDao;

  private volatile ContactTagDao contactTagDao;

  private volatile ContactPhoneDao contactPhoneDao;

  private volatile ContactAddressDao contactAddressDao;

  private volatile ContactTagCrossRefDao contactTagCrossRefDao;

  // Holds a BlockedEmailDaoImpl once emailAddressDao() has run.
  private volatile EmailAddressDao emailAddressDao;

  // Double-checked lazy creation. The unlocked read returns the cached DAO cheaply once it is set.
  // Otherwise the lock on this database makes creators take turns, and the second null check stops
  // a thread that waited on the lock from building a second instance. Every getter in this class
  // locks the same monitor, so first-time creation of different DAOs also waits on one another.
  @Override
  public AutoCompleteDao autoCompleteDao() {
    if(autoCompleteDao!=null){
      return autoCompleteDao;
    }
    synchronized (this){
      // Re-checked under the lock: another thread may have stored an instance between the unlocked
      // check and acquiring the monitor.
      if(autoCompleteDao==null){
        autoCompleteDao = new AutoCompleteDaoImpl(this);
      }
      // Returns from inside the lock, so the caller gets whichever instance was stored first,
      // whether by this thread or by the one that won the race.
      return autoCompleteDao;
    }
  }

  // Backs the EmailAddressDao interface with BlockedEmailDaoImpl. getRequiredTypeConverters pairs
  // the same interface with the same implementation, so both places must change together if the
  // implementation changes.
  @Override
  public EmailAddressDao emailAddressDao() {
    if(emailAddressDao!=null){
      return emailAddressDao;
    }
    synchronized (this){
      if(emailAddressDao==null){
        emailAddressDao = new BlockedEmailDaoImpl(this);
      }
      return emailAddressDao;
    }
  }

  // Backs CalendarInviteDao with AppointmentDaoImpl. The converters entry for CalendarInviteDao
  // also reads from AppointmentDaoImpl, and the two must stay in step.
  @Override
  public CalendarInviteDao calendarInviteDao() {
    if(calendarInviteDao!=null){
      return calendarInviteDao;
    }
    synchronized (this){
      if(calendarInviteDao==null){
        calendarInviteDao = new AppointmentDaoImpl(this);
      }
      return calendarInviteDao;
    }
  }

  // Backs AppointmentDao with AppointmentDetailDaoImpl, not with AppointmentDaoImpl, which serves
  // calendarInviteDao(). Mixing the two up would silently route calls to the other implementation.
  @Override
  public AppointmentDao appointmentDao() {
    if(appointmentDao!=null){
      return appointmentDao;
    }
    synchronized (this){
      if(appointmentDao==null){
        appointmentDao = new AppointmentDetailDaoImpl(this);
      }
      return appointmentDao;
    }
  }

  // Same double-checked pattern. The first caller on any thread builds the CalendarItemDaoImpl,
  // and later callers share it.
  @Override
  public CalendarItemDao calendarItemDao() {
    if(calendarItemDao!=null){
      return calendarItemDao;
    }
    synchronized (this){
      if(calendarItemDao==null){
        calendarItemDao = new CalendarItemDaoImpl(this);
      }
      return calendarItemDao;
    }
  }

  // Backs AppointmentSnoozeDao with SnoozedAppointmentDaoImpl, using the same lazy, lock-guarded
  // creation as the other getters.
  @Override
  public AppointmentSnoozeDao appointmentSnoozeDao() {
    if(appointmentSnoozeDao!=null){
      return appointmentSnoozeDao;
    }
    synchronized (this){
      if(appointmentSnoozeDao==null){
        appointmentSnoozeDao = new SnoozedAppointmentDaoImpl(this);
      }
      return appointmentSnoozeDao;
    }
  }

  // Backs CalendarSyncDao with CalendarSyncInfoDaoImpl. The instance is built once and then
  // returned without locking.
  @Override
  public CalendarSyncDao calendarSyncDao() {
    if(calendarSyncDao!=null){
      return calendarSyncDao;
    }
    synchronized (this){
      if(calendarSyncDao==null){
        calendarSyncDao = new CalendarSyncInfoDaoImpl(this);
      }
      return calendarSyncDao;
    }
  }

  // Same double-checked pattern for CalendarDao. Concurrent first calls create at most one
  // CalendarDaoImpl.
  @Override
  public CalendarDao calendarDao() {
    if(calendarDao!=null){
      return calendarDao;
    }
    synchronized (this){
      if(calendarDao==null){
        calendarDao = new CalendarDaoImpl(this);
      }
      return calendarDao;
    }
  }

  // Same double-checked pattern. The ContactAddressDaoImpl receives this database as its
  // constructor argument.
  @Override
  public ContactAddressDao contactAddressDao() {
    if(contactAddressDao!=null){
      return contactAddressDao;
    }
    synchronized (this){
      if(contactAddressDao==null){
        contactAddressDao = new ContactAddressDaoImpl(this);
      }
      return contactAddressDao;
    }
  }

  // Same double-checked pattern for the phone DAO. Only the first call ever takes the lock.
  @Override
  public ContactPhoneDao contactPhoneDao() {
    if(contactPhoneDao!=null){
      return contactPhoneDao;
    }
    synchronized (this){
      if(contactPhoneDao==null){
        contactPhoneDao = new ContactPhoneDaoImpl(this);
      }
      return contactPhoneDao;
    }
  }

  // Same double-checked pattern for the contact-to-tag DAO, built as ContactTagCrossRefDaoImpl.
  @Override
  public ContactTagCrossRefDao contactTagCrossRefDao() {
    if(contactTagCrossRefDao!=null){
      return contactTagCrossRefDao;
    }
    synchronized (this){
      if(contactTagCrossRefDao==null){
        contactTagCrossRefDao = new ContactTagCrossRefDaoImpl(this);
      }
      return contactTagCrossRefDao;
    }
  }

  // Same double-checked pattern for ContactTagDao. After creation, the cached field is returned
  // without synchronisation.
  @Override
  public ContactTagDao contactTagDao() {
    if(contactTagDao!=null){
      return contactTagDao;
    }
    synchronized (this){
      if(contactTagDao==null){
        contactTagDao = new ContactTagDaoImpl(this);
      }
      return contactTagDao;
    }
  }

  // Same double-checked pattern for ContactPageDao.
  @Override
  public ContactPageDao contactPageDao() {
    if(contactPageDao!=null){
      return contactPageDao;
    }
    synchronized (this){
      if(contactPageDao==null){
        contactPageDao = new ContactPageDaoImpl(this);
      }
      return contactPageDao;
    }
  }

  // Same double-checked pattern for ContactDao, backed by ContactDaoImpl.
  @Override
  public ContactDao contactDao() {
    if(contactDao!=null){
      return contactDao;
    }
    synchronized (this){
      if(contactDao==null){
        contactDao = new ContactDaoImpl(this);
      }
      return contactDao;
    }
  }

  // Same double-checked pattern for FolderSyncOptionsDao.
  @Override
  public FolderSyncOptionsDao folderSyncOptionsDao() {
    if(folderSyncOptionsDao!=null){
      return folderSyncOptionsDao;
    }
    synchronized (this){
      if(folderSyncOptionsDao==null){
        folderSyncOptionsDao = new FolderSyncOptionsDaoImpl(this);
      }
      return folderSyncOptionsDao;
    }
  }

  // Same double-checked pattern for FolderDao.
  @Override
  public FolderDao folderDao() {
    if(folderDao!=null){
      return folderDao;
    }
    synchronized (this){
      if(folderDao==null){
        folderDao = new FolderDaoImpl(this);
      }
      return folderDao;
    }
  }

  // Same double-checked pattern for MailDao. Concurrent first callers share one MailDaoImpl.
  @Override
  public MailDao mailDao() {
    if(mailDao!=null){
      return mailDao;
    }
    synchronized (this){
      if(mailDao==null){
        mailDao = new MailDaoImpl(this);
      }
      return mailDao;
    }
  }

  // Same double-checked pattern for MessageDetailsDao.
  @Override
  public MessageDetailsDao messageDetailsDao() {
    if(messageDetailsDao!=null){
      return messageDetailsDao;
    }
    synchronized (this){
      if(messageDetailsDao==null){
        messageDetailsDao = new MessageDetailsDaoImpl(this);
      }
      return messageDetailsDao;
    }
  }

  // Declared apart from the other cached DAOs. It is still volatile, so the write made under the
  // lock is visible to other threads.
  private volatile TrustedSenderDao trustedSenderDao;

  // Unlike the other getters, this one has no unlocked fast path. Every call enters the monitor on
  // this database, so it waits behind first-time creation in any other getter. The result is still
  // the single cached TrustedSenderDao_Impl.
  @Override
  public TrustedSenderDao trustedSenderDao() {
    synchronized (this) {
      if (trustedSenderDao == null) {
        trustedSenderDao = new TrustedSenderDao_Impl(this);
      }
      return trustedSenderDao;
    }
  }

  // Backs PlainContactDao with PlainContactDaoImpl, using the usual double-checked creation.
  @Override
  public PlainContactDao plainContactDao() {
    if(plainContactDao!=null){
      return plainContactDao;
    }
    synchronized (this){
      if(plainContactDao==null){
        plainContactDao = new PlainContactDaoImpl(this);
      }
      return plainContactDao;
    }
  }

  // Deletes every row of all 21 tables inside one transaction, then reclaims file space.
  // assertNotMainThread throws when called on the main thread, unless the builder allowed
  // main-thread queries, because the deletes, checkpoint and VACUUM all block. Table definitions
  // and room_master_table are left as they are, so the file still matches the schema afterwards.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Takes the writable connection up front, because the deletes, the checkpoint and VACUUM all
    // run on this same handle.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starts the transaction through the Room base class rather than on _db. Room's invalidation
      // tracking then sees the write, and observers of these tables are notified when the
      // transaction ends.
      super.beginTransaction();
      // No table declares foreign keys, so the order of the deletes has no constraint to respect.
      // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // every delete that ran before it.
      _db.execSQL("DELETE FROM `listItems`");
      _db.execSQL("DELETE FROM `folders`");
      _db.execSQL("DELETE FROM `messageDetails`");
      _db.execSQL("DELETE FROM `trusted_senders`");
      _db.execSQL("DELETE FROM `contact_favorites`");
      _db.execSQL("DELETE FROM `contact_details_extras`");
      _db.execSQL("DELETE FROM `folderSyncOptions`");
      _db.execSQL("DELETE FROM `autoCompleteEntity`");
      _db.execSQL("DELETE FROM `calendarItems`");
      _db.execSQL("DELETE FROM `calendars`");
      _db.execSQL("DELETE FROM `appointments`");
      _db.execSQL("DELETE FROM `appointmentsDetail`");
      _db.execSQL("DELETE FROM `calendarSyncInfo`");
      _db.execSQL("DELETE FROM `snoozedAppointments`");
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `contact_pages`");
      _db.execSQL("DELETE FROM `contact_tag_cross_ref`");
      _db.execSQL("DELETE FROM `contact_tags`");
      _db.execSQL("DELETE FROM `contact_phones`");
      _db.execSQL("DELETE FROM `contact_addresses`");
      _db.execSQL("DELETE FROM `block_emails`");
      // Reached only when all 21 deletes succeeded; it marks the transaction to commit at
      // endTransaction.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is always closed. The steps after
      // it also run after a rollback, when they work on unchanged data.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called from within an outer
      // transaction, endTransaction above only closes the inner level, inTransaction stays true,
      // and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Names the tables whose writes are reported to Room observers. A query reading a table left out
  // of this list would not be re-run when that table changes. Both maps are empty, with capacity
  // zero, because the schema declares no FTS shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "listItems","folders","messageDetails","folderSyncOptions","autoCompleteEntity","calendarItems","calendars","appointments","appointmentsDetail","calendarSyncInfo","snoozedAppointments","contacts","contact_pages","contact_tag_cross_ref","contact_tags","contact_phones","contact_addresses","block_emails","trusted_senders","contact_favorites","contact_details_extras");
  }

  // Builds the SQLite open helper. The RoomOpenHelper callback creates, validates and opens the
  // schema, and the factory from the builder configuration wraps it in the actual helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 62 is the schema version: opening a file with a lower version makes Room look for migrations
    // or its fallback. The two strings passed after the delegate are the identity hash and the
    // legacy hash, which RoomOpenHelper compares with the one stored in room_master_table to catch
    // a schema change made without a version change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(62) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Composite primary key (remoteId, folderId), so the same remote message id can be stored
        // once per folder. time, createdAt and updatedAt are the only nullable columns, and
        // validation expects exactly those. The backticks around to and from are needed because
        // FROM is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `listItems` (`remoteId` TEXT NOT NULL, `localId` TEXT NOT NULL, `parentConversationId` TEXT NOT NULL, `attachment` INTEGER NOT NULL, `time` TEXT, `drafts` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `localFlagStatus` INTEGER NOT NULL, `numberOfRecipients` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `size` INTEGER NOT NULL, `subject` TEXT NOT NULL, `unread` INTEGER NOT NULL, `localUnreadStatus` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, `localPermanentDelete` INTEGER NOT NULL, `replied` INTEGER NOT NULL, `sentByMe` INTEGER NOT NULL, `folderId` TEXT NOT NULL, `firstLine` TEXT NOT NULL, `to` TEXT NOT NULL, `from` TEXT NOT NULL, `localDestinationFolderId` TEXT NOT NULL, `forwarded` INTEGER NOT NULL, `calendarInvite` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `mailParts` TEXT NOT NULL, `listUnsubscribeX` TEXT NOT NULL, PRIMARY KEY(`remoteId`, `folderId`))");
        // mailCount is stored as TEXT, unlike the INTEGER counters next to it, and validation
        // expects that affinity too. folderSize is NOT NULL with no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`children` INTEGER NOT NULL, `id` TEXT NOT NULL, `mailCount` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, `folderType` INTEGER NOT NULL, `folderSize` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by email, so each sender address has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trusted_senders` (`email` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // Favourite contacts with their pending syncs, and the directory data of contact details
        // (ContactFavoriteDao); version 61 added them, older files are rebuilt (destructive fallback).
        // Version 62 added the folders' folderSize (storage information).
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_favorites` (`email` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // One row per contactId, with isGroup kept as an integer flag next to the text details.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_details_extras` (`contactId` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `details` TEXT NOT NULL, PRIMARY KEY(`contactId`))");
        // Same (id, folderId) composite key idea as listItems. sendComposeAction and transactionId
        // are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messageDetails` (`id` TEXT NOT NULL, `parentId` INTEGER NOT NULL, `content` TEXT NOT NULL, `contentType` TEXT NOT NULL, `messageHeaders` TEXT NOT NULL, `url` TEXT NOT NULL, `messageParts` TEXT NOT NULL, `attachments` TEXT NOT NULL, `containsImage` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `parserUuid` TEXT NOT NULL, `calendarId` INTEGER NOT NULL, `folderId` TEXT NOT NULL, `originalId` TEXT NOT NULL, `originalFolderId` TEXT NOT NULL, `sendDraft` INTEGER NOT NULL, `sendComposeAction` TEXT, `senderDomainX` TEXT NOT NULL, `senderVerifiedX` INTEGER NOT NULL, `transactionId` TEXT, PRIMARY KEY(`id`, `folderId`))");
        // One row per folder. The four counters are all NOT NULL integers, so a row needs every
        // value when it is written.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folderSyncOptions` (`folderId` TEXT NOT NULL, `lastSyncTime` INTEGER NOT NULL, `uidNext` INTEGER NOT NULL, `highestModSeq` INTEGER NOT NULL, `uidValidity` INTEGER NOT NULL, PRIMARY KEY(`folderId`))");
        // id is filled in by SQLite through AUTOINCREMENT when the inserted value is zero or null,
        // so ids are not reused after deletion.
        db.execSQL("CREATE TABLE IF NOT EXISTS `autoCompleteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `isgroup` TEXT NOT NULL, `name` TEXT NOT NULL, `ranking` TEXT NOT NULL, `type` TEXT NOT NULL, `tagName` TEXT NOT NULL, `tagEmailCount` TEXT NOT NULL, `emailsInTag` TEXT NOT NULL)");
        // The unique index allows at most one row per email. Inserting an email that already
        // exists conflicts, and the outcome depends on the conflict strategy of the DAO that
        // inserts.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_autoCompleteEntity_email` ON `autoCompleteEntity` (`email`)");
        // Keyed by messageId alone, so each message maps to at most one calendar item, while
        // appointmentId repeats freely. updateOrganizer is a nullable INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `calendarItems` (`appointmentId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `invitationDate` TEXT NOT NULL, `allDay` INTEGER NOT NULL, `location` TEXT NOT NULL, `attendee` TEXT NOT NULL, `changes` TEXT, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `compNum` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `xId` TEXT NOT NULL, `inviteId` TEXT NOT NULL, `replyStatus` TEXT NOT NULL, `localReplyStatus` TEXT NOT NULL, `updateOrganizer` INTEGER, `message` TEXT, `localeMessage` TEXT, `exceptIdDate` TEXT, `exceptIdTimezone` TEXT, `calendarItemFound` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        // One row per calendar id. checked is an INTEGER flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `calendars` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `appointmentCount` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by localId, not by inviteId or appointmentId. invitationDate and endDate may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `appointments` (`localId` TEXT NOT NULL, `recurrenceId` TEXT NOT NULL, `inviteId` TEXT NOT NULL, `appointmentId` INTEGER NOT NULL, `calendarId` TEXT NOT NULL, `subject` TEXT NOT NULL, `invitationDate` TEXT, `duration` INTEGER NOT NULL, `endDate` TEXT, `allDay` INTEGER NOT NULL, `participationStatus` TEXT NOT NULL, `localParticipationStatus` TEXT NOT NULL, `status` TEXT NOT NULL, `freeBusy` TEXT NOT NULL, `location` TEXT NOT NULL, `isRecurring` INTEGER NOT NULL, `mainIsRecurrence` INTEGER NOT NULL, `mainInviteId` TEXT NOT NULL, `deleteFlag` INTEGER NOT NULL, `isOrganiser` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // Keyed by localId like appointments. offlineAlarmId is the only nullable INTEGER, and
        // compNum is TEXT here although calendarItems stores compNum as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `appointmentsDetail` (`localId` TEXT NOT NULL, `inviteId` TEXT NOT NULL, `appointmentId` INTEGER NOT NULL, `ms` INTEGER NOT NULL, `invitationDate` TEXT NOT NULL, `revId` INTEGER NOT NULL, `time` TEXT, `calendarId` TEXT NOT NULL, `timezoneId` TEXT, `timezoneName` TEXT, `location` TEXT, `availabilityStatus` TEXT, `status` TEXT, `isOrganiser` INTEGER NOT NULL, `appointmentClass` TEXT NOT NULL, `organizerName` TEXT NOT NULL, `organizerEmail` TEXT NOT NULL, `allDay` INTEGER NOT NULL, `subject` TEXT NOT NULL, `description` TEXT NOT NULL, `content` TEXT NOT NULL, `participationStatus` TEXT NOT NULL, `localParticipationStatus` TEXT NOT NULL, `compNum` TEXT NOT NULL, `attendees` TEXT NOT NULL, `startDateTime` TEXT, `endDateTime` TEXT, `alarm` TEXT, `recur` TEXT, `exceptIdDate` TEXT, `exceptTimeZone` TEXT, `recurrenceId` TEXT, `isDraftEvent` INTEGER NOT NULL, `mainInviteId` TEXT NOT NULL, `mainIsRecurrence` INTEGER NOT NULL, `exception` INTEGER NOT NULL, `email` TEXT NOT NULL, `offlineAlarmId` INTEGER, `calendarInboxAnswer` TEXT, `deleteFlag` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // Keyed by an integer indexKey; each row stores one lastSyncTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS `calendarSyncInfo` (`indexKey` INTEGER NOT NULL, `lastSyncTime` INTEGER NOT NULL, PRIMARY KEY(`indexKey`))");
        // One row per localId. alarmTime may be null, but alarmId may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `snoozedAppointments` (`localId` TEXT NOT NULL, `alarmTime` TEXT, `alarmId` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        // group and function are quoted because GROUP is an SQL keyword and the quoting keeps both
        // names literal. Every column except isGlobal and isOtherFirm is NOT NULL TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`contactId` TEXT NOT NULL, `fullName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `emails` TEXT NOT NULL, `notes` TEXT NOT NULL, `jobTitle` TEXT NOT NULL, `company` TEXT NOT NULL, `isGlobal` INTEGER NOT NULL, `isOtherFirm` INTEGER NOT NULL, `manager` TEXT NOT NULL, `registerNo` TEXT NOT NULL, `function` TEXT NOT NULL, `group` TEXT NOT NULL, `team` TEXT NOT NULL, `officeLocation` TEXT NOT NULL, `department` TEXT NOT NULL, `extensionsAttributes` TEXT NOT NULL, PRIMARY KEY(`contactId`))");
        // previousPage and nextPage are nullable, while currentPage and indexInResponse are
        // required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_pages` (`contactId` TEXT NOT NULL, `previousPage` INTEGER, `nextPage` INTEGER, `currentPage` INTEGER NOT NULL, `indexInResponse` INTEGER NOT NULL, PRIMARY KEY(`contactId`))");
        // The composite key (contactId, tagName) stops the same tag from being linked twice to one
        // contact.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_tag_cross_ref` (`contactId` TEXT NOT NULL, `tagName` TEXT NOT NULL, PRIMARY KEY(`contactId`, `tagName`))");
        // The primary-key index leads with contactId and cannot serve lookups by tag alone, so
        // tagName gets its own non-unique index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_tag_cross_ref_tagName` ON `contact_tag_cross_ref` (`tagName`)");
        // Keyed by tagName, not by tagId. Two tags with the same name cannot coexist, while tagId
        // is an ordinary column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_tags` (`tagId` INTEGER NOT NULL, `tagName` TEXT NOT NULL, `contactCount` INTEGER NOT NULL, PRIMARY KEY(`tagName`))");
        // phoneId is AUTOINCREMENT and declared last. Nothing in the schema stops duplicate
        // (contactId, phoneNumber) rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_phones` (`phoneType` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `contactId` TEXT NOT NULL, `phoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // addressId is AUTOINCREMENT and declared last, like phoneId. All address parts are NOT
        // NULL text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_addresses` (`addressType` TEXT NOT NULL, `city` TEXT NOT NULL, `country` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `state` TEXT NOT NULL, `street` TEXT NOT NULL, `contactId` TEXT NOT NULL, `addressId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // A single-column table keyed by email, so each blocked address appears once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `block_emails` (`email` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // Room's bookkeeping table holding the schema identity hash. It is not part of the 21
        // entity tables and is never cleared by clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, so recreating the schema overwrites the stored
        // hash instead of adding a second row for RoomOpenHelper to read.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f4edcb6a702d62d393d4a1953a0c310')");
      }

      // Used by Room's destructive fallback: it drops all 21 entity tables, then notifies each
      // registered callback. room_master_table is not dropped here, and createAllTables overwrites
      // its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `listItems`");
        db.execSQL("DROP TABLE IF EXISTS `folders`");
        db.execSQL("DROP TABLE IF EXISTS `trusted_senders`");
        db.execSQL("DROP TABLE IF EXISTS `contact_favorites`");
        db.execSQL("DROP TABLE IF EXISTS `contact_details_extras`");
        db.execSQL("DROP TABLE IF EXISTS `messageDetails`");
        db.execSQL("DROP TABLE IF EXISTS `folderSyncOptions`");
        db.execSQL("DROP TABLE IF EXISTS `autoCompleteEntity`");
        db.execSQL("DROP TABLE IF EXISTS `calendarItems`");
        db.execSQL("DROP TABLE IF EXISTS `calendars`");
        db.execSQL("DROP TABLE IF EXISTS `appointments`");
        db.execSQL("DROP TABLE IF EXISTS `appointmentsDetail`");
        db.execSQL("DROP TABLE IF EXISTS `calendarSyncInfo`");
        db.execSQL("DROP TABLE IF EXISTS `snoozedAppointments`");
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `contact_pages`");
        db.execSQL("DROP TABLE IF EXISTS `contact_tag_cross_ref`");
        db.execSQL("DROP TABLE IF EXISTS `contact_tags`");
        db.execSQL("DROP TABLE IF EXISTS `contact_phones`");
        db.execSQL("DROP TABLE IF EXISTS `contact_addresses`");
        db.execSQL("DROP TABLE IF EXISTS `block_emails`");
        // mCallbacks is the list given to the builder and can be null when no callback was added,
        // hence the null check before iterating.
        final List<? extends RoomDatabase.Callback> _callbacks = YaaniMailDb_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once after createAllTables on a new file and forwards the event to the builder
      // callbacks with the same connection.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = YaaniMailDb_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised, and both before the user
        // callbacks. A callback that queries through Room in onOpen then finds the connection and
        // the change tracking ready.
        YaaniMailDb_Impl.this.mDatabase = db;
        YaaniMailDb_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = YaaniMailDb_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations. DBUtil drops any FTS synchronisation triggers Room left in the
      // file, so they cannot fire on tables that are half migrated.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: with no FTS tables and no views declared, there are no triggers or views to
      // recreate after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the tables one by one in a fixed order and returns a failed result at the first
      // mismatch, so later tables are not examined. A passing result comes back only if all 21
      // match. Room treats a failed result as an error whose message names the table and shows the
      // expected and found layouts.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // TableInfo.Column arguments are name, affinity, notNull, primary-key position (0 means
        // not in the key, 1 and 2 give the order in a composite key), default value, and origin
        // flag. The capacity 29 equals the column count. remoteId gets position 1 and folderId
        // position 2 below, matching PRIMARY KEY(remoteId, folderId).
        final HashMap<String, TableInfo.Column> _columnsListItems = new HashMap<String, TableInfo.Column>(29);
        _columnsListItems.put("remoteId", new TableInfo.Column("remoteId", "TEXT", true, 1, null, 1));
        _columnsListItems.put("localId", new TableInfo.Column("localId", "TEXT", true, 0, null, 1));
        _columnsListItems.put("parentConversationId", new TableInfo.Column("parentConversationId", "TEXT", true, 0, null, 1));
        _columnsListItems.put("attachment", new TableInfo.Column("attachment", "INTEGER", true, 0, null, 1));
        // notNull false matches the nullable time column. A file where time were NOT NULL would
        // fail the comparison.
        _columnsListItems.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsListItems.put("drafts", new TableInfo.Column("drafts", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localFlagStatus", new TableInfo.Column("localFlagStatus", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("numberOfRecipients", new TableInfo.Column("numberOfRecipients", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsListItems.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("localUnreadStatus", new TableInfo.Column("localUnreadStatus", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsListItems.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        _columnsListItems.put("localPermanentDelete", new TableInfo.Column("localPermanentDelete", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("replied", new TableInfo.Column("replied", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("sentByMe", new TableInfo.Column("sentByMe", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, 1));
        _columnsListItems.put("firstLine", new TableInfo.Column("firstLine", "TEXT", true, 0, null, 1));
        _columnsListItems.put("to", new TableInfo.Column("to", "TEXT", true, 0, null, 1));
        _columnsListItems.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, 1));
        _columnsListItems.put("localDestinationFolderId", new TableInfo.Column("localDestinationFolderId", "TEXT", true, 0, null, 1));
        _columnsListItems.put("forwarded", new TableInfo.Column("forwarded", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("calendarInvite", new TableInfo.Column("calendarInvite", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsListItems.put("mailParts", new TableInfo.Column("mailParts", "TEXT", true, 0, null, 1));
        _columnsListItems.put("listUnsubscribeX", new TableInfo.Column("listUnsubscribeX", "TEXT", true, 0, null, 1));
        // Empty foreign-key and index sets, so a foreign key or a user-created index found in the
        // file makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysListItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListItems = new TableInfo("listItems", _columnsListItems, _foreignKeysListItems, _indicesListItems);
        // Reads the live layout of the table from SQLite. A missing table yields an empty
        // description, which never equals the expected one, so a dropped table is reported here as
        // well.
        final TableInfo _existingListItems = TableInfo.read(db, "listItems");
        if (!_infoListItems.equals(_existingListItems)) {
          // The message gives the table name and the entity class, then the expected and found
          // descriptions, so the log shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "listItems(com.sysabex.yaaniemail.data.entities.MailEntity).\n"
                  + " Expected:\n" + _infoListItems + "\n"
                  + " Found:\n" + _existingListItems);
        }
        // Seven expected columns, including folderSize as NOT NULL INTEGER. A file whose folders
        // table has no folderSize column fails at this point.
        final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(7);
        _columnsFolders.put("children", new TableInfo.Column("children", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFolders.put("mailCount", new TableInfo.Column("mailCount", "TEXT", true, 0, null, 1));
        _columnsFolders.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolders.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("folderType", new TableInfo.Column("folderType", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("folderSize", new TableInfo.Column("folderSize", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
        final TableInfo _existingFolders = TableInfo.read(db, "folders");
        if (!_infoFolders.equals(_existingFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folders(com.sysabex.yaaniemail.data.entities.EntityFolder).\n"
                  + " Expected:\n" + _infoFolders + "\n"
                  + " Found:\n" + _existingFolders);
        }
        // Twenty columns, with id at key position 1 and folderId at 2. sendComposeAction and
        // transactionId are the two expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsMessageDetails = new HashMap<String, TableInfo.Column>(20);
        _columnsMessageDetails.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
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
        _columnsMessageDetails.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, 1));
        _columnsMessageDetails.put("originalId", new TableInfo.Column("originalId", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("originalFolderId", new TableInfo.Column("originalFolderId", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("sendDraft", new TableInfo.Column("sendDraft", "INTEGER", true, 0, null, 1));
        _columnsMessageDetails.put("sendComposeAction", new TableInfo.Column("sendComposeAction", "TEXT", false, 0, null, 1));
        _columnsMessageDetails.put("senderDomainX", new TableInfo.Column("senderDomainX", "TEXT", true, 0, null, 1));
        _columnsMessageDetails.put("senderVerifiedX", new TableInfo.Column("senderVerifiedX", "INTEGER", true, 0, null, 1));
        _columnsMessageDetails.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageDetails = new TableInfo("messageDetails", _columnsMessageDetails, _foreignKeysMessageDetails, _indicesMessageDetails);
        final TableInfo _existingMessageDetails = TableInfo.read(db, "messageDetails");
        if (!_infoMessageDetails.equals(_existingMessageDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "messageDetails(com.sysabex.yaaniemail.data.entities.EntityMessageDetails).\n"
                  + " Expected:\n" + _infoMessageDetails + "\n"
                  + " Found:\n" + _existingMessageDetails);
        }
        // Five required columns, with folderId as the sole key (position 1).
        final HashMap<String, TableInfo.Column> _columnsFolderSyncOptions = new HashMap<String, TableInfo.Column>(5);
        _columnsFolderSyncOptions.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 1, null, 1));
        _columnsFolderSyncOptions.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        _columnsFolderSyncOptions.put("uidNext", new TableInfo.Column("uidNext", "INTEGER", true, 0, null, 1));
        _columnsFolderSyncOptions.put("highestModSeq", new TableInfo.Column("highestModSeq", "INTEGER", true, 0, null, 1));
        _columnsFolderSyncOptions.put("uidValidity", new TableInfo.Column("uidValidity", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderSyncOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderSyncOptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderSyncOptions = new TableInfo("folderSyncOptions", _columnsFolderSyncOptions, _foreignKeysFolderSyncOptions, _indicesFolderSyncOptions);
        final TableInfo _existingFolderSyncOptions = TableInfo.read(db, "folderSyncOptions");
        if (!_infoFolderSyncOptions.equals(_existingFolderSyncOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "folderSyncOptions(com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions).\n"
                  + " Expected:\n" + _infoFolderSyncOptions + "\n"
                  + " Found:\n" + _existingFolderSyncOptions);
        }
        // Nine columns: id is the single key column and every other column is NOT NULL TEXT.
        final HashMap<String, TableInfo.Column> _columnsAutoCompleteEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsAutoCompleteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAutoCompleteEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("isgroup", new TableInfo.Column("isgroup", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("ranking", new TableInfo.Column("ranking", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("tagName", new TableInfo.Column("tagName", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("tagEmailCount", new TableInfo.Column("tagEmailCount", "TEXT", true, 0, null, 1));
        _columnsAutoCompleteEntity.put("emailsInTag", new TableInfo.Column("emailsInTag", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoCompleteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoCompleteEntity = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, column list and sort orders. The name and
        // uniqueness must equal the CREATE UNIQUE INDEX in createAllTables, or the comparison
        // fails.
        _indicesAutoCompleteEntity.add(new TableInfo.Index("index_autoCompleteEntity_email", true, Arrays.asList("email"), Arrays.asList("ASC")));
        final TableInfo _infoAutoCompleteEntity = new TableInfo("autoCompleteEntity", _columnsAutoCompleteEntity, _foreignKeysAutoCompleteEntity, _indicesAutoCompleteEntity);
        final TableInfo _existingAutoCompleteEntity = TableInfo.read(db, "autoCompleteEntity");
        if (!_infoAutoCompleteEntity.equals(_existingAutoCompleteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "autoCompleteEntity(com.sysabex.yaaniemail.data.entities.AutoCompleteEntity).\n"
                  + " Expected:\n" + _infoAutoCompleteEntity + "\n"
                  + " Found:\n" + _existingAutoCompleteEntity);
        }
        // Twenty-five columns. messageId carries key position 1, while appointmentId, despite its
        // name, has position 0 and is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCalendarItems = new HashMap<String, TableInfo.Column>(25);
        _columnsCalendarItems.put("appointmentId", new TableInfo.Column("appointmentId", "INTEGER", true, 0, null, 1));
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
        _columnsCalendarItems.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, 1));
        _columnsCalendarItems.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
        _columnsCalendarItems.put("xId", new TableInfo.Column("xId", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("inviteId", new TableInfo.Column("inviteId", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("replyStatus", new TableInfo.Column("replyStatus", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("localReplyStatus", new TableInfo.Column("localReplyStatus", "TEXT", true, 0, null, 1));
        _columnsCalendarItems.put("updateOrganizer", new TableInfo.Column("updateOrganizer", "INTEGER", false, 0, null, 1));
        _columnsCalendarItems.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("localeMessage", new TableInfo.Column("localeMessage", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("exceptIdDate", new TableInfo.Column("exceptIdDate", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("exceptIdTimezone", new TableInfo.Column("exceptIdTimezone", "TEXT", false, 0, null, 1));
        _columnsCalendarItems.put("calendarItemFound", new TableInfo.Column("calendarItemFound", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarItems = new TableInfo("calendarItems", _columnsCalendarItems, _foreignKeysCalendarItems, _indicesCalendarItems);
        final TableInfo _existingCalendarItems = TableInfo.read(db, "calendarItems");
        if (!_infoCalendarItems.equals(_existingCalendarItems)) {
          return new RoomOpenHelper.ValidationResult(false, "calendarItems(com.sysabex.yaaniemail.data.entities.EntityCalendarItem).\n"
                  + " Expected:\n" + _infoCalendarItems + "\n"
                  + " Found:\n" + _existingCalendarItems);
        }
        // Four columns keyed by the TEXT id.
        final HashMap<String, TableInfo.Column> _columnsCalendars = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendars.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCalendars.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCalendars.put("appointmentCount", new TableInfo.Column("appointmentCount", "INTEGER", true, 0, null, 1));
        _columnsCalendars.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendars = new TableInfo("calendars", _columnsCalendars, _foreignKeysCalendars, _indicesCalendars);
        final TableInfo _existingCalendars = TableInfo.read(db, "calendars");
        if (!_infoCalendars.equals(_existingCalendars)) {
          return new RoomOpenHelper.ValidationResult(false, "calendars(com.sysabex.yaaniemail.data.entities.EntityCalendar).\n"
                  + " Expected:\n" + _infoCalendars + "\n"
                  + " Found:\n" + _existingCalendars);
        }
        // Twenty columns keyed by localId. Only invitationDate and endDate are expected to be
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsAppointments = new HashMap<String, TableInfo.Column>(20);
        _columnsAppointments.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsAppointments.put("recurrenceId", new TableInfo.Column("recurrenceId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("inviteId", new TableInfo.Column("inviteId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("appointmentId", new TableInfo.Column("appointmentId", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("calendarId", new TableInfo.Column("calendarId", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsAppointments.put("invitationDate", new TableInfo.Column("invitationDate", "TEXT", false, 0, null, 1));
        _columnsAppointments.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsAppointments.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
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
        final TableInfo _existingAppointments = TableInfo.read(db, "appointments");
        if (!_infoAppointments.equals(_existingAppointments)) {
          return new RoomOpenHelper.ValidationResult(false, "appointments(com.sysabex.yaaniemail.data.entities.EntityAppointmentItem).\n"
                  + " Expected:\n" + _infoAppointments + "\n"
                  + " Found:\n" + _existingAppointments);
        }
        // Forty columns keyed by localId. compNum is expected as TEXT here, and since each table
        // is compared on its own, this does not conflict with the INTEGER compNum in
        // calendarItems.
        final HashMap<String, TableInfo.Column> _columnsAppointmentsDetail = new HashMap<String, TableInfo.Column>(40);
        _columnsAppointmentsDetail.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsAppointmentsDetail.put("inviteId", new TableInfo.Column("inviteId", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("appointmentId", new TableInfo.Column("appointmentId", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("ms", new TableInfo.Column("ms", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("invitationDate", new TableInfo.Column("invitationDate", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("revId", new TableInfo.Column("revId", "INTEGER", true, 0, null, 1));
        _columnsAppointmentsDetail.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("calendarId", new TableInfo.Column("calendarId", "TEXT", true, 0, null, 1));
        _columnsAppointmentsDetail.put("timezoneId", new TableInfo.Column("timezoneId", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("timezoneName", new TableInfo.Column("timezoneName", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("availabilityStatus", new TableInfo.Column("availabilityStatus", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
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
        _columnsAppointmentsDetail.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, 1));
        _columnsAppointmentsDetail.put("endDateTime", new TableInfo.Column("endDateTime", "TEXT", false, 0, null, 1));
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
        final TableInfo _existingAppointmentsDetail = TableInfo.read(db, "appointmentsDetail");
        if (!_infoAppointmentsDetail.equals(_existingAppointmentsDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "appointmentsDetail(com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity).\n"
                  + " Expected:\n" + _infoAppointmentsDetail + "\n"
                  + " Found:\n" + _existingAppointmentsDetail);
        }
        // Two INTEGER columns, with indexKey as the key.
        final HashMap<String, TableInfo.Column> _columnsCalendarSyncInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsCalendarSyncInfo.put("indexKey", new TableInfo.Column("indexKey", "INTEGER", true, 1, null, 1));
        _columnsCalendarSyncInfo.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarSyncInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarSyncInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarSyncInfo = new TableInfo("calendarSyncInfo", _columnsCalendarSyncInfo, _foreignKeysCalendarSyncInfo, _indicesCalendarSyncInfo);
        final TableInfo _existingCalendarSyncInfo = TableInfo.read(db, "calendarSyncInfo");
        if (!_infoCalendarSyncInfo.equals(_existingCalendarSyncInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "calendarSyncInfo(com.sysabex.yaaniemail.database.entities.EntityCalendarSyncInfo).\n"
                  + " Expected:\n" + _infoCalendarSyncInfo + "\n"
                  + " Found:\n" + _existingCalendarSyncInfo);
        }
        // Three columns keyed by localId. alarmTime is the nullable one.
        final HashMap<String, TableInfo.Column> _columnsSnoozedAppointments = new HashMap<String, TableInfo.Column>(3);
        _columnsSnoozedAppointments.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
        _columnsSnoozedAppointments.put("alarmTime", new TableInfo.Column("alarmTime", "TEXT", false, 0, null, 1));
        _columnsSnoozedAppointments.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSnoozedAppointments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSnoozedAppointments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSnoozedAppointments = new TableInfo("snoozedAppointments", _columnsSnoozedAppointments, _foreignKeysSnoozedAppointments, _indicesSnoozedAppointments);
        final TableInfo _existingSnoozedAppointments = TableInfo.read(db, "snoozedAppointments");
        if (!_infoSnoozedAppointments.equals(_existingSnoozedAppointments)) {
          return new RoomOpenHelper.ValidationResult(false, "snoozedAppointments(com.sysabex.yaaniemail.database.entities.AppointmentSnoozeEntity).\n"
                  + " Expected:\n" + _infoSnoozedAppointments + "\n"
                  + " Found:\n" + _existingSnoozedAppointments);
        }
        // Nineteen columns, all NOT NULL, keyed by contactId.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(19);
        _columnsContacts.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, 1));
        _columnsContacts.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
        _columnsContacts.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsContacts.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsContacts.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsContacts.put("emails", new TableInfo.Column("emails", "TEXT", true, 0, null, 1));
        _columnsContacts.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsContacts.put("jobTitle", new TableInfo.Column("jobTitle", "TEXT", true, 0, null, 1));
        _columnsContacts.put("company", new TableInfo.Column("company", "TEXT", true, 0, null, 1));
        _columnsContacts.put("isGlobal", new TableInfo.Column("isGlobal", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("isOtherFirm", new TableInfo.Column("isOtherFirm", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("manager", new TableInfo.Column("manager", "TEXT", true, 0, null, 1));
        _columnsContacts.put("registerNo", new TableInfo.Column("registerNo", "TEXT", true, 0, null, 1));
        _columnsContacts.put("function", new TableInfo.Column("function", "TEXT", true, 0, null, 1));
        _columnsContacts.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
        _columnsContacts.put("team", new TableInfo.Column("team", "TEXT", true, 0, null, 1));
        _columnsContacts.put("officeLocation", new TableInfo.Column("officeLocation", "TEXT", true, 0, null, 1));
        _columnsContacts.put("department", new TableInfo.Column("department", "TEXT", true, 0, null, 1));
        _columnsContacts.put("extensionsAttributes", new TableInfo.Column("extensionsAttributes", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(db, "contacts");
        if (!_infoContacts.equals(_existingContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts(com.sysabex.yaaniemail.contacts.database.local.PlainContactEntity).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        // Five columns. previousPage and nextPage are expected nullable, matching the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsContactPages = new HashMap<String, TableInfo.Column>(5);
        _columnsContactPages.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, 1));
        _columnsContactPages.put("previousPage", new TableInfo.Column("previousPage", "INTEGER", false, 0, null, 1));
        _columnsContactPages.put("nextPage", new TableInfo.Column("nextPage", "INTEGER", false, 0, null, 1));
        _columnsContactPages.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0, null, 1));
        _columnsContactPages.put("indexInResponse", new TableInfo.Column("indexInResponse", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactPages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactPages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactPages = new TableInfo("contact_pages", _columnsContactPages, _foreignKeysContactPages, _indicesContactPages);
        final TableInfo _existingContactPages = TableInfo.read(db, "contact_pages");
        if (!_infoContactPages.equals(_existingContactPages)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_pages(com.sysabex.yaaniemail.contacts.database.local.ContactPageEntity).\n"
                  + " Expected:\n" + _infoContactPages + "\n"
                  + " Found:\n" + _existingContactPages);
        }
        // contactId at key position 1 and tagName at position 2. The index on tagName is expected
        // to be non-unique, matching the plain CREATE INDEX.
        final HashMap<String, TableInfo.Column> _columnsContactTagCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsContactTagCrossRef.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, 1));
        _columnsContactTagCrossRef.put("tagName", new TableInfo.Column("tagName", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTagCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTagCrossRef = new HashSet<TableInfo.Index>(1);
        _indicesContactTagCrossRef.add(new TableInfo.Index("index_contact_tag_cross_ref_tagName", false, Arrays.asList("tagName"), Arrays.asList("ASC")));
        final TableInfo _infoContactTagCrossRef = new TableInfo("contact_tag_cross_ref", _columnsContactTagCrossRef, _foreignKeysContactTagCrossRef, _indicesContactTagCrossRef);
        final TableInfo _existingContactTagCrossRef = TableInfo.read(db, "contact_tag_cross_ref");
        if (!_infoContactTagCrossRef.equals(_existingContactTagCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_tag_cross_ref(com.sysabex.yaaniemail.contacts.database.local.ContactTagCrossRef).\n"
                  + " Expected:\n" + _infoContactTagCrossRef + "\n"
                  + " Found:\n" + _existingContactTagCrossRef);
        }
        // tagName carries key position 1, and tagId has position 0 even though it is an integer
        // id.
        final HashMap<String, TableInfo.Column> _columnsContactTags = new HashMap<String, TableInfo.Column>(3);
        _columnsContactTags.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 0, null, 1));
        _columnsContactTags.put("tagName", new TableInfo.Column("tagName", "TEXT", true, 1, null, 1));
        _columnsContactTags.put("contactCount", new TableInfo.Column("contactCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactTags = new TableInfo("contact_tags", _columnsContactTags, _foreignKeysContactTags, _indicesContactTags);
        final TableInfo _existingContactTags = TableInfo.read(db, "contact_tags");
        if (!_infoContactTags.equals(_existingContactTags)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_tags(com.sysabex.yaaniemail.contacts.database.local.ContactTagEntity).\n"
                  + " Expected:\n" + _infoContactTags + "\n"
                  + " Found:\n" + _existingContactTags);
        }
        // phoneId is the key (position 1) although it is put last. Only the map contents are
        // compared, so insertion order makes no difference.
        final HashMap<String, TableInfo.Column> _columnsContactPhones = new HashMap<String, TableInfo.Column>(4);
        _columnsContactPhones.put("phoneType", new TableInfo.Column("phoneType", "TEXT", true, 0, null, 1));
        _columnsContactPhones.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
        _columnsContactPhones.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 0, null, 1));
        _columnsContactPhones.put("phoneId", new TableInfo.Column("phoneId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactPhones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactPhones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactPhones = new TableInfo("contact_phones", _columnsContactPhones, _foreignKeysContactPhones, _indicesContactPhones);
        final TableInfo _existingContactPhones = TableInfo.read(db, "contact_phones");
        if (!_infoContactPhones.equals(_existingContactPhones)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_phones(com.sysabex.yaaniemail.contacts.database.local.ContactPhoneEntity).\n"
                  + " Expected:\n" + _infoContactPhones + "\n"
                  + " Found:\n" + _existingContactPhones);
        }
        // Eight columns with addressId as the key. Every address text column is expected to be NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsContactAddresses = new HashMap<String, TableInfo.Column>(8);
        _columnsContactAddresses.put("addressType", new TableInfo.Column("addressType", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("postalCode", new TableInfo.Column("postalCode", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 0, null, 1));
        _columnsContactAddresses.put("addressId", new TableInfo.Column("addressId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactAddresses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactAddresses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactAddresses = new TableInfo("contact_addresses", _columnsContactAddresses, _foreignKeysContactAddresses, _indicesContactAddresses);
        final TableInfo _existingContactAddresses = TableInfo.read(db, "contact_addresses");
        if (!_infoContactAddresses.equals(_existingContactAddresses)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_addresses(com.sysabex.yaaniemail.contacts.database.local.ContactAddressEntity).\n"
                  + " Expected:\n" + _infoContactAddresses + "\n"
                  + " Found:\n" + _existingContactAddresses);
        }
        // The single email column is both NOT NULL and the key.
        final HashMap<String, TableInfo.Column> _columnsBlockEmails = new HashMap<String, TableInfo.Column>(1);
        _columnsBlockEmails.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockEmails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockEmails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockEmails = new TableInfo("block_emails", _columnsBlockEmails, _foreignKeysBlockEmails, _indicesBlockEmails);
        final TableInfo _existingBlockEmails = TableInfo.read(db, "block_emails");
        if (!_infoBlockEmails.equals(_existingBlockEmails)) {
          return new RoomOpenHelper.ValidationResult(false, "block_emails(com.sysabex.yaaniemail.database.entities.BlockEmailEntity).\n"
                  + " Expected:\n" + _infoBlockEmails + "\n"
                  + " Found:\n" + _existingBlockEmails);
        }
        // Two columns keyed by email. Its failure message names only the table, with no entity
        // class.
        final HashMap<String, TableInfo.Column> _columnsTrustedSenders = new HashMap<String, TableInfo.Column>(2);
        _columnsTrustedSenders.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        _columnsTrustedSenders.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrustedSenders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrustedSenders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrustedSenders = new TableInfo("trusted_senders", _columnsTrustedSenders, _foreignKeysTrustedSenders, _indicesTrustedSenders);
        final TableInfo _existingTrustedSenders = TableInfo.read(db, "trusted_senders");
        if (!_infoTrustedSenders.equals(_existingTrustedSenders)) {
          return new RoomOpenHelper.ValidationResult(false, "trusted_senders.\n"
                  + " Expected:\n" + _infoTrustedSenders + "\n"
                  + " Found:\n" + _existingTrustedSenders);
        }
        // Three columns keyed by email. isFavorite is an INTEGER flag and syncStatus is TEXT.
        final HashMap<String, TableInfo.Column> _columnsContactFavorites = new HashMap<String, TableInfo.Column>(3);
        _columnsContactFavorites.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        _columnsContactFavorites.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsContactFavorites.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactFavorites = new TableInfo("contact_favorites", _columnsContactFavorites, _foreignKeysContactFavorites, _indicesContactFavorites);
        final TableInfo _existingContactFavorites = TableInfo.read(db, "contact_favorites");
        if (!_infoContactFavorites.equals(_existingContactFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_favorites.\n"
                  + " Expected:\n" + _infoContactFavorites + "\n"
                  + " Found:\n" + _existingContactFavorites);
        }
        // Three columns keyed by contactId, checked last.
        final HashMap<String, TableInfo.Column> _columnsContactDetailsExtras = new HashMap<String, TableInfo.Column>(3);
        _columnsContactDetailsExtras.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, 1));
        _columnsContactDetailsExtras.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, 1));
        _columnsContactDetailsExtras.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactDetailsExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactDetailsExtras = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactDetailsExtras = new TableInfo("contact_details_extras", _columnsContactDetailsExtras, _foreignKeysContactDetailsExtras, _indicesContactDetailsExtras);
        final TableInfo _existingContactDetailsExtras = TableInfo.read(db, "contact_details_extras");
        if (!_infoContactDetailsExtras.equals(_existingContactDetailsExtras)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_details_extras.\n"
                  + " Expected:\n" + _infoContactDetailsExtras + "\n"
                  + " Found:\n" + _existingContactDetailsExtras);
        }
        // All 21 tables matched, so the result is valid with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f4edcb6a702d62d393d4a1953a0c310", "7e901bf980f9f29dad1a8782df7ed035");
    // Sets the file name and the callback from the Room configuration. With a null config.name,
    // the framework helper opens an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so a different SQLite implementation can
    // be plugged in without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No auto-migrations are declared. Version upgrades depend on the Migration objects or the
  // fallback set on the builder, and a new empty list is returned on each call.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs exist to be supplied through the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the converter classes its implementation needs. When the database
  // is initialised, Room checks that every listed converter class was supplied through the builder
  // and fails otherwise. Each key must be the interface returned by the matching getter above, and
  // each value must come from the implementation that getter actually builds.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MailDao.class, MailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MessageDetailsDao.class, MessageDetailsDaoImpl.getRequiredConverters());
    // TrustedSenderDao maps to an empty list, so no converter has to be supplied for it.
    _typeConvertersMap.put(TrustedSenderDao.class, java.util.Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FolderSyncOptionsDao.class, FolderSyncOptionsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AutoCompleteDao.class, AutoCompleteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarItemDao.class, CalendarItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarDao.class, CalendarDaoImpl.getRequiredConverters());
    // CalendarInviteDao takes its converters from AppointmentDaoImpl, the class
    // calendarInviteDao() builds. If that getter switches implementation, this entry must follow.
    _typeConvertersMap.put(CalendarInviteDao.class, AppointmentDaoImpl.getRequiredConverters());
    // AppointmentDao takes its converters from AppointmentDetailDaoImpl, matching
    // appointmentDao(), not from AppointmentDaoImpl on the line above.
    _typeConvertersMap.put(AppointmentDao.class, AppointmentDetailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarSyncDao.class, CalendarSyncInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AppointmentSnoozeDao.class, SnoozedAppointmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlainContactDao.class, PlainContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactPageDao.class, ContactPageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactTagDao.class, ContactTagDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactPhoneDao.class, ContactPhoneDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactAddressDao.class, ContactAddressDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactTagCrossRefDao.class, ContactTagCrossRefDaoImpl.getRequiredConverters());
    // EmailAddressDao takes its converters from BlockedEmailDaoImpl, matching the class
    // emailAddressDao() builds.
    _typeConvertersMap.put(EmailAddressDao.class, BlockedEmailDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}

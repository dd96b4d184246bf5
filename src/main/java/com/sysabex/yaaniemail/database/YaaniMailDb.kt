/*
 * Declares the app's Room database as an abstract class with one accessor per DAO, covering mail,
 * folders, message details, contacts, calendars, appointments, autocomplete and trusted senders.
 * Callers get a DAO through these accessors instead of building one. Every accessor is left
 * without a body for a subclass to supply, which with Room is the generated database
 * implementation.
 */
package com.sysabex.yaaniemail.database

import androidx.room.RoomDatabase
import app.data.dao.AppointmentDao
import app.data.dao.AppointmentSnoozeDao
import app.data.dao.AutoCompleteDao
import app.data.dao.CalendarDao
import app.data.dao.CalendarInviteDao
import app.data.dao.CalendarItemDao
import app.data.dao.CalendarSyncDao
import app.data.dao.ContactAddressDao
import app.data.dao.ContactDao
import app.data.dao.ContactPageDao
import app.data.dao.ContactPhoneDao
import app.data.dao.ContactTagCrossRefDao
import app.data.dao.ContactTagDao
import app.data.dao.EmailAddressDao
import app.data.dao.FolderDao
import app.data.dao.FolderSyncOptionsDao
import app.data.dao.MailDao
import app.data.dao.MessageDetailsDao
import app.data.dao.PlainContactDao

/**
 * Abstract because none of the twenty DAO accessors has a body here; a new DAO is exposed by
 * adding another abstract getter of the same form.
 */
abstract class YaaniMailDb : RoomDatabase() {
    abstract fun autoCompleteDao(): AutoCompleteDao

    abstract fun trustedSenderDao(): TrustedSenderDao

    abstract fun emailAddressDao(): EmailAddressDao

    abstract fun calendarInviteDao(): CalendarInviteDao

    abstract fun appointmentDao(): AppointmentDao

    abstract fun calendarItemDao(): CalendarItemDao

    abstract fun appointmentSnoozeDao(): AppointmentSnoozeDao

    abstract fun calendarSyncDao(): CalendarSyncDao

    abstract fun calendarDao(): CalendarDao

    abstract fun contactAddressDao(): ContactAddressDao

    abstract fun contactPhoneDao(): ContactPhoneDao

    abstract fun contactTagCrossRefDao(): ContactTagCrossRefDao

    abstract fun contactTagDao(): ContactTagDao

    abstract fun contactPageDao(): ContactPageDao

    abstract fun contactDao(): ContactDao

    abstract fun folderSyncOptionsDao(): FolderSyncOptionsDao

    abstract fun folderDao(): FolderDao

    abstract fun mailDao(): MailDao

    abstract fun messageDetailsDao(): MessageDetailsDao

    abstract fun plainContactDao(): PlainContactDao
}

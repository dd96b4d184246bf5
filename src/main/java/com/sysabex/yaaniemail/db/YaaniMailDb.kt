/*
 * Declares the Room database that holds the app's eleven entity tables and exposes a DAO accessor
 * for each data area; Room generates the concrete subclass, so callers get every DAO from a built
 * instance rather than constructing one.
 */
package com.sysabex.yaaniemail.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sysabex.yaaniemail.db.entities.*

@Database(
    entities = [
        AutoCompleteEntity::class,
        FolderEntity::class,
        EntityCalendarItem::class,
        AppointmentDetailViewEntity::class,
        AppointmentEntity::class,
        FolderSyncOptionsEntity::class,
        PendingMessageEntity::class,
        MailListingEntity::class,
        Mail::class,
        CalendarSyncEntity::class,
        Mail2::class],
    version = 15,
    exportSchema = false
)
/**
 * Any column change in a listed entity needs a higher version number, because Room checks the
 * stored schema against it when opening; exportSchema false means no schema file is written.
 */
abstract class YaaniMailDb : RoomDatabase() {

    abstract fun autoCompleteDao(): AutoCompleteDao
    abstract fun folderDao(): FolderDao
    abstract fun calendarDetailsDao(): CalendarDao
    abstract fun appointmentDetailDao(): AppointmentDetailsDao
    abstract fun appointmentDao(): AppointmentDao
    abstract fun folderSyncOptionsDao(): FolderSyncOptionsDao
    abstract fun pendingComposeDao(): PendingComposeDao
    abstract fun mailListingDao(): MailListingDao
    abstract fun mailDao(): MailDao
    abstract fun calendarSyncDao(): CalendarSyncDao
    abstract fun mailDao2(): MailDao2
    abstract fun signatureDao(): SignatureDao
}

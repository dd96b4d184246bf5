/*
 * Wires storage into Koin so that each account gets its own Room database and stores, while debug
 * and push storage are shared app-wide. Inside a scope named "ACCOUNT", the scope id serves as the
 * account id: it picks the database file and keys the auto-reply, search and push stores. DAO
 * factories read from that scope's single database instance, so every DAO within one account scope
 * shares one database.
 */
package com.sysabex.yaaniemail.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.push.datastore.PushNotificationPrefsDataStore
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import com.sysabex.yaaniemail.services.push.PushStorage
import com.sysabex.yaaniemail.settings.autoreply.data.SettingsAutoReplyStorage
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.data.AdvancedSearchStorage
import com.sysabex.yaaniemail.utils.DebugToolsStorage
import app.data.dao.ContactAddressDao
import app.data.dao.ContactDao
import app.data.dao.ContactPageDao
import app.data.dao.ContactPhoneDao
import app.data.dao.ContactTagCrossRefDao
import app.data.dao.ContactTagDao
import app.data.dao.PlainContactDao
import qualifiers.AdvancedSearchKeys
import qualifiers.DebugToolsKeys
import qualifiers.PushKeys
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val storageModule =
    module {
        scope(named("ACCOUNT")) {
            // Scoped gives one database per account scope, and the bind lets requests for
            // RoomDatabase resolve to that same instance.
            scoped<YaaniMailDb> {
                openDatabase(
                    get(),
                    id = id,
                )
            } bind RoomDatabase::class
            // Factories re-fetch the DAO on each injection, but always from the scope's one
            // database.
            factory<PlainContactDao> { provideSettingsDao(get()) }
            factory<ContactPageDao> { provideSyncDao(get()) }
            factory<ContactDao> { provideMessageDao(get()) }
            factory<ContactTagDao> { provideFolderDao(get()) }
            factory<ContactPhoneDao> { provideAttachmentDao(get()) }
            factory<ContactTagCrossRefDao> { provideContactDao(get()) }
            factory<ContactAddressDao> { provideQueryDao(get()) }
            factory { get<YaaniMailDb>().trustedSenderDao() }

            // A new auto-reply storage is built on every injection, while the search and push
            // stores below live as long as the scope.
            factory { SettingsAutoReplyStorage(id, get()) }
            scoped { AdvancedSearchStorage(get(AdvancedSearchKeys), accountId = id) }
            scoped<PushNotificationDataStore> { PushNotificationPrefsDataStore(get(), id) }
        }

        // Singles live outside the account scope, so every account sees the same instance, built
        // from its qualified keys.
        single { DebugToolsStorage(get(DebugToolsKeys)) }

        single { PushStorage(get(PushKeys)) }
    }

/**
 * Accounts migrated from shared preferences open "yaanimail.db"; others get a file named by the
 * id, e.g. id "a1" opens file "a1". On a schema mismatch with no migration, Room drops and
 * recreates the tables, so stored data is lost.
 */
private fun Scope.openDatabase(
    context: Context,
    id: String,
) = Room
    .databaseBuilder(
        context = context,
        klass = YaaniMailDb::class.java,
        name = if (get<AccountManager>().isMigratedFromSharedPref(id)) "yaanimail.db" else id,
    ).fallbackToDestructiveMigration()
    .build()

/**
 * Each helper only forwards to the one DAO getter it calls on the given database.
 */
private fun provideSettingsDao(database: YaaniMailDb) = database.plainContactDao()

private fun provideSyncDao(database: YaaniMailDb) = database.contactPageDao()

private fun provideMessageDao(database: YaaniMailDb) = database.contactDao()

private fun provideFolderDao(database: YaaniMailDb) = database.contactTagDao()

private fun provideAttachmentDao(database: YaaniMailDb) = database.contactPhoneDao()

private fun provideContactDao(database: YaaniMailDb) = database.contactTagCrossRefDao()

private fun provideQueryDao(database: YaaniMailDb) = database.contactAddressDao()

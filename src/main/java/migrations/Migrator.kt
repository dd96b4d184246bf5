/*
 * Single-method contract for migrating a SupportSQLiteDatabase.
 */
package migrations

import androidx.sqlite.db.SupportSQLiteDatabase

interface Migrator {

    fun migrate(db: SupportSQLiteDatabase)

}

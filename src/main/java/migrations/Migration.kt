/*
 * Abstract schema step between two version numbers, applied by migrate on a SupportSQLiteDatabase.
 */
package migrations

import androidx.sqlite.db.SupportSQLiteDatabase

internal abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {

    abstract fun migrate(db: SupportSQLiteDatabase)

}

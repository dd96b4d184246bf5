package migrations

import x1.g_2

interface Migrator {

    /**
     * Implementations act on db directly and return nothing.
     */
    fun migrate(db: g_2)

}

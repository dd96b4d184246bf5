package migrations

import x1.g_2

internal abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {

    abstract fun migrate(db: g_2)

}

/*
 * Records calendar sync information and exposes the last sync time.
 */
package app.data.dao

import io.reactivex.Completable
import io.reactivex.Single
import model.CalendarSyncInfo

interface CalendarSyncDao {

    /**
     * A property rather than a function; its Long can be null, for example when nothing has been
     * synced yet.
     */
    val lastSyncTime: Single<Long?>

    fun insertSyncInfo(entityCalendarSyncInfo: CalendarSyncInfo): Completable
}

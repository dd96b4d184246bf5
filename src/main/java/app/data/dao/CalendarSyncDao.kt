package app.data.dao

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.CalendarSyncInfo

interface CalendarSyncDao {

    val lastSyncTime: Single<Long?>

    fun insertSyncInfo(entityCalendarSyncInfo: CalendarSyncInfo): Completable
}

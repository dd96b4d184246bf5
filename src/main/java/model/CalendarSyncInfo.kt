package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of `calendarSyncInfo`. Every write uses the same key, so the table keeps one row: the time of
 * the last calendar sync.
 */
@Entity(tableName = "calendarSyncInfo")
data class CalendarSyncInfo(
    @PrimaryKey val indexKey: Int = 0,
    val lastSyncTime: Long,
)

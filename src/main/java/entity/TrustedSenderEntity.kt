package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sysabex.yaaniemail.data.enums.SyncStatus

/**
 * A sender whose inline images are shown, with the state of its sync to the server.
 */
@Entity(tableName = "trusted_senders")
data class TrustedSenderEntity(
    @PrimaryKey val email: String,
    val syncStatus: SyncStatus = SyncStatus.SYNCED
)

package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `block_emails`: one blocked sender address. */
@Entity(tableName = "block_emails")
data class BlockedEmail(
    @PrimaryKey val email: String,
)

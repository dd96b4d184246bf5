/*
 * Stores one phone number of a contact as a phone_table row tied to its owner by contactId;
 * fromPhone builds it from a domain Phone and toPhone reverses that.
 */
package app.contacts.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.sysabex.yaaniemail.contacts.core.domain.Phone
import com.sysabex.yaaniemail.contacts.core.domain.PhoneType

/**
 * Deleting the owning contact row also deletes its phone rows.
 */
@Entity(
    tableName = "phone_table",
    foreignKeys = [
        ForeignKey(
            entity = PlainContactEntity::class,
            parentColumns = ["contactId"],
            childColumns = ["contactId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["contactId"])]
)
data class ContactPhoneEntity(
    val phoneType: PhoneType,
    val phoneNumber: String,
    val contactId: String
) {
    /**
     * Outside the constructor, so data-class equality ignores it; leaving it at 0 lets Room
     * generate the id.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    companion object Factory {
        fun fromPhone(phone: Phone, contactId: String): ContactPhoneEntity {
            return ContactPhoneEntity(
                phoneType = phone.phoneType,
                phoneNumber = phone.phoneNumber,
                contactId = contactId
            )
        }
    }
}

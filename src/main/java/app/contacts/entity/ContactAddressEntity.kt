/*
 * Stores one postal address of a contact as a row in address_table, keyed to its owner by
 * contactId. fromAddress builds a row from a domain Address for a given contact, and toAddress
 * turns it back.
 */
package app.contacts.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.sysabex.yaaniemail.contacts.core.domain.Address
import com.sysabex.yaaniemail.contacts.core.domain.AddressType

/**
 * Deleting the owning contact row also deletes its addresses.
 */
@Entity(
    tableName = "address_table",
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
data class ContactAddressEntity(
    val addressType: AddressType,
    val city: String,
    val country: String,
    val postalCode: String,
    val state: String,
    val street: String,
    val contactId: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; Room assigns a new
     * id on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    companion object Factory {
        fun fromAddress(address: Address, contactId: String): ContactAddressEntity {
            return ContactAddressEntity(
                addressType = address.addressType,
                city = address.city,
                country = address.country,
                postalCode = address.postalCode,
                state = address.state,
                street = address.street,
                contactId = contactId
            )
        }
    }
}

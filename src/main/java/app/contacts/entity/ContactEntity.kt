/*
 * Assembles one full contact as Room reads it: the contact_table row plus its tags, phones and
 * addresses, which Room fills by matching contactId.
 */
package app.contacts.entity

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class ContactEntity(
    @Embedded val plainContactEntity: PlainContactEntity,

    @Relation(
        parentColumn = "contactId",
        entityColumn = "tagName",
        associateBy = Junction(
            value = ContactTagCrossRef::class,
            parentColumn = "contactId",
            entityColumn = "tagName"
        )
    )
    val tagEntityList: List<ContactTagEntity>,

    @Relation(parentColumn = "contactId", entityColumn = "contactId")
    val phoneEntityList: List<ContactPhoneEntity>,

    @Relation(parentColumn = "contactId", entityColumn = "contactId")
    val addressEntityList: List<ContactAddressEntity>
) {
    override fun toString(): String {
        return "ContactEntity(plainContactEntity=$plainContactEntity, tagEntityList=$tagEntityList, phoneEntityList=$phoneEntityList, addressEntityList=$addressEntityList)"
    }
}

/*
 * Maps a phone row back to a domain Phone without contactId or rowId.
 */
package app.contacts.entity

import com.sysabex.yaaniemail.contacts.core.domain.Phone

fun app.contacts.entity.ContactPhoneEntity.toPhone(): Phone {
    return Phone(
        phoneType = this.phoneType,
        phoneNumber = this.phoneNumber
    )
}

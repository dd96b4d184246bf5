/*
 * Maps a stored address row back to a domain Address, copying every field except contactId and
 * rowId.
 */
package app.contacts.entity

import com.sysabex.yaaniemail.contacts.core.domain.Address

fun app.contacts.entity.ContactAddressEntity.toAddress(): Address {
    return Address(
        addressType = this.addressType,
        city = this.city,
        country = this.country,
        postalCode = this.postalCode,
        state = this.state,
        street = this.street
    )
}

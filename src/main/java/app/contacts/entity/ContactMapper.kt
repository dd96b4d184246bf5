/*
 * Converts a fully loaded contact and its related rows into the domain Contact, taking scalar
 * fields from the embedded row and mapping each related list element by element.
 */
package app.contacts.entity

import com.sysabex.yaaniemail.contacts.core.domain.Contact

/**
 * Only the emails list is read, not the single email column; tags reduce to their names, so tag
 * rows "work" and "vip" give tags ["work", "vip"].
 */
fun ContactEntity.toContact() = Contact(
    id = this.plainContactEntity.contactId,
    fullName = this.plainContactEntity.fullName,
    firstName = this.plainContactEntity.firstName,
    lastName = this.plainContactEntity.lastName,
    emails = this.plainContactEntity.emails,
    phones = this.phoneEntityList.map { it.toPhone() },
    addresses = this.addressEntityList.map { it.toAddress() },
    notes = this.plainContactEntity.notes,
    jobTitle = this.plainContactEntity.jobTitle,
    company = this.plainContactEntity.company,
    tags = this.tagEntityList.map { it.tagName },
    isGlobal = this.plainContactEntity.isGlobal,
    isOtherFirm = this.plainContactEntity.isOtherFirm,
    manager = this.plainContactEntity.manager,
    registerNo = this.plainContactEntity.registerNo,
    function = this.plainContactEntity.function,
    group = this.plainContactEntity.group,
    team = this.plainContactEntity.team,
    officeLocation = this.plainContactEntity.officeLocation,
    department = this.plainContactEntity.department,
    extensionsAttributes = this.plainContactEntity.extensionsAttributes,
)

/*
 * Holds a contact's scalar fields as one contact_table row keyed by its id; phones, addresses and
 * tags sit in their own tables and join back through contactId. fromContact fills this row from a
 * domain Contact, and toContact on ContactEntity rebuilds the domain object from it plus those
 * rows.
 */
package app.contacts.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute

/**
 * emails and extensionsAttributes are list columns, so Room needs type converters for them;
 * ExtensionsAttributeConverter handles the second.
 */
@Entity(tableName = "contact_table")
data class PlainContactEntity(
    @PrimaryKey
    val contactId: String,

    val fullName: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val emails: List<String>,
    val notes: String,
    val jobTitle: String,
    val company: String,
    val isGlobal: Boolean,
    val isOtherFirm: Boolean,
    val manager: String,
    val registerNo: String,
    val function: String,
    val group: String,
    val team: String,
    val officeLocation: String,
    val department: String,
    val extensionsAttributes: List<ExtensionsAttribute>
) {
    companion object Factory {
        fun fromContact(contact: Contact): PlainContactEntity {
            return PlainContactEntity(
                contactId = contact.id,
                fullName = contact.fullName,
                firstName = contact.firstName,
                lastName = contact.lastName,
                email = contact.emails.firstOrNull() ?: "",
                emails = contact.emails, // Include the full list of emails
                notes = contact.notes,
                jobTitle = contact.jobTitle,
                company = contact.company,
                isGlobal = contact.isGlobal,
                isOtherFirm = contact.isOtherFirm,
                manager = contact.manager,
                registerNo = contact.registerNo,
                function = contact.function,
                group = contact.group,
                team = contact.team,
                officeLocation = contact.officeLocation,
                department = contact.department,
                extensionsAttributes = contact.extensionsAttributes
            )
        }
    }
}

/*
 * Streams one contact for the details screen from local storage, choosing the lookup by whether
 * the request came from a mail detail and whether the id is local. Each branch maps every emitted
 * value, so a missing contact (null) is replaced by a placeholder built from the id and the given
 * name. Callers therefore always receive a contact and keep getting updates as the stored record
 * changes.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.contacts.core.domain.AddressData
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute
import com.sysabex.yaaniemail.contacts.core.domain.GroupMembers
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo
import com.sysabex.yaaniemail.contacts.core.domain.Phone
import com.sysabex.yaaniemail.utils.ContactIdChecker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecases.CachedContactDetailsUseCase
import datasources.ContactsLocalDataSource

internal class DefaultGetCachedContactDetailsUseCase(
    private val contactsLocalDataSource: ContactsLocalDataSource,
) : CachedContactDetailsUseCase {
    override fun getCachedContactCardDetails(
        contactId: String,
        fullName: String?,
        isActionFromMailDetail: Boolean,
    ): Flow<Contact> {
        // From a mail detail with a local id, the contact is looked up directly by that id.
        if (isActionFromMailDetail && ContactIdChecker.isLocalId(contactId)) {
            return contactsLocalDataSource
                .observeContact(contactId)
                .map { contact ->
                    contact ?: buildContact(contactId, fullName)
                }
        }

        // From a mail detail with a non-local id, the mail-specific lookup is used instead.
        if (isActionFromMailDetail) {
            return contactsLocalDataSource
                .observeContactFromMail(contactId)
                .map { contact ->
                    contact ?: buildContact(contactId, fullName)
                }
        }

        // Outside a mail detail, the id is looked up directly whatever its kind.
        return contactsLocalDataSource
            .observeContact(contactId)
            .map { contact ->
                contact ?: buildContact(contactId, fullName)
            }
    }

    // Fallback contact holding only the id and the display name when nothing is cached.
    private fun buildContact(contactId: String, fullName: String?): Contact {
        // The id is also stored as the only email, and a null name becomes an empty string.
        return Contact(
            id = contactId, fullName = fullName.orEmpty(), firstName = "", lastName = "",
            emails = listOf(contactId), phones = emptyList(), addresses = emptyList(), notes = "", jobTitle = "",
            company = "", tags = emptyList(), isGlobal = false, isOtherFirm = false, manager = "", registerNo = "",
            function = "", group = "", team = "", officeLocation = "", department = "",
            extensionsAttributes = emptyList(),
        )
    }
}

/*
 * Returns the local store's flow for one contact by id, with no remote fetch, emitting whatever
 * the local source emits.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import kotlinx.coroutines.flow.Flow
import datasources.ContactsLocalDataSource

class ObserveContactUseCase(private val contactsLocalDataSource: ContactsLocalDataSource) {

    operator fun invoke(contactId: String): Flow<Contact> {
        return contactsLocalDataSource.observeContact(contactId)
    }
}

package com.sysabex.yaaniemail.contacts.details.remote.datasource

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import datasources.ContactsRemoteDataSource
import restservice.ContactDetailsRestService
import unnamed.toContact

/**
 * Each fetch calls a different REST endpoint for the same contact id and maps the response to the
 * domain Contact; failures from the service propagate to the caller.
 */
class YaaniContactsDetailsRemoteDataSource(private val contactsDetailsRestService: ContactDetailsRestService) :
    ContactsRemoteDataSource {

    override suspend fun fetchGlobalContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getGlobalContact(contactId)
        return contact.toContact()
    }

    override suspend fun fetchOtherFirmContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getOtherFirmContact(contactId)
        return contact.toContact()
    }

    override suspend fun fetchContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getContact(contactId)
        return contact.toContact()
    }
}

/*
 * Wraps ContactsRestService calls and converts each returned item to a domain object, toTag for
 * tags and toContact for contacts. The two firm-level fetches page by page number and page size.
 * fetchContacts pages by offset and limit, and tagName decides which endpoint it calls.
 */
package com.sysabex.yaaniemail.contacts.list.remote.datasource

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import contacts.mapping.toTag
import datasource.ContactsRemoteDataSource
import rest.ContactsRestService
import unnamed.toContact

class YaaniContactsRemoteDataSource(
    private val contactsRestService: ContactsRestService,
) : ContactsRemoteDataSource {
    override suspend fun fetchContactsTags(): List<Tag> =
        contactsRestService.getTags().map { it.toTag() }

    override suspend fun fetchOtherFirmContacts(
        page: Int,
        perPage: Int,
        search: String?,
        sort: String?,
    ): List<Contact> =
        contactsRestService.getOtherFirmContacts(page, perPage, search, sort).map { it.toContact() }

    override suspend fun fetchGlobalContacts(
        page: Int,
        perPage: Int,
        search: String?,
        sort: String?,
    ): List<Contact> =
        contactsRestService.getGlobalContacts(page, perPage, search, sort).map { it.toContact() }

    /**
     * A null or empty tagName goes to getContacts, and "" is passed on unchanged. Any other name,
     * such as "work", goes to getContactsByTag.
     */
    override suspend fun fetchContacts(
        offset: Int,
        limit: Int,
        search: String?,
        tagName: String?,
        orderType: String?
    ): List<Contact> =
        if (tagName.isNullOrEmpty())
            contactsRestService.getContacts(offset, limit, search, tagName, orderType).map { it.toContact() }
        else
            contactsRestService.getContactsByTag(offset, limit, search, tagName, orderType).map { it.toContact() }
}

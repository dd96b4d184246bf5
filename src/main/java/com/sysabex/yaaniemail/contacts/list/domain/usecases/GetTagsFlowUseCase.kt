/*
 * Returns the locally stored contact tags as a Flow from the local data source, with no mapping or
 * network call.
 */
package com.sysabex.yaaniemail.contacts.list.domain.usecases

import com.sysabex.yaaniemail.contacts.core.domain.Tag
import kotlinx.coroutines.flow.Flow
import datasource.ContactsLocalDataSource

class GetTagsFlowUseCase(private val contactsLocalDataSource: ContactsLocalDataSource) {

    fun getTags(): Flow<List<Tag>> {
        return contactsLocalDataSource.getTags()
    }
}

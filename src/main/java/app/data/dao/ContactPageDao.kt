/*
 * Suspending storage for contact page entities.
 */
package app.data.dao

import com.sysabex.yaaniemail.contacts.database.local.ContactPageEntity

interface ContactPageDao {

    suspend fun insertPages(pages: List<ContactPageEntity>)

    /**
     * Returns null when no page is stored for contactId. getPageByContactId forwards here.
     */
    suspend fun getPage(contactId: String): ContactPageEntity?

    suspend fun getPageByContactId(contactId: String): ContactPageEntity? = getPage(contactId)

    suspend fun deleteAll()
}

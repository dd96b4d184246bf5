/*
 * Keeps a list of blocked email addresses.
 */
package app.data.dao

import io.reactivex.Completable
import io.reactivex.Single
import model.BlockedEmail

interface EmailAddressDao {
    /**
     * Answers for one address string.
     */
    fun exists(email: String): Single<Boolean>

    fun deleteAll(): Completable

    fun addEmails(emails: List<BlockedEmail>): Completable

    /**
     * Deletes by address string, while addEmails takes whole BlockedEmail objects.
     */
    fun removeEmails(emailsToDelete: List<String>): Completable
}

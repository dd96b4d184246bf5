/*
 * Blocks users by email, unblocks them by ids together with email addresses, and lists the blocked
 * users.
 */
package app.network.api

import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.responses.BlockedUsersResponse

interface BlockedUsersApi {
    fun blockUsers(emails: List<String>): Completable
    fun unblockUsers(ids: List<String>, emailAddress: List<String>): Completable
    fun getBlockedUsers(): Single<List<BlockedUsersResponse>>
}

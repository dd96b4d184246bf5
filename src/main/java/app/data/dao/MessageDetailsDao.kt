/*
 * Stores message detail rows per folder, including a serialized parts string, alongside the mail
 * rows. Reads are by id or by id and folder. Removal works by folder, by id list or by a single
 * id.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface MessageDetailsDao {

    fun deleteDetailsInFolder(ids: List<String>, folderId: String): Completable

    fun deleteFolderDetails(folderId: String): Completable

    fun moveDetails(id: String, newFolderId: String): Completable

    /**
     * Synchronous, and not limited to one folder.
     */
    fun deleteDetails(ids: List<String>)

    fun updateMessageParts(id: String, messageParts: String): Completable

    /**
     * Returns the parts string straight away, on the caller's thread.
     */
    fun getMessageParts(id: String): String

    fun deleteDetail(id: String, folderId: String): Completable

    fun insertDetails(items: List<EntityMessageDetails>): Completable

    /**
     * Searches across all folders; getDetailInFolder narrows to one.
     */
    fun getDetail(id: String): Single<EntityMessageDetails?>

    fun getDetailInFolder(id: String, folderId: String): Single<EntityMessageDetails?>

    /**
     * Returns at most limit ids from folderId, chosen by age.
     */
    fun getOldestIds(folderId: String, limit: Int): Single<List<String>>
    /**
     * The one plain write here; the other writes return Completable.
     */
    fun upsertDetail(detail: EntityMessageDetails)

    /**
     * Both the Maybe and its list can signal absence.
     */
    fun findDetailsInFolder(folderId: String): Maybe<List<EntityMessageDetails>?>

    fun insertDetail(detail: EntityMessageDetails): Completable

    /**
     * Despite the name, it returns a Maybe, which gives at most one result.
     */
    fun observeDetailsInFolder(folderId: String): Maybe<List<EntityMessageDetails>?>
}

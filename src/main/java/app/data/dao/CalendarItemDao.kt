/*
 * Stores calendar items keyed by the pair of an appointment id and a message id, and tracks the
 * reply given to each one. Lookups come either as a plain nullable value or as RxJava types.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

interface CalendarItemDao {
    /**
     * The list inside the Maybe is nullable as well, so callers must handle both an empty
     * completion and null.
     */
    fun observeCalendarItems(): Maybe<List<EntityCalendarItem>?>

    /**
     * A synchronous call that returns null when no item exists for that appointment and message
     * pair.
     */
    fun getCalendarItem(appointmentId: Int, messageId: Int): EntityCalendarItem?

    fun upsertCalendarItem(calendarItem: EntityCalendarItem)

    /**
     * Differs from updateLocalReply by taking the updateOrganizer flag, and it can carry a
     * nullable local message.
     */
    fun updateReply(appointmentId: Int, replyCode: String, updateOrganizer: Boolean, localMessage: String?, messageId: Int): Completable

    fun updateLocalReply(appointmentId: Int, replyCode: String, localMessage: String?, messageId: Int): Completable

    fun insertCalendarItems(entityCalendarItem: List<EntityCalendarItem>): Completable

    /**
     * A Flowable of a nullable item, so it can emit null when the pair has no row.
     */
    fun observeCalendarItem(appointmentId: Int, messageId: Int): Flowable<EntityCalendarItem?>
}

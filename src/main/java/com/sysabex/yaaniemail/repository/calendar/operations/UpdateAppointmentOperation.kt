/*
 * Applies an edited appointment to the local database and then enqueues background work carrying
 * the same model. The path is chosen from the model's flags: existing recurring data is removed by
 * main invite id, which covers the whole series, while existing single data is removed by local
 * id. After the delete, it re-inserts either one appointment or a generated recurring set, using
 * helpers from AppointmentGenerator. A flag combination that matches no branch fails with an
 * error, and then no work is enqueued.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Completable
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.ui.calendar.work.UpdateAppointmentWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

class UpdateAppointmentOperation(
    private val composeAppointmentModel: ComposeAppointmentModel,
    private val database: YaaniMailDb,
    private val accountId: String,
    private val context: Context,
    private val accountManager: AccountManager,
    private val dateTimeProvider: DateTimeProvider
) : AppointmentGenerator(context, accountId) {

    /**
     * UpdateAppointmentWork is enqueued only when the local chain completes, so a failed local
     * update never schedules that work.
     */
    fun execute(): Completable {
        return buildUpdateChain()
            .doOnComplete {
                UpdateAppointmentWork.enqueue(context, accountId, composeAppointmentModel)
            }
    }

    private fun buildUpdateChain(): Completable {
        // Branches are tested in order, so isOnlyForSelectedAppointment wins over every
        // recurring/non-recurring flag combination.
        return when {
            composeAppointmentModel.isOnlyForSelectedAppointment -> {
                // Only this occurrence's rows, found by local id, are removed before it is
                // re-inserted, which leaves the rest of the series untouched.
                deleteLocalAppointment()
                    .andThen(updateSingleOccurrence())
            }

            // The whole existing series is dropped by main invite id and replaced by one
            // appointment.
            isExistingRecurToSingle() -> {
                deleteByMainInvite()
                    .andThen(updateSingleOccurrence())
            }

            // The old single appointment is dropped by local id before the recurring occurrences
            // are generated.
            isSingleToRecurring() -> {
                deleteLocalAppointment()
                    .andThen(updateAllOccurrences())
            }

            isExistingRecurringSeries() -> {
                deleteByMainInvite()
                    .andThen(updateAllOccurrences())
            }

            // No delete step runs on this path; the insert reuses the existing local id.
            isSingleNonRecurring() -> {
                updateSingleOccurrence()
            }

            else -> {
                // Reached when none of the four existing/new flag pairs holds, for example when
                // both existing flags are false.
                Completable.error(Exception("This appointment not updated!"))
            }
        }
    }

    private fun isSingleNonRecurring() =
        composeAppointmentModel.isExistingAppointmentNonRecur && composeAppointmentModel.isNonRecurAppointment

    private fun isSingleToRecurring() =
        composeAppointmentModel.isExistingAppointmentNonRecur && composeAppointmentModel.isRecurring

    private fun isExistingRecurringSeries() =
        composeAppointmentModel.isExistingAppointmentRecur && composeAppointmentModel.isRecurring

    private fun isExistingRecurToSingle() =
        composeAppointmentModel.isExistingAppointmentRecur && composeAppointmentModel.isNonRecurAppointment

    private fun updateSingleOccurrence(): Completable {
        // generateNewLocalId = false reuses the model's local id rather than creating a new one.
        return generateAndInsertSingleAppointment(
            database = database,
            composeAppointmentModel = composeAppointmentModel,
            generateNewLocalId = false,
            accountManager = accountManager,
            dateTimeProvider = dateTimeProvider
        )
    }

    private fun deleteByMainInvite(): Completable {
        val mainInviteId = composeAppointmentModel.mainInviteId
        val deleteDetails = database.appointmentDao().deleteByMainInviteId(mainInviteId)
        // With andThen, invite rows are deleted first and appointment rows second; an error in the
        // first delete skips the second.
        return database.calendarInviteDao().deleteByMainInviteId(mainInviteId)
            .andThen(deleteDetails)
    }

    private fun deleteLocalAppointment(): Completable {
        val localId = composeAppointmentModel.localId
        val deleteDetails = database.appointmentDao().deleteByLocalId(localId)
        // Same ordering as deleteByMainInvite, keyed on the local id of one occurrence.
        return database.calendarInviteDao().deleteByLocalId(localId)
            .andThen(deleteDetails)
    }

    private fun updateAllOccurrences(): Completable {
        return generateAndInsertRecurring(
            composeAppointmentModel = composeAppointmentModel,
            database = database,
            accountManager = accountManager,
            dateTimeProvider = dateTimeProvider
        )
    }
}

/*
 * Saves a composed appointment locally and hands it to a background worker for creation.
 * runOperation runs three steps in order: enqueue cancellation of reminders for invites under the
 * main invite id, delete the stored rows for that id, then scheduleAlarms. Only after all three
 * complete does it give the model a local id if it lacks one, build an AppointmentItem, insert it
 * in a transaction and enqueue CreateAppointmentWorker with that id.
 */
package com.sysabex.yaaniemail.repository.operations

import io.reactivex.Completable
import kotlinx.serialization.json.Json
import android.content.Context
import appointments.AppointmentItem
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.enums.ReminderOperationType
import com.sysabex.yaaniemail.extensions.buildReminderList
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.toInt
import com.sysabex.yaaniemail.work.CreateAppointmentWorker
import com.sysabex.yaaniemail.work.ReminderOperationWorker
import java.util.UUID
import timber.log.Timber
import kotlinx.coroutines.rx2.rxCompletable
import io.reactivex.schedulers.Schedulers

class CreateAppointmentOperation(
    private val composeAppointmentModel: ComposeAppointmentModel,
    private val database: YaaniMailDb,
    private val accountId: String,
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val accountManager : AccountManager, private val dateTimeProvider: DateTimeProvider
) : BaseOperation(context, accountId) {

      /**
       * Completable.concat subscribes to each step only after the previous one completes, so the
       * deletes start after the reminder cancellation has been enqueued. An error from the delete
       * or scheduleAlarms step ends the chain and skips storage. The cancel step turns its own
       * errors into completion.
       */
      fun runOperation(): Completable = Completable.concat(
        listOf(
            cancelReminderAlarms(database, composeAppointmentModel.mainInviteId),
            deleteOldMainInviteData(composeAppointmentModel.mainInviteId),
            scheduleAlarms(
                database = database,
                composeModel = composeAppointmentModel,
                accountManager = accountManager,
                dateTimeProvider = dateTimeProvider,
            )
        )
    ).andThen(storeModelInDatabaseAndScheduleWorker())

    /**
     * rxCompletable runs this block only when the returned Completable is subscribed. An exception
     * thrown by the block becomes the Completable's error.
     */
    private fun storeModelInDatabaseAndScheduleWorker(): Completable =
        rxCompletable {
            try {
                    Timber.d("Starting to store appointment model in database...")

                    // Generate localId if not present
                    val updatedModel = ensureLocalId()

                    // Build appointment item
                    val item = buildAppointmentItem(updatedModel)

                    // Store item in database
                    storeAppointmentInDb(item)

                    // Schedule worker
                    enqueueCreateWorker(updatedModel.localId)

                    Timber.d("Completed storing appointment and scheduling worker")


            } catch (e: Exception) {
                Timber.e(e, "Error in storeModelInDatabaseAndScheduleWorker")
                // Rethrowing after logging makes runOperation fail instead of completing silently.
                throw e
            }
        }


    /**
     * Returns a copy with a random UUID when localId is empty. The constructor model is never
     * changed, so each run with an empty id gets a fresh UUID.
     */
    private fun ensureLocalId(): ComposeAppointmentModel {
        if (composeAppointmentModel.localId.isEmpty()) {
            val generatedLocalId = UUID.randomUUID().toString()
            return composeAppointmentModel.copy(localId = generatedLocalId)
        }
        return composeAppointmentModel
    }

    private fun buildAppointmentItem(model: ComposeAppointmentModel): AppointmentItem {
        // Serialize for payload
        val serializedModel = Json.encodeToString(ComposeAppointmentModel.serializer(), model)
        Timber.d("Serialized model to JSON, length: ${serializedModel.length}")

        // Duration is in seconds. A start at 10:00 and an end at 11:30 give 5400. With no end date
        // it defaults to 3600, one hour.
        val duration = if (model.endDate != null) {
            (model.endDate?.toEpochSecond() ?: 0L) - (model.startDate?.toEpochSecond() ?: 0L)
        } else 3600L

        // The item is marked unsynced, with an empty serverId and isCreatedModel set to true.
        // Availability falls back to BUSY's apiValue when freeBusy is null, and the whole model is
        // kept as the JSON payload.
        return AppointmentItem(
            localId = model.localId,
            serverId = "",
            inviteId = model.inviteId ?: "",
            appointmentId = model.appointmentId ?: 0,
            calendarId = model.calendarId,
            payload = serializedModel,
            start = model.startDate,
            duration = duration,
            end = model.endDate,
            allDayEvent = model.allDay.toInt(),
            recurrence = "NE",
            type = "NE",
            status = "CONF",
            availability = model.freeBusy?.apiValue ?: AppointmentShowAsType.BUSY.apiValue,
            location = model.location ?: "",
            syncedWithServer = false,
            cancelled = false,
            mainInviteId = model.mainInviteId,
            meeting = false,
            isCreatedModel = true,
        )
    }

    private fun storeAppointmentInDb(appointmentItem: AppointmentItem) {
        Timber.d("Storing appointment with localId = ${appointmentItem.localId}, calendarId = ${appointmentItem.calendarId}")
        try {
            // The insert and the read-back share one transaction, so the check sees the new row.
            // Any exception is logged and rethrown to the caller.
            database.runInTransaction {
                database.calendarInviteDao().insertAll(listOf(appointmentItem))
                Timber.d("Successfully inserted appointment into database with localId = ${appointmentItem.localId}")
                verifyAppointmentStored(appointmentItem.localId)

            }
        } catch (e: Exception) {
            Timber.e(e, "Error during database transaction")
            throw e
        }
    }

    /**
     * Only logs the result. A missing row does not throw, so the worker is still enqueued.
     */
    private fun verifyAppointmentStored(localId: String) {
        val insertedItems = database.calendarInviteDao().getByLocalId(localId)
        if (insertedItems.isNotEmpty()) {
            Timber.d("Verified appointment exists in database: ${insertedItems.size} found")
        } else {
            Timber.e("Failed to verify appointment in database after insert")
        }
    }

    private fun enqueueCreateWorker(localId: String) {
        Timber.d("Scheduling worker with localId = $localId")
        CreateAppointmentWorker.enqueue(context, accountId, localId)
    }

    /**
     * Loads the invites under mainInviteId on the io scheduler and enqueues a CANCEL reminder job
     * built with the current config and time. The loaded value is dropped, and any error is logged
     * and then turned into completion, so this step never stops runOperation.
     */
    private fun cancelReminderAlarms(database: YaaniMailDb, mainInviteId: String): Completable {
        return database.inviteDao().getInvitesByMainId(mainInviteId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { reminders ->
                ReminderOperationWorker.enqueue(
                    context,
                    accountId = accountId,
                    reminderList = buildReminderList(reminders, appConfigs.getConfig(), dateTimeProvider.currentDateTime()),
                    reminderOperationType = ReminderOperationType.CANCEL
                )
            }
            .doOnError { error -> Timber.d("getting appointment detail for cancel alarm error $error") }
            .ignoreElement()
            .onErrorComplete()

    }

    /**
     * Appointment rows are deleted before invite rows. Both Completables are created here but run
     * in sequence, and a failure in the first one skips the second.
     */
    private fun deleteOldMainInviteData(mainInviteId: String): Completable {
        val deleteAppointmentsByMainInviteId = database.calendarInviteDao().deleteByMainInviteId(mainInviteId)
        val deleteInvitesByMainInviteId: Completable = database.inviteDao().deleteByMainInviteId(mainInviteId)
        return Completable.concat(listOf(deleteAppointmentsByMainInviteId, deleteInvitesByMainInviteId))
    }


}

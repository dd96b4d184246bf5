/*
 * Builds appointment rows from a compose model and stores them through two DAOs, then enqueues
 * reminder scheduling work. A model is stored as one occurrence when both of its non-recurrence
 * flags hold; otherwise it is expanded into one row pair per daily, weekly, monthly or yearly
 * occurrence up to a computed recurrence end. Every occurrence gets a detail entity and an
 * appointment entity that share one generated local id. The two inserts are merged into one
 * Completable, and reminder work is enqueued only after both finish.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Completable
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIdOrDefault
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.entities.computeRecurrenceEnd
import com.sysabex.yaaniemail.data.entities.toAppointmentDetail
import com.sysabex.yaaniemail.data.entities.toAppointmentEntity
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.startOfDay
import io.reactivex.rxkotlin.merge
import java.time.OffsetDateTime
import kotlin.random.Random

/**
 * The Context and accountId are used only to enqueue reminder work once inserts complete; the
 * class declares no abstract members.
 */
abstract class AppointmentGenerator(
    private val context: Context,
    private val accountId: String
) {

    /**
     * Routes to the single path only when the model is non-recurring and the existing appointment
     * is also non-recurring; if either flag is false, the recurring path runs.
     */
    fun generateAndInsertAppointment(
        database: YaaniMailDb,
        composeAppointmentModel: ComposeAppointmentModel,
        accountManager: AccountManager,
        dateTimeProvider: DateTimeProvider
    ): Completable {
        // create and save as a single appointment
        val isSingleOrException = composeAppointmentModel.isNonRecurAppointment
                && composeAppointmentModel.isExistingAppointmentNonRecur
        // For example, a new one-off appointment with both flags true gets one row pair, while
        // turning a single appointment into a series (existing flag true, new flag false) is
        // expanded into occurrences.
        return if (isSingleOrException) {
            generateAndInsertSingleAppointment(
                database = database,
                composeAppointmentModel = composeAppointmentModel,
                accountManager = accountManager,
                dateTimeProvider = dateTimeProvider
            )
        }
        // create and save as a series appointment
        else {
            generateAndInsertRecurring(
                composeAppointmentModel = composeAppointmentModel,
                database = database,
                accountManager = accountManager,
                dateTimeProvider = dateTimeProvider
            )
        }
    }

    /**
     * Walks forward from the first occurrence, collecting a detail and an appointment entity per
     * occurrence, then inserts both lists and schedules reminders for the series. A frequency
     * outside the four handled types still yields the first occurrence before the loop breaks.
     */
    fun generateAndInsertRecurring(
        composeAppointmentModel: ComposeAppointmentModel,
        database: YaaniMailDb,
        accountManager: AccountManager,
        dateTimeProvider: DateTimeProvider
    ): Completable {
        // These two lists stay parallel: each pass of the loop adds exactly one entry to each,
        // with the same local id.
        val generatedDetailList = arrayListOf<AppointmentDetailEntity>()
        val generatedItemList = arrayListOf<EntityAppointmentItem>()

        var currentStartDate = composeAppointmentModel.startDateOf()
        var currentEndDate = composeAppointmentModel.endDateOf()
        val seriesStartDate = currentStartDate
        val seriesEndDate = currentEndDate
        // Counts months from the series start so monthly dates are always derived from the first
        // occurrence rather than from the previous one.
        var monthCount = 0L

        val frequency = AppointmentRecurrenceType.fromApiValue(
            composeAppointmentModel.recurrence?.recurrenceFreq
        )

        val recurrenceEnd = composeAppointmentModel.computeRecurrenceEnd(dateTimeProvider)

        // An occurrence is kept while both its start and end are before the limit, or when its end
        // falls on the same calendar day as the limit. For example, a daily 09:00–10:00 event with
        // a limit of Wednesday 10:00 yields Monday, Tuesday and Wednesday; Wednesday passes only
        // through the same-day check because its end is not before 10:00, and Thursday stops the
        // loop.
        while (currentStartDate.isSeriesEnded(recurrenceEnd, currentEndDate) ||
            currentEndDate.isSameDay(recurrenceEnd)
        ) {

            // One id per occurrence, shared by its detail and appointment entities so the two rows
            // can be matched.
            val generatedLocalId = UuidGenerator.generate()
            // The upper bound is exclusive, so alarm ids fall in 1..499999.
            val localAlarmId = Random.nextInt(1, 500000)
            generatedDetailList.add(
                composeAppointmentModel.toAppointmentDetail(
                    localId = generatedLocalId,
                    startDate = currentStartDate,
                    endDate = currentEndDate,
                    alarmId = localAlarmId,
                    organizerName = accountManager.accountName(),
                    organizerEmail = accountManager.accountIdOrDefault(),
                    dateTimeProvider = dateTimeProvider
                )
            )

            generatedItemList.add(
                composeAppointmentModel.toAppointmentEntity(
                    localId = generatedLocalId,
                    startDate = currentStartDate,
                    endDate = currentEndDate
                )
            )

            // Start and end advance by the same unit, keeping each occurrence's duration;
            // monthly dates are computed from the first occurrence, so a clamped month end
            // (e.g. Jan 31 to Feb 28) does not carry over to later months.
            when (frequency) {
                AppointmentRecurrenceType.DAILY -> {
                    currentStartDate = currentStartDate.plusDays(1)
                    currentEndDate = currentEndDate.plusDays(1)
                }

                AppointmentRecurrenceType.WEEKLY -> {
                    currentStartDate = currentStartDate.plusWeeks(1)
                    currentEndDate = currentEndDate.plusWeeks(1)
                }

                AppointmentRecurrenceType.MONTHLY -> {
                    monthCount++
                    currentStartDate = seriesStartDate.plusMonths(monthCount)
                    // With a Jan 31 series start, monthCount 2 gives Mar 31 rather than Mar 28.
                    currentEndDate = seriesEndDate.plusMonths(monthCount)
                }

                AppointmentRecurrenceType.YEARLY -> {
                    currentStartDate = currentStartDate.plusYears(1)
                    currentEndDate = currentEndDate.plusYears(1)
                }

                // any other frequency does not repeat
                else -> break
            }

        }

        // Completable.merge runs both inserts and completes only when both have completed; an
        // error from either is passed to the subscriber and skips reminder scheduling.
        return listOf(
            database.calendarInviteDao().insertCalendars(generatedItemList),
            database.appointmentDao().insertAppointments(generatedDetailList)
        ).let { Completable.merge(it) }
            .doOnComplete {
                // One work request covers the whole series, keyed by the first occurrence's
                // mainInviteId.
                scheduleFirstReminder(generatedDetailList)
            }

    }

    /**
     * Stores exactly one detail and one appointment row for the model, reusing its local id and
     * offline alarm id when present, and schedules a reminder for that local id after both
     * inserts.
     */
    protected fun generateAndInsertSingleAppointment(
        database: YaaniMailDb,
        composeAppointmentModel: ComposeAppointmentModel,
        generateNewLocalId: Boolean = true,
        accountManager: AccountManager,
        dateTimeProvider: DateTimeProvider
    ): Completable {
        val startDate = composeAppointmentModel.startDateOf()
        val endDate = composeAppointmentModel.endDateOf()

        // A fresh id is generated only when the model's id is blank and generation is allowed;
        // with generateNewLocalId false, the model's id is used even if it is blank.
        val localId =
            if (composeAppointmentModel.localId.isBlank() && generateNewLocalId) {
                UuidGenerator.generate()
            } else {
                composeAppointmentModel.localId
            }

        val detailEntity = composeAppointmentModel.toAppointmentDetail(
            localId = localId,
            startDate = startDate,
            endDate = endDate,
            alarmId = composeAppointmentModel.offlineAlarmId
                ?: Random.nextInt(1, 500000),
            organizerName = accountManager.accountName(),
            organizerEmail = accountManager.accountIdOrDefault(),
            dateTimeProvider = dateTimeProvider
        )

        return listOf(
            insertDetailEntity(
                database = database,
                appointmentDetailEntity = detailEntity
            ),
            insertAppointmentEntity(
                database = database,
                localId = localId,
                startDate = startDate,
                endDate = endDate,
                composeAppointmentModel = composeAppointmentModel
            )
        ).let { Completable.merge(it) }
            .doOnComplete {
                // Unlike the series path, this reminder work is keyed by the row's localId.
                scheduleDetailReminder(detailEntity)
            }
    }

    /**
     * Returns true while the occurrence still lies before the limit, i.e. both start and end are
     * strictly before it; the loop keeps running on true.
     */
    private fun OffsetDateTime.isSeriesEnded(
        untilDate: OffsetDateTime,
        currentEndDate: OffsetDateTime
    ): Boolean {
        return this.isBefore(untilDate) && currentEndDate.isBefore(untilDate)
    }

    /**
     * Compares day of year and year as each value reads in its own offset, so times are ignored,
     * and two instants with different offsets can match or differ by a day.
     */
    private fun OffsetDateTime.isSameDay(untilDate: OffsetDateTime): Boolean {
        return dayOfYear == untilDate.dayOfYear
                && year == untilDate.year
    }

    /**
     * Expects a non-empty list, since first() is read.
     */
    private fun scheduleFirstReminder(list: List<AppointmentDetailEntity>) {
        ReminderOperationWork.enqueueWork(
            context = context,
            mainInviteId = list.first().mainInviteId,
            accountId = accountId,
            reminderOperationType = ReminderOperationType.SCHEDULE
        )
    }

    private fun scheduleDetailReminder(appointmentDetailEntity: AppointmentDetailEntity) {
        ReminderOperationWork.enqueueWork(
            context,
            localId = appointmentDetailEntity.localId,
            accountId = accountId,
            reminderOperationType = ReminderOperationType.SCHEDULE
        )
    }

    private fun insertAppointmentEntity(
        database: YaaniMailDb,
        composeAppointmentModel: ComposeAppointmentModel,
        localId: String,
        startDate: OffsetDateTime,
        endDate: OffsetDateTime
    ): Completable {
        return database.calendarInviteDao()
            .insertCalendars(
                calendars = listOf(
                    composeAppointmentModel.toAppointmentEntity(
                        localId = localId,
                        startDate = startDate,
                        endDate = endDate
                    )
                )
            )
    }

    private fun insertDetailEntity(
        database: YaaniMailDb,
        appointmentDetailEntity: AppointmentDetailEntity
    ): Completable {
        return database.appointmentDao().insertAppointments(
            appointmentDetailEntity = listOf(appointmentDetailEntity)
        )
    }

}

/**
 * For all-day appointments, the start is moved to the start of its day; in both branches a null
 * startDate throws IllegalStateException carrying the appointment id.
 */
private fun ComposeAppointmentModel.startDateOf(): OffsetDateTime {
    return if (allDay) {
        checkNotNull(startDate) {
            "startDate is required id = $appointmentId"
        }.startOfDay()
    } else {
        checkNotNull(startDate) {
            "startDate is required id = $appointmentId"
        }
    }
}

/**
 * The end is used as given, even for all-day appointments; a null endDate throws
 * IllegalStateException.
 */
private fun ComposeAppointmentModel.endDateOf(): OffsetDateTime {
    return checkNotNull(endDate) {
        "endDate is required id = $appointmentId"
    }
}

/*
 * Turns an appointment change into one chained operation that brings the locally stored calendar
 * data in line with the server. createOperation picks a branch by action type. An add fetches the
 * single invite by id. A modify first deletes the stored invite and detail rows for the
 * appointment, then re-fetches it. A delete wraps DeleteAppointmentOperation with asCompletable.
 * Every branch takes the same database, API, account, config and clock inputs, so callers supply
 * them once and receive an operation to run.
 */
package com.sysabex.yaaniemail.extensions

import android.content.Context
import app.network.api.AppointmentApi
import com.sysabex.yaaniemail.data.models.AppointmentAction
import com.sysabex.yaaniemail.data.models.AppointmentAction.AppointmentAdd
import com.sysabex.yaaniemail.data.models.AppointmentAction.AppointmentDelete
import com.sysabex.yaaniemail.data.models.AppointmentAction.AppointmentModify
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.operations.DeleteAppointmentOperation
import com.sysabex.yaaniemail.repository.calendar.operations.FetchAppointmentsOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

private fun AppointmentModify.createModifyOperation(
    database: YaaniMailDb,
    appointmentApi: AppointmentApi,
    context: Context,
    accountId: String,
    appConfigs: AppConfigRepository,
    dateTimeProvider: DateTimeProvider,
) = let {
    // Both delete steps are keyed by appointmentId, and the fetch below passes that same id as a
    // string, so the removed rows and the re-fetched invite refer to one appointment.
    val deleteOperation = database.calendarInviteDao().deleteByAppointmentId(appointmentId)
    val deleteAppointmentDetailsOperation = database.appointmentDao().deleteByAppointmentId(appointmentId)
    val fetchAppointmentsOperation = FetchAppointmentsOperation(
        calendarId = calendarId,
        appointmentApi = appointmentApi,
        database = database,
        context = context,
        accountId = accountId,
        appConfigs = appConfigs,
        dateTimeProvider = dateTimeProvider
    ).fetchByInviteIds(listOf(appointmentId.toString()))

    // The deletes come before the fetch so the stale invite and detail rows are gone before the
    // fresh copy is stored; running the fetch first could let the deletes remove the new data.
    deleteOperation.andThen(deleteAppointmentDetailsOperation).andThen(fetchAppointmentsOperation)
}

/**
 * Only the three AppointmentAction subtypes are handled here, and the result type is inferred from
 * what the branches return.
 */
fun AppointmentAction.createOperation(
    database: YaaniMailDb,
    appointmentApi: AppointmentApi,
    context: Context,
    accountId: String,
    appConfigs: AppConfigRepository,
    dateTimeProvider: DateTimeProvider,
) = when (this) {
    is AppointmentAdd -> let {
        // An add has nothing stale to clear, so it only fetches the new invite by its
        // invitationId.
        val fetchAppointmentsOperation = FetchAppointmentsOperation(
            calendarId = calendarId,
            appointmentApi = appointmentApi,
            database = database,
            context = context,
            accountId = accountId,
            appConfigs = appConfigs,
            dateTimeProvider = dateTimeProvider
        ).fetchByInviteIds(listOf(invitationId))
        fetchAppointmentsOperation
    }

    is AppointmentModify -> createModifyOperation(
        database = database,
        appointmentApi = appointmentApi,
        context = context,
        accountId = accountId,
        appConfigs = appConfigs,
        dateTimeProvider = dateTimeProvider
    )

    is AppointmentDelete -> let {
        // This branch keys its removal by invitationId, while the modify branch deletes by
        // appointmentId.
        val deleteAppointmentOperation = DeleteAppointmentOperation(
            calendarAppointmentDao = database.calendarInviteDao(),
            calendarAppointmentDetailDao = database.appointmentDao(),
            inviteId = invitationId,
            context = context,
            accountId = accountId,
            appConfigs = appConfigs,
            dateTimeProvider = dateTimeProvider
        )
        deleteAppointmentOperation.asCompletable()
    }
}

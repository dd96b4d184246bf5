/*
 * Manages one account's calendar appointments. It reads appointment lists, appointment details and
 * counts from the database as reactive streams. For server calls it builds a new operation object
 * each time, passing in the constructor's shared API clients, database, account id, context,
 * configs and date provider. The only state the class holds is those dependencies and two DAO
 * references. Create and update share a single path: first resolve the main invite id, then run
 * the matching operation, then log an analytics event. Answering invitations and proposing new
 * times go to the calendar API.
 */
package com.sysabex.yaaniemail.repository.calendar

import android.content.Context
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxRemoteMediator
import androidx.paging.rxjava2.flowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.result.SessionState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.entities.toListItems
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.data.types.AppointmentActionType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.operations.CancelAppointmentOperation
import com.sysabex.yaaniemail.repository.calendar.operations.CreateAppointmentOperation
import com.sysabex.yaaniemail.repository.calendar.operations.FetchAppointmentItemsOperation
import com.sysabex.yaaniemail.repository.calendar.operations.FetchAppointmentsOperation
import com.sysabex.yaaniemail.repository.calendar.operations.GetAppointmentDetailOperation
import com.sysabex.yaaniemail.repository.calendar.operations.UpdateAppointmentOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.cached.AnswerCalendarInviteOperation
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.calendar.work.ForwardAppointmentWork
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import app.data.dao.AppointmentDao
import app.data.dao.CalendarInviteDao
import app.network.api.AppointmentApi
import app.network.api.CalendarApi
import base.BaseRepository
import io.reactivex.rxkotlin.merge
import java.time.OffsetDateTime
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

/**
 * One instance serves the single account in accountId, and every operation it builds is scoped to
 * that account.
 */
class AppointmentRepository(private val appointmentApi: AppointmentApi,
                            private val calendarApi: CalendarApi,
                            private val database: YaaniMailDb,
                            private val accountId: String,
                            private val context: Context,
                            private val analyticsLogger: AnalyticsLogger,
                            private val appConfigs: AppConfigRepository,
                            private val accountManager: AccountManager,
                            private val dateTimeProvider: DateTimeProvider) : BaseRepository() {

    /**
     * appointmentDao is the CalendarInviteDao behind the list queries and deletes;
     * appointmentDetailDao is the AppointmentDao behind detail, count and paging queries.
     */
    private val appointmentDao: CalendarInviteDao = database.calendarInviteDao()
    private val appointmentDetailDao: AppointmentDao = database.appointmentDao()

    fun observeAppointmentDetail(localId: String): Flowable<AppointmentDetailEntity> {
        // subscribeOn moves the query subscription onto the IO scheduler. The stream re-emits
        // whenever the stored detail row for localId changes.
        return appointmentDetailDao.observeByLocalId(localId).subscribeOn(Schedulers.io())
    }

    /**
     * Loads the appointment detail through [GetAppointmentDetailOperation].
     */
    fun getAppointmentDetail(localId: String,
                             inviteId: String,
                             recurDate: String,
                             recurStartTime: UserDateTime?,
                             recurEndTime: UserDateTime?,
                             isRecur: Boolean): Single<AppointmentDetailEntity> {

        // A new operation is built per call. The recurrence arguments (recurDate, the start and
        // end times, isRecur) are passed through so the operation can pick out one occurrence of a
        // repeating appointment.
        val detailOperation = GetAppointmentDetailOperation(
                appointmentApi = appointmentApi,
                appointmentDetailDao = appointmentDetailDao,
                localId = localId,
                inviteId = inviteId,
                recurDate = recurDate,
                recurStartTime = recurStartTime,
                recurEndTime = recurEndTime,
                isRecur = isRecur,
                context = context,
                accountId = accountId,
                appConfigs = appConfigs,
                dateTimeProvider = dateTimeProvider
        )

        return detailOperation.loadDetail()
    }

    fun observeAppointments(activeCalendarIds: List<String>,
                            startLocalPeriod: OffsetDateTime,
                            endLocalPeriod: OffsetDateTime): Flowable<List<AppointmentListItem>> {

        // distinctUntilChanged drops an emission equal to the previous list, so table writes that
        // leave the result unchanged do not remap or redraw. The mapping to list items uses
        // dateTimeProvider for the time conversions.
        return appointmentDao.getAppointmentsFlowable(activeCalendarIds, startLocalPeriod, endLocalPeriod)
                .distinctUntilChanged()
                .map { appointments -> appointments.toListItems(dateTimeProvider) }
    }

    fun fetchAppointments(calendarId: String): Completable {
        // The window is twelve months centred on now. For example, now on 15 March gives 15
        // September of the previous year to 15 September. now() is called separately for each end,
        // so the two ends can differ by the time between the calls.
        val startDate = dateTimeProvider.now().minusMonths(6)
        val endDate = dateTimeProvider.now().plusMonths(6)
        val operation = FetchAppointmentsOperation(
                calendarId = calendarId,
                appointmentApi = appointmentApi,
                database = database,
                context = context,
                accountId = accountId,
                appConfigs = appConfigs,
                dateTimeProvider = dateTimeProvider
        )
        return operation.fetchByTimeFrame(startDate, endDate)
    }

    /**
     * Used only by loadAppointments, which discards the returned list and keeps only completion or
     * error.
     */
    private fun fetchAppointmentItems(calendarId: String,
                                      startPeriod: OffsetDateTime,
                                      endPeriod: OffsetDateTime): Single<List<EntityAppointmentItem>> {
        val operation = FetchAppointmentItemsOperation(
                appointmentApi,
                appointmentDao,
                calendarId,
                dateTimeProvider
        )
        return operation.fetchByTimeFrame(startPeriod, endPeriod)
    }

    /**
     * Fetches the appointment items of every active calendar, then observes the local appointments.
     */
    fun loadAppointments(activeCalendarIds: List<String>,
                         startLocalPeriod: OffsetDateTime,
                         endLocalPeriod: OffsetDateTime,
                         startRemotePeriod: OffsetDateTime = startLocalPeriod,
                         endRemotePeriod: OffsetDateTime = endLocalPeriod): Flowable<List<AppointmentListItem>> {

        // Builds one fetch per active calendar over the remote window. ignoreElement turns each
        // one into a Completable that signals only success or failure.
        val singles = activeCalendarIds.map {
            fetchAppointmentItems(it, startRemotePeriod, endRemotePeriod)
                    .ignoreElement()
        }

        // Subscribe to the database changes as well
        return singles
                .let { Completable.merge(it) }
                .andThen(observeAppointments(activeCalendarIds, startLocalPeriod, endLocalPeriod))
    }

    /**
     * Create a new appointment.
     */
    fun createComposeAppointment(composeAppointmentModel: ComposeAppointmentModel): Completable {
        // Shares createComposeAppointmentAction with update; only the action type differs.
        return createComposeAppointmentAction(composeAppointmentModel, AppointmentActionType.Create)
    }

    /**
     * Update the appointment.
     */
    fun updateComposeAppointment(composeAppointmentModel: ComposeAppointmentModel): Completable {
        return createComposeAppointmentAction(composeAppointmentModel, AppointmentActionType.Update)
    }

    /**
     * Deletes the appointment with the given local id.
     */
    fun deleteAppointment(localId: String): Completable {
        // Only removes the row from the local invite table; no API call is made here.
        return database.calendarInviteDao().deleteByLocalId(localId)
                .subscribeOn(Schedulers.io())
    }

    fun cancelAppointment(appointmentDetail: AppointmentDetail): Completable {
        // The cancel operation receives the full AppointmentDetail rather than an id.
        return CancelAppointmentOperation(
                appointmentDetail = appointmentDetail,
                database = database,
                analyticsLogger = analyticsLogger,
                accountId = accountId,
                appConfigs = appConfigs,
                context = context,
                dateTimeProvider = dateTimeProvider
        ).cancelAppointment()
    }

    fun forwardAppointment(forwardAppointmentRequest: ForwardAppointmentRequest) {
        // Hands the forward to background work and returns nothing, so the caller gets no
        // completion or error signal.
        ForwardAppointmentWork.enqueue(context, accountId, forwardAppointmentRequest)
    }

    fun notAnsweredAppointmentsCount(): Flowable<Int> {
        // The cutoff time is read once, when this method is called, and is not re-read on later
        // emissions. Any error is logged, replaced by 0 and then ends the stream, because
        // onErrorReturn emits its value and completes.
        return appointmentDetailDao.countUpcomingAppointments(nowDateTime = dateTimeProvider.now())
                .doOnError { Timber.w(it, "notAnsweredAppointmentsCount failed") }
                .onErrorReturn { 0 }
    }

    @OptIn(androidx.paging.ExperimentalPagingApi::class)
    fun getAppointmentNotAnsweredAppointmentDetailsFlowable(): Flowable<PagingData<AppointmentDetailEntity>> {
        // Pages of 50 rows come from the local pagedUpcoming query.
        val pager = Pager(
                config = PagingConfig(pageSize = 50),
                remoteMediator = object : RxRemoteMediator<Int, AppointmentDetailEntity>() {
                    // The mediator loads nothing itself. For every load type it switches to the IO
                    // scheduler and returns Success with endOfPaginationReached = false.
                    override fun loadSingle(
                            loadType: LoadType,
                            state: PagingState<Int, AppointmentDetailEntity>
                    ): Single<MediatorResult> {
                        return Single.just(loadType)
                                .subscribeOn(Schedulers.io())
                                .map<MediatorResult> { MediatorResult.Success(endOfPaginationReached = false) }
                    }
                }) {
            // This factory runs each time Paging needs a new PagingSource, so the upcoming cutoff
            // is re-read from dateTimeProvider on every invalidation.
            database.appointmentDao().pagedUpcoming(dateTimeProvider.now())
        }
        return pager.flowable
    }

    fun answerCalendarInvite(calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest): Completable {
        // Tagged as OperationSource.UserAction, so the operation knows the answer came from the
        // user rather than from another source.
        val answerInvitationOperation = AnswerCalendarInviteOperation(
                calendarApi = calendarApi,
                database = database,
                calendarAnswerInvitationRequest = calendarAnswerInvitationRequest,
                operationSource = OperationSource.UserAction,
                accountId = accountId,
                context = context,
                analyticsLogger = analyticsLogger,
                appConfigs = appConfigs,
                dateTimeProvider = dateTimeProvider

        )

        // Returns the operation's own completable property; this method adds no scheduling or
        // error handling of its own.
        return answerInvitationOperation.completable
    }

    /** The propose-new-time screen's answer (ComposeAppointmentViewModel.answerInvite). */
    fun answerInvite(response: appointments.AppointmentInviteResponse): Completable =
        answerCalendarInvite(
            CalendarAnswerInvitationRequest(
                response.appointmentId, response.inviteId, response.compNum, response.answer, response.updateOrganizer
            )
        ).subscribeOn(Schedulers.io())

    /** Sends a new time proposed to an invitation's organizer. */
    fun proposeNewTime(request: appointments.ProposeNewTimeRequest): Single<SessionState> =
        calendarApi.proposeNewTime(request)

    /**
     * Common method for creating and updating appointment
     */
    private fun createComposeAppointmentAction(composeAppointmentModel: ComposeAppointmentModel,
                                               appointmentActionType: AppointmentActionType): Completable {

        // The steps run in order: resolve the id, store it in the model, run the create or update
        // operation, then log analytics. Analytics is appended with andThen, so it is logged only
        // after the operation completes without error.
        return getOrCreateMainInviteId(composeAppointmentModel)
                .map { composeAppointmentModel.mainInviteId = it }
                .flatMapCompletable {
                    // Exhaustive over the two action types, so each type maps to exactly one
                    // operation.
                    when (appointmentActionType) {
                        AppointmentActionType.Create -> createAppointmentOperation(composeAppointmentModel)
                        AppointmentActionType.Update -> updateAppointmentOperation(composeAppointmentModel)
                    }
                }
                .andThen(buildAnalyticsCompletable(appointmentActionType))
                .doOnError { Timber.w("Error compose appointment action. type = $${appointmentActionType.name} , message = ${it.message}") }
    }

    /**
     * Use existing mainInviteId if it exist or create a new mainInviteId
     */
    private fun getOrCreateMainInviteId(composeAppointmentModel: ComposeAppointmentModel): Single<String> {

        val mainInviteId = composeAppointmentModel.mainInviteId

        // A blank value (empty or only whitespace) counts as missing and gets a freshly generated
        // UUID. Any other value is reused unchanged, which keeps updates on the same invite id.
        return if (mainInviteId.isNotBlank()) {
            Timber.d("Compose appointment model has a mainInviteId $mainInviteId, using it")
            Single.just(mainInviteId)
        } else {
            Timber.d("Compose appointment model doesn't have mainInviteId, generating")
            Single.just(UuidGenerator.generate())
        }
    }

    /**
     * Creates a completable for tracking analytic event
     */
    private fun buildAnalyticsCompletable(appointmentActionType: AppointmentActionType): Completable {
        // fromAction defers logging until subscription, so the event fires only when the chain
        // reaches this step.
        return Completable.fromAction {
            when (appointmentActionType) {
                AppointmentActionType.Create -> analyticsLogger.logEvent(AnalyticsEvent.CALENDAR_CREATE_EVENT)
                AppointmentActionType.Update -> analyticsLogger.logEvent(AnalyticsEvent.CALENDAR_UPDATE_EVENT)
            }
        }
    }

    /**
     * [CreateAppointmentOperation] for creating the appointment
     */
    private fun createAppointmentOperation(composeAppointmentModel: ComposeAppointmentModel): Completable {
        // Create is given appConfigs in addition to the dependencies that update receives.
        return CreateAppointmentOperation(
                composeAppointmentModel = composeAppointmentModel,
                database = database,
                accountId = accountId,
                context = context,
                appConfigs = appConfigs,
                accountManager = accountManager,
                dateTimeProvider = dateTimeProvider
        ).createAppointment()
    }

    /**
     * [UpdateAppointmentOperation] for updating the appointment
     */
    private fun updateAppointmentOperation(composeAppointmentModel: ComposeAppointmentModel): Completable {
        // Built per update from the same model whose mainInviteId was filled in just before.
        return UpdateAppointmentOperation(
                composeAppointmentModel = composeAppointmentModel,
                database = database,
                accountId = accountId,
                context = context,
                accountManager = accountManager,
                dateTimeProvider = dateTimeProvider
        ).execute()
    }
}

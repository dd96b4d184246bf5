/*
 * Backs an appointment detail screen. fetchAppointmentDetail loads the appointment through the
 * repository and, once that completes, subscribes to the stored entity combined with a loading
 * flag, turning each emission into a posted view state. Cancel, delete, edit and answer actions
 * read the currently held detail and report back through one-shot events whose choice depends on
 * recurrence. The held detail is set either by setDetailAndAnswer or by each observed emission, so
 * most public methods throw if called before one of those has happened. Values given to
 * setMainInviteId and setMainIsRecurrence are stamped onto every later emission.
 */
package com.sysabex.yaaniemail.ui.calendar.viewmodels

import androidx.lifecycle.MutableLiveData

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.model.calendar.AppointmentDetailRecurActionResult
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.calendar.enums.AppointmentRecurCancelOption
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.AppointmentDetailState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.AppointmentDetailViewStateMapper
import com.sysabex.yaaniemail.utilities.ResourceProvider
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.datetime.UserDateTime

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import logging.AppLogger

class AppointmentDetailViewModel(
    private val appointmentRepository: AppointmentRepository,
    private val resourcesHelper: ResourceProvider,
    private val accountManager: AccountManager,
    private val viewStateMapper: AppointmentDetailViewStateMapper
) : BaseViewModel() {

    /**
     * Replaced on every observed emission, so it always reflects the latest stored copy plus the
     * two main-series values.
     */
    private lateinit var appointmentDetailModel: AppointmentDetail
    private var mainIsRecurrence = false
    private val disposables = CompositeDisposable()
    /**
     * Starts at false so combineLatest can emit as soon as the first entity arrives instead of
     * waiting for a loading change.
     */
    private val loadingSubject = BehaviorSubject.createDefault(false)
    /**
     * Kept here rather than read from storage, because updateDetailState overwrites the entity's
     * own value with it.
     */
    private var mainInviteId: String = ""


    val cancelCompleteEvent = SingleLiveEvent<Any>()

    //Invite answering events
    val editEvent = SingleLiveEvent<Any>()
    val answerSuccessEvent = SingleLiveEvent<Any>()
    val composeEvent = SingleLiveEvent<ComposeAppointmentModel>()
    val recurringEditEvent = SingleLiveEvent<Any>()
    val cancelOptionsEvent = SingleLiveEvent<AppointmentRecurCancelOption>()
    /**
     * Also fed by onCancelRequested for non-recurring appointments, not only by
     * postRecurActionResult.
     */
    val recurActionEvent =
        com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent<AppointmentDetailRecurActionResult>()
    val deleteActionEvent =
        com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent<AppointmentDetailRecurActionResult>()


    val viewState = MutableLiveData<AppointmentDetailState>()


    /**
     * Lets a caller answer an invite without a prior fetch by supplying the detail directly; it
     * must run before answerInvite when nothing has been loaded.
     */
    fun setDetailAndAnswer(
        appointmentDetail: AppointmentDetail,
        answer: String,
        updateMsg: String? = null,
        updateOrganizer: Boolean? = null
    ) {
        appointmentDetailModel = appointmentDetail
        answerInvite(answer, updateMsg, updateOrganizer)
    }

    fun answerInvite(answer: String, updateMsg: String? = null, updateOrganizer: Boolean? = null) {
        val canonicalUid = appointmentDetailModel.appointmentId
        val inviteId = appointmentDetailModel.inviteId
        val compNum = appointmentDetailModel.compNum.toInt()
        val request =
            CalendarAnswerInvitationRequest(
                canonicalUid,
                inviteId,
                compNum,
                answer,
                updateOrganizer,
                updateMsg
            )
        answerInvitation(request)
    }

    private fun answerInvitation(request: CalendarAnswerInvitationRequest) {

        // Both the success and the error branch post answerSuccessEvent, so observers learn that
        // the request finished, not whether it succeeded; only the log tells them apart.
        val disposable = appointmentRepository
            .answerCalendarInvite(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onAnswerInviteSuccess(request) },
                { error ->
                    answerSuccessEvent.postValue(Any())
                    AppLogger.debug("answer invite error $error")
                }
            )
        // Registered through the base class rather than in disposables, so the clear in
        // observeDetailChanges does not cancel an answer in flight.
        addDisposable(disposable)
    }

    private fun onAnswerInviteSuccess(request: CalendarAnswerInvitationRequest) {
        AppLogger.debug("Answer invite success ${request.answer}")
        answerSuccessEvent.postValue(Any())
    }

    private fun isRecurringAppointment(): Boolean = appointmentDetailModel.isRecurring

    private fun isMainRecurrence(): Boolean = appointmentDetailModel.mainIsRecurrence


    private fun observeDetailChanges(appointmentDetailId: String) {
        // Drops any earlier observation so refreshDetail or a second fetch never leaves two
        // subscriptions posting view states.
        disposables.clear()
        val localIdFlowable = appointmentRepository
            .observeAppointmentDetail(appointmentDetailId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                AppLogger.verbose("Starting to observe appointmentDetailId of $appointmentDetailId")
            }


        // Each loading change re-emits the last entity with the new flag, e.g. stored A gives (A,
        // false), a cancel start gives (A, true) and its end gives (A, false) again.
        localIdFlowable.combineLatest(loadingSubject.toFlowable(BackpressureStrategy.LATEST))
            .subscribeBy(
                onError = { error ->
                    AppLogger.error(error, "Unable to observe appointmentDetail item of $appointmentDetailId")
                },
                onNext = { (entity, isLoading) ->
                    val domain = AppointmentDetail.fromEntity(entity)
                    updateDetailState(domain, isLoading)
                }
            )
            .addTo(disposables)
    }

    private fun updateDetailState(detail: AppointmentDetail, isLoading: Boolean) {
        // The stored entity lacks these main-series values, so they are reapplied on every
        // emission before it becomes the held model.
        detail.mainInviteId = mainInviteId
        detail.mainIsRecurrence = mainIsRecurrence

        appointmentDetailModel = detail
        viewState.postValue(viewStateMapper.toViewState(detail, isLoading))
    }

    /**
     * Builds a copy for the cancel request: an organiser's copy gets a rewritten subject and the
     * default title as content, while anyone else's copy has its attendee list emptied; the held
     * model is not altered.
     */
    private fun buildUpdatedDetail(): AppointmentDetail {
        return if (appointmentDetailModel.isOrganiser) {
            val context = resourcesHelper.getContext()
            val titleText = CalendarStringHelper.getDefaultTitle(context)
            val updatedSubject =
                CalendarStringHelper.getSubjectTitle(context, appointmentDetailModel.subject)
            appointmentDetailModel.copy(
                subject = updatedSubject,
                content = titleText
            )
        } else {
            appointmentDetailModel.copy(
                attendees = emptyList(),
            )
        }
    }

    fun cancelAppointment(onlyForSelectedAppointment: Boolean = true) {
        // Mutates the held model before the copy is built.
        appointmentDetailModel.isOnlyForSelectedAppointment = onlyForSelectedAppointment
        // doOnSubscribe raises the loading flag, which re-posts the view state; doOnTerminate runs
        // on completion and on error alike, so the flag is lowered and cancelCompleteEvent fires
        // even when the cancel fails.
        val disposable =
            appointmentRepository.cancelAppointment(buildUpdatedDetail())
                .doOnSubscribe { loadingSubject.onNext(true) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { onCancelFinished() }
                .subscribeBy(onError = { error -> AppLogger.error(error, "cancel appointment: Error") })
        addDisposable(disposable)
    }

    private fun onCancelFinished() {
        loadingSubject.onNext(false)
        cancelCompleteEvent.postValue(Any())
    }

    fun getAttendeesAsPerson(): List<Person> {
        // The cast relies on map returning a mutable list, which the standard library
        // implementation does.
        val attendees = appointmentDetailModel.attendees.map { Person(it.name, it.email) } as MutableList<Person>
        attendees.add(Person(appointmentDetailModel.organizerName, appointmentDetailModel.organizerEmail))
        // Removes every entry whose email equals the selected account id, the organizer included,
        // e.g. attendees [a, b], organizer o and selected b give [a, o].
        attendees.removeAll { guestsItem -> guestsItem.email == accountManager.selectedAccountId }
        AppLogger.debug("guests are added with organizer")
        return attendees
    }

    fun fetchAppointmentDetail(
        localId: String,
        inviteId: String,
        recurDate: String,
        startTime: UserDateTime?,
        endTime: UserDateTime?,
        isRecur: Boolean
    ) {
        // The fetched value is discarded; only completion matters, and the data then reaches the
        // screen through observeDetailChanges.
        val disposable =
            appointmentRepository
                .getAppointmentDetail(localId, inviteId, recurDate, startTime, endTime, isRecur)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElement()
                .doOnComplete { onAppointmentFetched(localId) }
                .onErrorResumeNext {
                    // A NullPointerException triggers deletion of the local appointment before the
                    // same error is passed on; any other error goes on unchanged.
                    val delete = if (it is NullPointerException) {
                        appointmentRepository.deleteAppointment(localId)
                    } else {
                        Completable.complete()
                    }
                    delete.andThen(Completable.error(it))
                }
                .doOnError {
                    // After the Error state is set, onErrorComplete swallows the error so the bare
                    // subscribe has no unhandled failure.
                    viewState.setValue(AppointmentDetailState.Error)
                    AppLogger.error(it, "fetch appointment detail: Error")
                }
                .onErrorComplete()
                .subscribe()

        addDisposable(disposable)
    }

    /**
     * Observation starts only after a successful fetch; a failed fetch leaves the screen in the
     * Error state with nothing observed.
     */
    private fun onAppointmentFetched(localId: String) {
        observeDetailChanges(localId)
        AppLogger.debug("fetch appointment detail: Success")

    }

    fun getInviteId(): String {
        return appointmentDetailModel.inviteId
    }

    fun getSubject(): String {
        return appointmentDetailModel.subject
    }

    fun toComposeModel(): ComposeAppointmentModel {
        return ComposeAppointmentModel.fromDetail(appointmentDetailModel)
    }

    /**
     * Null when the appointment has no recurrence rule.
     */
    fun getRecurrenceText(): String? {
        return appointmentDetailModel.recur?.let {
            CalendarStringHelper.formatRecurrence(it, resourcesHelper.getContext())
        }
    }

    /**
     * For a series or main recurrence, the user is first offered cancel options, limited to
     * ALL_ONLY for drafts; a plain appointment goes straight to CANCEL_SINGLE.
     */
    fun onCancelRequested() {
        if (isRecurringAppointment() || isMainRecurrence()) {
            val options = if (appointmentDetailModel.isDraft) {
                //Draft can't cancel only occurrence
                AppointmentRecurCancelOption.ALL_ONLY
            } else {
                AppointmentRecurCancelOption.ALL_OR_SINGLE
            }
            cancelOptionsEvent.postValue(options)
            return
        }
        recurActionEvent.postValue(
            AppointmentDetailRecurActionResult.CANCEL_SINGLE
        )
    }


    /**
     * Only the observation subscription is disposed here; the others were handed to addDisposable.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Any recurrence, whether the occurrence itself or its main series, selects DELETE_RECURRENT,
     * and everything else selects DELETE_SINGLE.
     */
    fun onDeleteRequested() {
        if (isRecurringAppointment() || isMainRecurrence()) {
            deleteActionEvent.postValue(AppointmentDetailRecurActionResult.DELETE_RECURRENT)
            return
        }
        deleteActionEvent.postValue(AppointmentDetailRecurActionResult.DELETE_SINGLE)
    }

    /**
     * Recurring appointments go through recurringEditEvent first; others open the composer
     * directly with the held detail.
     */
    fun onEditRequested() {
        if (isRecurringAppointment() || isMainRecurrence()) {
            recurringEditEvent.postValue(Any())
            return
        }
        composeEvent.postValue(toComposeModel())
    }

    fun isDraft(): Boolean {
        return appointmentDetailModel.isDraft
    }

    fun postRecurActionResult(cancelRecurActionType: AppointmentDetailRecurActionResult) {
        recurActionEvent.postValue(cancelRecurActionType)
    }

    /**
     * Takes effect only on emissions after this call, so it should be set before fetching.
     */
    fun setMainInviteId(mainInviteId: String) {
        this.mainInviteId = mainInviteId
    }

    fun setMainIsRecurrence(isRecurrence: Boolean) {
        mainIsRecurrence = isRecurrence
    }

    /**
     * Does nothing until a detail has been held; otherwise it restarts observation using the held
     * detail's local id.
     */
    fun refreshDetail() {
        if (::appointmentDetailModel.isInitialized)
            observeDetailChanges(appointmentDetailModel.localId)
    }

}

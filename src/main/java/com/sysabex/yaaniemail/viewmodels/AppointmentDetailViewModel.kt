/*
 * Holds one appointment's detail for a detail screen and turns cancel, delete, edit and answer
 * requests into repository calls and one-shot events. observeAppointmentDetail combines the
 * repository's appointment stream with a loading flag, and each pair replaces
 * appointmentDetailModel and pushes a mapped view state. appointmentDetailModel is lateinit and is
 * set only by onAppointmentDetailLoaded or answerAppointment, so the getters and request methods
 * throw until one of those has run. setMainInviteId and setMainIsRecurrence store values that are
 * written onto each model loaded afterwards, so they must be called before loading to take effect.
 */
package com.sysabex.yaaniemail.viewmodels

import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.enums.AppointmentRecurCancelOption
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.model.AppointmentDetailRecurActionResult
import com.sysabex.yaaniemail.repository.AppointmentRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import formatting.DateFormatter
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import livedata.ObservableLiveData
import logging.AppLogger
import request.AnswerInvitationRequest
import viewstate.AppointmentViewState
import viewstate.AppointmentViewStateMapper

class AppointmentDetailViewModel(
    private val appointmentRepository: AppointmentRepository,
    private val resourcesHelper: ResourcesHelper,
    private val accountManager: AccountManager,
    private val viewStateMapper: AppointmentViewStateMapper
) : BaseViewModel() {

    /**
     * Holds only the current appointment observation; it is cleared before each new observation
     * and disposed in onCleared.
     */
    private val disposables = CompositeDisposable()
    private lateinit var appointmentDetailModel: AppointmentDetail
    /**
     * Starts at false so combineLatest can emit as soon as the first appointment arrives, without
     * waiting for a delete to set the flag.
     */
    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    // region LiveDatas
    private val hideLoadingEvents: ObservableLiveData<Any> = ObservableLiveData()
    private val navigationEvents: ObservableLiveData<Any> = ObservableLiveData()
    private val answerEvents: ObservableLiveData<Any> = ObservableLiveData()
    private val composeEvents: ObservableLiveData<ComposeAppointmentModel> = ObservableLiveData()
    private val editRecurrenceEvents: ObservableLiveData<Any> = ObservableLiveData()
    private val cancelOptionEvents: ObservableLiveData<AppointmentRecurCancelOption> = ObservableLiveData()
    private val cancelRecurActionEvents:
            ObservableLiveData<AppointmentDetailRecurActionResult> = ObservableLiveData()
    private val deleteRecurActionEvents:
            ObservableLiveData<AppointmentDetailRecurActionResult> = ObservableLiveData()
    // endregion

    private val viewStateLiveData = MutableLiveData<AppointmentViewState>()

    // region Getters
    private val isRecurringAppointment: Boolean
        get() = appointmentDetailModel.isRecurring

    /**
     * Reads the model's flag, which onAppointmentDetailLoaded overwrites with the last value given
     * to setMainIsRecurrence; after answerAppointment it is whatever the passed model carried.
     */
    private val isMainRecurrence: Boolean
        get() = appointmentDetailModel.mainIsRecurrence

    private var mainInviteId: String = ""

    private var mainIsRecurrence = false

    fun getInviteId(): String = appointmentDetailModel.inviteId

    fun getSubject(): String = this.appointmentDetailModel.subject

    val isDraft: Boolean
        get() = appointmentDetailModel.isDraft

    val composeModel: ComposeAppointmentModel
        get() = ComposeAppointmentModel.fromAppointmentDetail(appointmentDetailModel)

    /**
     * Builds the model sent for deletion without changing appointmentDetailModel: an organiser's
     * copy gets a newly formatted change number and subject, while anyone else's copy has its
     * guest list emptied.
     */
    private val appointmentCopy: AppointmentDetail
        get() {
            val model = appointmentDetailModel
            if (model.isOrganiser) {
                val resources = resourcesHelper.getContext()
                return model.copy(
                    changeNumber = DateFormatter.formatChangeNumber(resources),
                    subject = DateFormatter.formatSubject(resources, appointmentDetailModel.subject)
                )
            } else {
                return model.copy(
                    guests = emptyList()
                )
            }
        }
    // endregion

    fun getAnswerEvents(): ObservableLiveData<Any> = answerEvents

    fun getCancelRecurActionEvents(): ObservableLiveData<AppointmentDetailRecurActionResult> =
        cancelRecurActionEvents

    fun getDeleteRecurActionEvents(): ObservableLiveData<AppointmentDetailRecurActionResult> =
        deleteRecurActionEvents

    fun getHideLoadingEvents(): ObservableLiveData<Any> = hideLoadingEvents

    fun getNavigationEvents(): ObservableLiveData<Any> = navigationEvents

    fun getEditRecurrenceEvents(): ObservableLiveData<Any> = editRecurrenceEvents

    fun getComposeEvents(): ObservableLiveData<ComposeAppointmentModel> = composeEvents

    fun getCancelOptionEvents(): ObservableLiveData<AppointmentRecurCancelOption> = cancelOptionEvents

    /**
     * Yields null when there is no recurrence; the inner return leaves the whole function with the
     * formatted text.
     */
    fun getRecurrenceText(): String? {
        return this.appointmentDetailModel.recur?.let {
            return DateFormatter.formatRecurrence(it, resourcesHelper.getContext())
        }
    }

    fun getViewState(): MutableLiveData<AppointmentViewState> {
        return viewStateLiveData
    }

    fun setMainInviteId(mainInviteId: String) {
        this.mainInviteId = mainInviteId
    }

    fun setMainIsRecurrence(mainIsRecurrence: Boolean) {
        this.mainIsRecurrence = mainIsRecurrence
    }

    fun emitCancelRecurAction(cancelRecurActionType: AppointmentDetailRecurActionResult) {
        cancelRecurActionEvents.emit(cancelRecurActionType)
    }

    fun refreshAppointmentDetail() {
        // Does nothing before the first load, because the id to observe comes from the loaded
        // model itself; in this class the first observation is started by
        // cancelRecurrenceInstance.
        if (::appointmentDetailModel.isInitialized) {
            observeAppointmentDetail(appointmentDetailModel.localId)
        }
    }

    /**
     * Recurring appointments, or instances of a main recurrence, ask the user to choose, and
     * drafts may only cancel all. For example, isRecurring false, mainIsRecurrence true and
     * isDraft true emits ALL_ONLY. A plain appointment skips the prompt and goes straight to
     * CANCEL_SINGLE.
     */
    fun requestCancelRecurrence() {
        if (isRecurringAppointment || isMainRecurrence) {
            cancelOptionEvents.emit(
                if (appointmentDetailModel.isDraft)
                    AppointmentRecurCancelOption.ALL_ONLY
                else
                    AppointmentRecurCancelOption.ALL_OR_SINGLE
            )
        } else {
            cancelRecurActionEvents.emit(AppointmentDetailRecurActionResult.CANCEL_SINGLE)
        }
    }

    /**
     * Unlike cancelling, deletion never prompts; the recurrence check alone picks the result.
     */
    fun requestDeleteRecurrence() {
        if (isRecurringAppointment || isMainRecurrence) {
            deleteRecurActionEvents.emit(AppointmentDetailRecurActionResult.DELETE_RECURRENT)
        } else {
            deleteRecurActionEvents.emit(AppointmentDetailRecurActionResult.DELETE_SINGLE)
        }
    }

    /**
     * A recurring appointment only emits a bare signal, while a plain one emits a
     * ComposeAppointmentModel freshly built from the current model.
     */
    fun requestEditRecurrence() {
        (isRecurringAppointment || isMainRecurrence).let {
            if (it) {
                editRecurrenceEvents.emit(Any())
            } else {
                composeEvents.emit(composeModel)
            }
        }
    }

    /**
     * Merges attendees with the organiser, then drops every entry whose email matches the current
     * account. For example, attendees A and B, organiser C and current email B give [A, C]; if the
     * user is the organiser, the organiser is dropped too.
     */
    fun getGuests(): List<Person> {
        return this.appointmentDetailModel.attendees.map { attendee ->
            Person(attendee.name, attendee.email)
        }.toMutableList().apply {
            add(Person(appointmentDetailModel.organizerName, appointmentDetailModel.organizerEmail))
            // the signed-in user is not listed as a guest
            removeAll { guestsItem -> guestsItem.email == accountManager.getCurrentEmail() }
            AppLogger.info("guests are added with organizer")
        }
    }

    /**
     * Mutates the incoming model before storing it. The value is set directly, which LiveData
     * allows only on the main thread; the observation pipeline switches to it first.
     */
    private fun onAppointmentDetailLoaded(appointmentDetailModel: AppointmentDetail, isInProgress: Boolean) {
        appointmentDetailModel.mainInviteId = mainInviteId
        appointmentDetailModel.mainIsRecurrence = mainIsRecurrence
        this.appointmentDetailModel = appointmentDetailModel
        viewStateLiveData.value = viewStateMapper.map(appointmentDetailModel, isInProgress)
    }

    private fun observeAppointmentDetail(appointmentDetailId: String) {
        // Clears rather than disposes, so the container stays usable and at most one appointment
        // stream is active at a time.
        disposables.clear()
        // Every change of either the appointment or the loading flag re-emits the latest pair. An
        // error is only logged and ends the subscription, so updates stop until the next observe
        // call.
        appointmentRepository.observeAppointment(appointmentDetailId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                AppLogger.debug("Starting to observe appointmentDetailId of $appointmentDetailId")
            }
            .combineLatest(
                isLoadingSubject.toFlowable(BackpressureStrategy.LATEST)
            )
            .subscribeBy(
                onNext = { (appointmentDetailItem, isLoading) ->
                    val appointmentDetail =
                        AppointmentDetail.fromEntity(appointmentDetailItem)
                    onAppointmentDetailLoaded(appointmentDetail, isLoading)
                }, onError = {
                    AppLogger.error(it, "Unable to observe appointmentDetail item of $appointmentDetailId")
                }
            ).addTo(disposables)
    }

    /**
     * The flag is set on the live model before appointmentCopy is built from it.
     */
    fun deleteAppointment(isOnlySelected: Boolean = true) {
        appointmentDetailModel.isOnlyForSelectedAppointment = isOnlySelected
        addInProgressAction(
            appointmentRepository.deleteAppointment(
                appointmentCopy
            )
                .doOnSubscribe {
                    // Raising the flag re-emits the view state with progress; doFinally lowers it
                    // and sends hideLoading after success, error or disposal alike.
                    isLoadingSubject.onNext(true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    isLoadingSubject.onNext(false)
                    hideLoadingEvents.emit(Any())
                }
                .subscribeBy(onError = { error -> AppLogger.error(error, "cancel appointment: Error") })
        )
    }

    /**
     * compNum is parsed with Integer.parseInt, so non-numeric text throws NumberFormatException
     * before any request is built or sent.
     */
    fun answerInviteSuccess(answer: String, message: String? = null, updateOrganizer: Boolean? = null) {
        val request = AnswerInvitationRequest(
            appointmentId = appointmentDetailModel.appointmentId,
            inviteId = appointmentDetailModel.inviteId,
            comNum = Integer.parseInt(appointmentDetailModel.compNum),
            answer = answer,
            updateOrganizer = updateOrganizer,
            emailMessage = message
        )
        updateAndAnswerInvite(request)
    }

    fun answerAppointment(
        appointmentDetail: AppointmentDetail,
        answer: String,
        message: String? = null,
        updateOrganizer: Boolean? = null
    ) {
        // Replaces the current model without applying the stored main invite id or main-recurrence
        // flag.
        this.appointmentDetailModel = appointmentDetail
        answerInviteSuccess(answer, message, updateOrganizer)

        // Runs separately from the invitation answer started just above; neither waits for the
        // other, and a failure here is only logged.
        addInProgressAction(
            appointmentRepository.updateInviteAnswer(appointmentDetail.inviteId, answer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        AppLogger.info("Answer invite update success")
                    }
                ) {
                    AppLogger.warn("Answer invite error $it")
                }
        )
    }

    /**
     * answerEvents fires on success and on failure alike, so the screen gets its signal either
     * way; the error is logged only at info level.
     */
    private fun updateAndAnswerInvite(request: AnswerInvitationRequest) {
        addInProgressAction(
            appointmentRepository.answerInvitation(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        AppLogger.info("Answer invite success ${request.answer}")
                        answerEvents.emit(Any())
                    }
                ) {
                    answerEvents.emit(Any())
                    AppLogger.info("answer invite error $it")
                }
        )
    }

    /**
     * Fetches the chosen recurrence instance and, once it completes, starts observing localId. On
     * a NullPointerException the local copy is removed first and the original error then
     * continues. If that removal fails, its own error continues instead.
     */
    fun cancelRecurrenceInstance(
        localId: String,
        inviteId: String,
        recurDate: String,
        recurEndTime: UserDateTime,
        recurStartTime: UserDateTime,
        isRecurrence: Boolean
    ) {
        addInProgressAction(
            appointmentRepository.fetchAppointmentDetail(
                localId, inviteId, recurDate, recurStartTime, recurEndTime, isRecurrence
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElement()
                .doOnSubscribe {
                    // postValue is used because these callbacks are not guaranteed to run on the
                    // main thread.
                    viewStateLiveData.postValue(AppointmentViewState.Loading)
                }.doOnComplete {
                    observeAppointmentDetail(localId)
                    AppLogger.info("fetch appointment detail: Success")
                }
                .onErrorResumeNext {
                    // run the fallback, then pass the original error on
                    val fallback = if (it is NullPointerException) {
                        appointmentRepository.removeLocalAppointment(localId)
                    } else {
                        Completable.complete()
                    }
                    fallback.andThen(Completable.error(it))
                }
                .doOnError {
                    // onErrorComplete below swallows the error after this step, so the subscriber
                    // only ever sees completion and the Error state is the screen's only sign of
                    // failure.
                    viewStateLiveData.postValue(AppointmentViewState.Error)
                    AppLogger.error(it, "fetch appointment detail: Error")
                }
                .onErrorComplete()
                .subscribe()
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the appointment observation.
        disposables.dispose()
    }
}

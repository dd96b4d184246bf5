/*
 * Drives the detail screen of one mail message. It fetches the message remotely and locally, then
 * maps it into a view state, and keeps following read and flag changes and any calendar invite.
 * Other methods then decide whether inline and external images may load, run attachment preview
 * and download actions, and build a prefilled appointment from the message. RxJava chains and
 * coroutines in viewModelScope feed their results into LiveData and StateFlow fields. Call
 * loadMailData first: displayInlineAndExternalImages and addTrustedSender read the current
 * mailData value and do nothing until a Success is present.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import appointment.AppointmentInteractor
import attachment.ResolveResult
import calendar.CalendarAnswerRequest
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.AppointmentAttendeeRequest
import com.sysabex.yaaniemail.data.requests.AppointmentReceiver
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.extensions.toOffsetDateTime
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.details.MailDetailRepository
import com.sysabex.yaaniemail.mails.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.mails.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailDataViewState
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailDataViewStateMapper
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailFlagsViewState
import com.sysabex.yaaniemail.mails.usecase.CanAutoDisplayExternalEmbeddedImagesUseCase
import com.sysabex.yaaniemail.mails.usecase.CanAutoDownloadInlineImageUseCase
import com.sysabex.yaaniemail.mails.usecase.DownloadMissedInlineImagesUseCase
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.userTheme
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import com.sysabex.yaaniemail.utils.extensions.normalizeOrEmpty
import contacts.ContactFavoriteUseCase
import embedded.EmbeddedImagesInformation
import entity.CalendarDetails
import analytics.AnalyticsTracker
import events.ConnectivityChange
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import link.LinkModel
import livedata.ObservableLiveData
import logging.AppLogger
import maildetail.CalendarViewItemMapper
import maildetail.CalendarViewState
import maildetail.EmailDetail
import resource.Resource
import resource.dataOrNull
import usecase.AddTrustedSenderUseCase
import usecase.CheckTrustedSenderUseCase
import usecase.GetCachedEulaApprovalStatusUseCase

/**
 * messageId and loadedFolderId are fixed for the whole life of the view model. loadMailData,
 * messageLiveData, folderLiveData, the inline image download and attachment downloads all reuse
 * them.
 */
class MailDetailViewModel(
    private val messageId: String,
    private val loadedFolderId: String,
    private val mailDetailRepository: MailDetailRepository,
    private val accountManager: AccountManager,
    private val userBehaviorManager: UserBehaviorManager,
    private val messageInteractor: MessageInteractor,
    private val blockSenderRepository: BlockSenderRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository,
    private val calendarViewItemMapper: CalendarViewItemMapper,
    private val viewStateMapper: MailDataViewStateMapper,
    private val appStorage: AppStorage,
    private val appointmentInteractor: AppointmentInteractor,
    private val dateTimeProvider: DateTimeProvider,
    private val canAutoDownloadInlineImageUseCase: CanAutoDownloadInlineImageUseCase,
    private val canAutoDisplayExternalEmbeddedImagesUseCase: CanAutoDisplayExternalEmbeddedImagesUseCase,
    private val checkTrustedSenderUseCase: CheckTrustedSenderUseCase,
    private val addTrustedSenderUseCase: AddTrustedSenderUseCase,
    private val downloadMissedInlineImagesUseCase: DownloadMissedInlineImagesUseCase,
    private val isSenderSameBusinessDomainUseCase: GetCachedEulaApprovalStatusUseCase,
    private val isContactFavoriteUseCase: ContactFavoriteUseCase
) : BaseViewModel() {

    /**
     * Holds the mapped message. getFullMailData sets it to Loading when it subscribes, then to
     * Success or Error. displayInlineAndExternalImages and addTrustedSender read its current
     * value, and refreshMailData re-sends it.
     */
    private val mutableMailData = MutableLiveData<Resource<MailDataViewState>>()
    val mailData: LiveData<Resource<MailDataViewState>>
        get() = mutableMailData

    /**
     * Written only by downloadAndDisplayInlineImages: Loading at start, then Success with the
     * downloaded images or Error with the caught exception.
     */
    private val mutableInlineImages = MutableLiveData<Resource<List<AttachmentModel>>>()
    val inlineImages: LiveData<Resource<List<AttachmentModel>>> get() = mutableInlineImages

    /**
     * Re-emitted each time the local mail details change or the active account emits, as combined
     * in observeFlagsChanges.
     */
    private val mutableMailFlags = MutableLiveData<MailFlagsViewState>()
    val mailFlagsState: LiveData<MailFlagsViewState> get() = mutableMailFlags
    /**
     * Starts at AUTO_DOWNLOAD, so it reports that value until the first resolution in
     * displayInlineAndExternalImages or a call to addTrustedSender.
     */
    private val mutableInlineImageSecurityState =
        MutableLiveData(InlineImageSecurityState.AUTO_DOWNLOAD)
    val inlineImageSecurityState: LiveData<InlineImageSecurityState> =
        mutableInlineImageSecurityState

    /**
     * Written from the coroutine started in tryObserveCalendarItemChanges, once for every calendar
     * details emission.
     */
    val calendarState = MutableLiveData<CalendarViewState>()
    val networkStatusEvents = ObservableLiveData<ConnectivityChange>()

    /**
     * Keeps at most one calendar observation running: it is cancelled before a new one replaces
     * it, and again in onCleared.
     */
    private var calendarJob: Job? = null
    private val disposables = CompositeDisposable()

    /**
     * setTheme feeds this flow; themeState starts from the stored user theme and then follows the
     * latest emitted theme.
     */
    private val themeFlow: MutableSharedFlow<Theme> = createSharedFlow()
    val themeState: StateFlow<Theme> = themeFlow.stateIn(
        userTheme(userBehaviorManager)
    )
    /**
     * Both flows are built once from the constructor ids; asLiveData collects them only while the
     * LiveData has active observers.
     */
    val messageLiveData: LiveData<Any> =
        messageInteractor.observeMessage(messageId, loadedFolderId).asLiveData()
    val folderLiveData: LiveData<Any> =
        messageInteractor.observeFolder(messageId, loadedFolderId).asLiveData()
    val attachmentResolveState = ObservableLiveData<Resource<ResolveResultAndType>>()
    val previewCompletedEvents = ObservableLiveData<Unit>()
    val previewPathEvents = ObservableLiveData<AttachmentAndPreviewPath>()
    val darkLightModeTooltipVisibility = ObservableLiveData<Boolean>()
    val inlineImageDownloadEvents = ObservableLiveData<String>()
    val previewFilePath = ObservableLiveData<String>()
    /**
     * null means the favorite status has not been fetched yet; fetchFavoriteContactStatus replaces
     * it with the use case result.
     */
    private val favoriteContactState = MutableStateFlow<Boolean?>(null)
    val isContactFavorite: StateFlow<Boolean?> = favoriteContactState
    /**
     * Last calendar details seen by the calendar observation. answerInvitation reads it, so it
     * stays null for messages without an invite.
     */
    var calendarDetails: CalendarDetails? = null
        private set

    /**
     * The stored tooltip counter goes up on each show and is set to 3 on dismissal. Example: after
     * three shows the counter is 3 and this returns false; a dismissal gives the same result at
     * once.
     */
    fun isDarkLightModeTooltipNeeded(): Boolean =
        appStorage.getDarkLightModeTooltipState().value < 3

    /**
     * Forwards network status events to [networkStatusEvents].
     */
    fun observeNetworkStatus() {
        // Observed on the main thread before the value is assigned; errors are logged and end this
        // subscription.
        addDisposable(
            AnalyticsTracker.observeEvents(ConnectivityChange::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { networkStatusEvents.value = it },
                    { AppLogger.logException(it) }
                )
        )
    }

    /**
     * The current account id is used to leave the user's own address out of both the attendees and
     * the receivers.
     */
    fun buildComposeAppointmentModel(emailDetail: EmailDetail): ComposeAppointmentModel {
        val attendees = buildAttendeeRequests(emailDetail, accountManager.currentAccountId)
        return buildComposeAppointmentModel(emailDetail, attendees)
    }

    private fun buildAttendeeRequests(
        mailDetail: EmailDetail,
        currentAccountId: String
    ): List<AppointmentAttendeeRequest> {
        // Example: from a@x, to the current account and b@x, cc a@x gives attendees a@x and b@x.
        // distinctBy keeps the first occurrence, so the display name comes from the earliest list
        // (from, then to, cc, bcc).
        val allParticipants =
            mailDetail.from + mailDetail.to + mailDetail.cc + mailDetail.bcc
        val filteredParticipants =
            allParticipants.filter { it.address != currentAccountId }
        val uniqueParticipants = filteredParticipants.distinctBy { it.address }
        return uniqueParticipants.map {
            AppointmentAttendeeRequest(
                it.display,
                it.address,
                null,
                null,
                1
            )
        }
    }

    private fun buildComposeAppointmentModel(
        mailDetail: EmailDetail,
        attendees: List<AppointmentAttendeeRequest>
    ): ComposeAppointmentModel {
        // Subject and body become name and details; the start is now, the end is one hour later,
        // and the reminder is passed as the string "10" with notifications on.
        val subject = mailDetail.subject.normalizeOrEmpty()
        val description = mailDetail.body
        val startDateTime = defaultStartTime()
        val endDateTime = defaultEndTime()
        val receivers = buildReceivers(mailDetail, accountManager.currentAccountId)
        return ComposeAppointmentModel(
            name = subject,
            details = description,
            attendees = attendees,
            receivers = receivers,
            startTime = startDateTime,
            endTime = endDateTime,
            reminderMinutes = "10",
            sendNotification = true
        )
    }

    /**
     * Uses the same merge, filter and distinct steps as buildAttendeeRequests, so receivers and
     * attendees list the same addresses in the same order.
     */
    private fun buildReceivers(
        mailDetail: EmailDetail,
        currentAccountId: String
    ): List<AppointmentReceiver> {
        val allParticipants =
            mailDetail.from + mailDetail.to + mailDetail.cc + mailDetail.bcc
        val filteredParticipants = allParticipants.filter { it.address != currentAccountId }
        val uniqueParticipants = filteredParticipants.distinctBy { it.address }
        return uniqueParticipants.map { AppointmentReceiver(it.address) }
    }

    /**
     * Reads the clock again through defaultStartTime and adds one hour. Example: a start of 10:00
     * gives an end of 11:00.
     */
    fun defaultEndTime(): OffsetDateTime {
        return defaultStartTime().plusHours(1)
    }

    fun defaultStartTime(): OffsetDateTime {
        return dateTimeProvider.now().toOffsetDateTime()
    }

    /**
     * combineLatest emits only after both the mail and the account have emitted, then again
     * whenever either changes. distinctUntilChanged drops repeated equal mail emissions.
     */
    private fun observeFlagsChanges(messageId: String, folderId: String) {
        AppLogger.log("observe mail flag changes: messageId = $messageId folderId = $folderId")
        val mailFlowable =
            mailDetailRepository.observeMailDetails(messageId, folderId).distinctUntilChanged()
        val accountFlowable =
            accountManager.activeAccount().toFlowable(BackpressureStrategy.LATEST)
        addDisposable(
            Flowables.combineLatest(mailFlowable, accountFlowable)
                .subscribeOn(Schedulers.io())
                .flatMapSingle { (mail, account) ->
                    val canEmailBeBlockedSingle = rxSingle {
                        blockSenderRepository.canEmailBeBlocked(mail, folderId, account)
                    }
                    canEmailBeBlockedSingle.map { canEmailBeBlocked ->
                        MailFlagsViewState(
                            mail.isRead,
                            mail.isFlagged,
                            mail.isActioned,
                            mail.isStarred,
                            canEmailBeBlocked
                        )
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mailFlagsState ->
                    AppLogger.log("receive mail flags data successfully for $messageId folderId = $folderId")
                    mutableMailFlags.value = mailFlagsState
                },
                    { AppLogger.logError(it, "Unable to complete observeFlagsChanges") }
                )
        )
    }

    /**
     * AUTO_DOWNLOAD lets images load. ADD_TRUSTED_SENDER means the user asked for images but the
     * sender is neither trusted nor in the same business domain. CONFIRM_DOWNLOAD_IMAGES waits for
     * the user to confirm.
     */
    enum class InlineImageSecurityState {
        AUTO_DOWNLOAD,
        ADD_TRUSTED_SENDER,
        CONFIRM_DOWNLOAD_IMAGES
    }

    private fun downloadAndDisplayInlineImages(inlineImages: List<AttachmentModel>) {
        // Assigns LiveData values directly, so it relies on viewModelScope dispatching to the main
        // thread.
        viewModelScope.launch {
            AppLogger.log("start downloading missed parts")
            mutableInlineImages.value = Resource.Loading()
            try {
                // The use case gets every inline image attachment plus the constructor ids, and
                // returns the list that is posted as Success.
                val images = downloadMissedInlineImagesUseCase(
                    inlineImages,
                    messageId,
                    loadedFolderId
                )
                AppLogger.log("inline images were downloaded successfully")
                mutableInlineImages.value = Resource.Success(images)
            } catch (e: Exception) {
                AppLogger.logError(e, "can't download inline parts")
                mutableInlineImages.value = Resource.Error(e)
            }
        }
    }

    /**
     * Checks are made in a fixed order, and the first match wins. No images at all gives
     * AUTO_DOWNLOAD. A forced download gives AUTO_DOWNLOAD for a trusted or same-business sender,
     * otherwise ADD_TRUSTED_SENDER. If neither applies, both auto-download use cases must allow
     * the images, or the result is CONFIRM_DOWNLOAD_IMAGES.
     */
    private suspend fun resolveInlineImageSecurityState(
        data: MailDataViewState,
        forceDownload: Boolean
    ): InlineImageSecurityState {
        val mailDetail: EmailDetail = data.mailDetail
        val embeddedImages: EmbeddedImagesInformation = data.embeddedImagesInformation
        val inlineImages: List<AttachmentModel> =
            mailDetail.attachments
                .filter { it.attachmentType == AttachmentType.INLINE_IMAGE }

        val inlineImageLinks: List<String> = inlineImages.map { it.link }

        // Only the first from address counts; it is null when the message has no sender.
        val sender: String? =
            mailDetail.from.firstOrNull()?.address

        // When there is no sender, the trust check is skipped and the sender counts as not
        // trusted.
        val senderIsTrusted: Boolean = sender?.let {
            checkTrustedSenderUseCase(sender)
        } ?: false

        val isSenderSameBusiness: Boolean = isSenderSameBusinessDomainUseCase(sender)

        // Insecure external images alone do not count here; only inline attachments or the
        // external embedded flag make images present.
        val noImagesToResolve =
            inlineImages.isEmpty() && !embeddedImages.hasExternalEmbeddedImages
        AppLogger.log(
            """
        Resolving inline image state:
        - sender: $sender
        - senderIsTrusted: $senderIsTrusted
        - isSenderSameBusiness: $isSenderSameBusiness
        - forceDownload (pressed or saved): $forceDownload
        - hasInlineImages: ${inlineImages.isNotEmpty()}
        - hasExternalEmbeddedImages: ${embeddedImages.hasExternalEmbeddedImages}
        - hasInsecureExternalEmbeddedImages: ${embeddedImages.hasInsecureExternalEmbeddedImages}
        """.trimIndent()
        )

        // Pre-check
        if (noImagesToResolve) {
            AppLogger.log("No inline or external images present → AUTO_DOWNLOAD")
            return InlineImageSecurityState.AUTO_DOWNLOAD
        }

        // User forced download
        if (forceDownload) {
            // Example: forced with an untrusted sender from another domain gives
            // ADD_TRUSTED_SENDER, which displayInlineAndExternalImages still treats as permission
            // to download.
            return if (isSenderSameBusiness || senderIsTrusted) {
                AppLogger.log("Download forced and sender is trusted or same domain → AUTO_DOWNLOAD")
                InlineImageSecurityState.AUTO_DOWNLOAD
            } else {
                AppLogger.log("Download forced but sender is not trusted nor same domain → ADD_TRUSTED_SENDER")
                InlineImageSecurityState.ADD_TRUSTED_SENDER
            }
        }

        // The decision uses the sender and the links of the inline attachments only; external
        // embedded images are judged next.
        val autoDownloadAllowed =
            canAutoDownloadInlineImageUseCase.canAutoDownload(sender, inlineImageLinks)

        if (!autoDownloadAllowed) {
            AppLogger.log("Images require confirmation → CONFIRM_DOWNLOAD_IMAGES")
            return InlineImageSecurityState.CONFIRM_DOWNLOAD_IMAGES
        }
        // Reached only when inline images may auto-download; the external images must then pass
        // this second check too.
        val canAutoDisplayEmbeddedImages: Boolean =
            canAutoDisplayExternalEmbeddedImagesUseCase(
                sender,
                embeddedImages.hasExternalEmbeddedImages,
                embeddedImages.hasInsecureExternalEmbeddedImages
            )

        return if (canAutoDisplayEmbeddedImages) {
            AppLogger.log("Auto download allowed based on sender trust/domain and secure images → AUTO_DOWNLOAD")
            InlineImageSecurityState.AUTO_DOWNLOAD
        } else {
            AppLogger.log("Images require confirmation → CONFIRM_DOWNLOAD_IMAGES")
            InlineImageSecurityState.CONFIRM_DOWNLOAD_IMAGES
        }
    }

    /**
     * Marks the message as read.
     *
     * @param messageId message id
     * @param folderId  in which folder message is received
     */
    private fun setMessageRead(messageId: String, folderId: String) {
        // Fire and forget: the result is not reported, and the call is cancelled if the view model
        // is cleared first.
        viewModelScope.launch {
            mailDetailRepository.setMessageRead(messageId, folderId)
        }
    }

    private fun tryObserveCalendarItemChanges(entityMailDetail: LocalMessage) {
        // Messages without a calendar invite leave calendarState and calendarDetails untouched.
        if (!entityMailDetail.hasCalendarInvite) {
            return
        }

        AppLogger.logWarning("Message detail contains calendar invite!")

        val calId = entityMailDetail.calendarId
        val calendarType = entityMailDetail.calendarType.toInt()

        // The earlier observation is cancelled, so a repeated fetch does not leave two collectors
        // writing calendarState.
        calendarJob?.cancel()
        // launchIn runs the collection in viewModelScope, so the calendarState assignment happens
        // on its dispatcher even though this method is called from the io thread chain in
        // getFullMailData.
        calendarJob = mailDetailRepository.observeCalendarItems(calId, calendarType)
            .onEach { details ->
                calendarDetails = details
                calendarState.value = calendarViewItemMapper.map(calId, details)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resolves whether inline and external images may be shown and, if so, displays them.
     */
    fun displayInlineAndExternalImages(userPressedShowImages: Boolean = false) =
        viewModelScope.launch {
            // Returns quietly when mail data has not been fetched yet or is Loading or Error.
            val resource = mailData.value ?: return@launch
            val data = resource.dataOrNull() ?: return@launch
            val mailDetail = data.mailDetail
            val mailId = mailDetail.id
            // A press stores the flag for this mail, so later opens treat the download as forced.
            // Without a press, the stored flag is read back.
            val isMailFlagEnabled: Boolean = if (userPressedShowImages) {
                mailDetailRepository.setMailFlagSuspend(mailId, true)
                true
            } else {
                mailDetailRepository.checkMailFlagSuspend(mailId)
            }

            val state = resolveInlineImageSecurityState(
                data,
                isMailFlagEnabled
            )

            mutableInlineImageSecurityState.value = state
            // Both AUTO_DOWNLOAD and ADD_TRUSTED_SENDER proceed. The embedded content is published
            // first, then, 150 ms later, the inline attachment download starts.
            if (state != InlineImageSecurityState.CONFIRM_DOWNLOAD_IMAGES) {
                val inlineImages =
                    mailDetail.attachments
                        .filter { it.attachmentType == AttachmentType.INLINE_IMAGE }
                inlineImageDownloadEvents.value = data.embeddedImagesInformation.content
                delay(150)
                downloadAndDisplayInlineImages(inlineImages)
            }
        }

    /**
     * The preview is downloaded first, and only after it completes is its path looked up and
     * posted. Any error in either step is logged and turned into completion, so nothing reaches
     * the subscriber.
     */
    fun downloadAttachmentPreview(
        attachment: AttachmentModel,
        remoteMessageId: String
    ) {
        addDisposable(
            previewAttachmentRepository.downloadPreview(attachment, remoteMessageId)
                .subscribeOn(Schedulers.io())
                .doOnComplete { AppLogger.log("File downloaded successfully. attachment = $attachment") }
                .andThen(getPreviewPathCompletable(attachment, remoteMessageId))
                .doOnError { AppLogger.log("Failed to download preview file. ${it.message}") }
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * Runs off the main thread, hence postValue. ignoreElement drops the path once it has been
     * posted, so callers only see completion or error.
     */
    private fun getPreviewPathCompletable(
        attachment: AttachmentModel,
        remoteMessageId: String
    ): Completable =
        previewAttachmentRepository.getPreviewPath(remoteMessageId, attachment.id)
            .doOnSuccess {
                AppLogger.log("Preview file path retrieved successfully. attachment = $attachment")
                previewPathEvents.postValue(AttachmentAndPreviewPath(attachment, it))
            }
            .doOnError { AppLogger.logError(it, "Unable to retrieve preview file path") }
            .ignoreElement()

    /**
     * Blocks the sender of the given message.
     */
    fun onBlockSender(remoteId: String) {
        // Not awaited or reported; callers get no result of the blocking.
        viewModelScope.launch {
            blockSenderRepository.blockSender(remoteId)
        }
    }

    fun fetchFavoriteContactStatus(email: String) {
        viewModelScope.launch {
            // The result replaces the null start value, and isContactFavorite then emits it.
            val isFavorite = isContactFavoriteUseCase(email)
            favoriteContactState.value = isFavorite
        }
    }

    fun onDarkLightModeTooltipDismissed() =
        viewModelScope.launch {
            appStorage.setDarkLightModeTooltip(3)
        }

    fun onDarkLightModeTooltipShown() =
        viewModelScope.launch {
            // Adds one to the stored counter each time the tooltip appears;
            // isDarkLightModeTooltipNeeded compares it with 3.
            appStorage.setDarkLightModeTooltip(appStorage.getDarkLightModeTooltipState().value + 1)
        }

    fun toPreviewUri(attachmentUri: Uri): Uri {
        return previewAttachmentRepository.toPreviewUri(attachmentUri)
    }

    fun refreshMailData() {
        // Assigns the same object again, and LiveData notifies observers even when the value is
        // unchanged. This re-renders the existing data without fetching. Must be called on the
        // main thread.
        mutableMailData.value = mutableMailData.value
    }

    fun onPreviewCompleted() {
        previewCompletedEvents.value = Unit
    }

    fun setTheme(theme: Theme) {
        themeFlow.tryEmit(theme)
    }

    /**
     * Payload of previewPathEvents: the attachment together with the local path of its preview
     * file.
     */
    data class AttachmentAndPreviewPath(val attachment: AttachmentModel, val previewPath: String)
    /**
     * Payload of attachmentResolveState: the URL resolution result together with the action that
     * asked for it.
     */
    data class ResolveResultAndType(
        val resolveResult: ResolveResult,
        val actionType: AttachmentActionType
    )

    fun onAttachmentAction(
        attachment: AttachmentModel,
        remoteMessageId: String,
        attachmentActionType: AttachmentActionType
    ) {
        resolveAttachmentAction(attachment, remoteMessageId, attachmentActionType)
    }

    private fun resolveAttachmentAction(
        attachment: AttachmentModel,
        remoteMessageId: String,
        attachmentActionType: AttachmentActionType
    ) {
        // The resolution result is posted whatever its type, before the action runs. Success then
        // continues to the action, and other results are handled in resolveAttachmentCompletable.
        addDisposable(
            mailDetailRepository.resolveAttachmentUrl(attachment)
                .observeOn(Schedulers.io())
                .doOnSuccess {
                    AppLogger.log("Attachment url resolve result $it")
                    attachmentResolveState.postValue(
                        Resource.Success(
                            ResolveResultAndType(
                                it,
                                attachmentActionType
                            )
                        )
                    )
                }
                .flatMapCompletable { attachmentUrlResolveResult ->
                    resolveAttachmentCompletable(
                        attachmentActionType,
                        attachment,
                        remoteMessageId,
                        attachmentUrlResolveResult
                    )
                }
                .subscribe(
                    { AppLogger.log("Attachment action completed") },
                    { AppLogger.logError(it, "Unable to complete attachment action") }
                )
        )
    }

    /**
     * For a resolved link, PREVIEW looks up the preview path and posts it, DOWNLOAD starts the
     * repository download when subscribed, and DELETE does nothing. Any other result is posted
     * again and logged, and the chain still completes.
     */
    private fun resolveAttachmentCompletable(
        attachmentActionType: AttachmentActionType,
        attachment1: AttachmentModel,
        remoteMessageId: String,
        attachmentUrlResolveResult: ResolveResult
    ): Completable = when (attachmentUrlResolveResult) {
        is ResolveResult.Success -> {
            AppLogger.log("Attachment url resolved successfully")
            val link = attachmentUrlResolveResult.link
            when (attachmentActionType) {
                AttachmentActionType.PREVIEW -> getPreviewPathCompletable(
                    attachment1,
                    remoteMessageId
                )

                // fromAction defers the download until the chain subscribes to this completable,
                // after the resolve result has been posted.
                AttachmentActionType.DOWNLOAD -> Completable.fromAction {
                    downloadAttachmentAction(
                        remoteMessageId,
                        link
                    )
                }

                AttachmentActionType.DELETE -> {
                    Completable.complete()
                }
            }
        }

        else -> {
            val resolveResultAndType = ResolveResultAndType(
                attachmentUrlResolveResult,
                attachmentActionType
            )
            attachmentResolveState.postValue(Resource.Success(resolveResultAndType))
            AppLogger.logException(
                ErrorLogException("Unable to resolve attachment link $resolveResultAndType")
            )
            Completable.complete()
        }
    }

    private fun downloadAttachmentAction(
        remoteMessageId: String,
        link: LinkModel
    ) {
        // Always uses the folder the view model was created for, not a folder passed by the
        // caller.
        mailDetailRepository.downloadAttachment(loadedFolderId, remoteMessageId, link)
    }

    /**
     * Fetches the full data once, then starts the ongoing flag observation, both for the
     * constructor ids.
     */
    fun loadMailData() {
        getFullMailData(messageId, loadedFolderId)
        observeFlagsChanges(messageId, loadedFolderId)
    }

    fun getFullMailData(remoteId: String, folderId: String) {
        AppLogger.logInfo("fetch mail data remoteId = $remoteId folderId = $folderId")
        val mailSingle = mailDetailRepository.fetchMailFromRemote(remoteId, folderId)
        val detailSingle = mailDetailRepository.getMailDetail(remoteId, folderId)
        // firstOrError takes only the account that is active at this moment; later account
        // switches do not re-run the fetch.
        val accountSingle = accountManager.activeAccount().firstOrError()
        addDisposable(
            Singles.zip(mailSingle, detailSingle, accountSingle)
                .subscribeOn(Schedulers.io())
                .flatMap { (mail, detail, account) ->
                    AppLogger.log("fetch message detail completed")
                    // Marks the constructor messageId as read, not remoteId, so this assumes the
                    // two ids are the same.
                    setMessageRead(messageId, folderId)
                    tryObserveCalendarItemChanges(detail)
                    // The mapper is a suspend function, so rxSingle wraps it to keep the Rx chain
                    // going.
                    rxSingle { viewStateMapper.map(mail, detail, account, folderId) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mutableMailData.postValue(Resource.Loading()) }
                .subscribe({
                    AppLogger.log("receive mail data successfully for $messageId folderId = $folderId")
                    mutableMailData.value = Resource.Success(it)
                    // The favorite lookup runs only when the first sender address is not empty.
                    val senderEmail = it.mailDetail
                        .from
                        .firstOrNull()
                        ?.address.orEmpty()

                    if (senderEmail.isNotEmpty()) {
                        fetchFavoriteContactStatus(senderEmail)
                    }
                }, {
                    // postValue is used here, while the success branch sets the value directly on
                    // the main thread.
                    mutableMailData.postValue(Resource.Error(it))
                    AppLogger.logError(it, "Unable to complete getMessageDetail")
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the calendar collection and disposes the Rx subscriptions held in disposables.
        calendarJob?.cancel()
        disposables.dispose()
    }

    /**
     * Runs the deletion in viewModelScope; its result is not reported back to the view model.
     */
    fun tryDeleteMessage(ids: List<String>, isPermanentDelete: Boolean, sourceFolderId: String?) {
        viewModelScope.launch {
            messageInteractor.deleteMessages(ids, isPermanentDelete, sourceFolderId)
        }
    }

    fun addTrustedSender() {
        viewModelScope.launch {
            // Does nothing when mail data is not loaded or has no sender.
            val senderAddress =
                mailData.value?.dataOrNull()?.mailDetail?.from?.firstOrNull()?.address
                    ?: return@launch
            addTrustedSenderUseCase(senderAddress)
            previewFilePath.value = senderAddress
            // Sets the state to AUTO_DOWNLOAD without starting a download;
            // displayInlineAndExternalImages must be called to fetch the images.
            mutableInlineImageSecurityState.value = InlineImageSecurityState.AUTO_DOWNLOAD
        }

    }

    fun answerInvitation(
        calendarAnswer: String,
        message: String? = null,
        updateOrganizer: Boolean? = true
    ) {
        // Without calendar details (no invite, or not yet observed) no answer is sent.
        // updateOrganizer defaults to true.
        calendarDetails?.let { calendarDetails ->
            val calId = calendarDetails.calendarId
            val fromEmail = calendarDetails.fromEmail
            val taskId = calendarDetails.taskId
            answerInvitationRequest(
                CalendarAnswerRequest(
                    calId,
                    fromEmail,
                    taskId,
                    calendarAnswer,
                    updateOrganizer,
                    message
                )
            )
        }
    }

    private fun answerInvitationRequest(answerInvitationRequest: CalendarAnswerRequest) {
        addDisposable(
            appointmentInteractor.answer(answerInvitationRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { darkLightModeTooltipVisibility.value = false }
                .doOnComplete { darkLightModeTooltipVisibility.value = true }
                .subscribe(
                    { AppLogger.log("answer invitation") },
                    { darkLightModeTooltipVisibility.value = false }
                )
        )
    }

    companion object
}

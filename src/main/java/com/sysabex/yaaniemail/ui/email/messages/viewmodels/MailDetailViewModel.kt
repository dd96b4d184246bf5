/*
 * Loads and shows a single mail message, and handles the actions the detail screen offers on it.
 * On creation it fetches the message item and its details together on the IO scheduler. It cleans
 * up the body, builds a MailDataViewState and publishes it. At the same time it watches the stored
 * entity to keep priority, flag, read and blocked flags current. Calendar invites, inline images,
 * attachment download or preview, theme and connectivity each feed their own LiveData,
 * SingleLiveEvent or flow. Two pieces of state must be set before use: an attachment must be
 * stored with setPendingAttachment before downloadAttachment acts, and calendarItem must have
 * arrived before answerCalendarInvitation sends anything.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.core.text.toHtml
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.result.AttachmentDownloadState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.hasAccount
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.ui.email.interaction.MailActionHandler
import com.sysabex.yaaniemail.ui.email.interaction.MessageAction
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utilities.html.InlineImageHtmlUtil
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import download.InlinePartDownload
import events.ConnectivityChange
import events.EventBus
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import resource.Resource
import textprocessing.TextProcessor
import textprocessing.TextProcessorSettings
import app.ui.CalendarViewItemMapper
import app.ui.CalendarViewItem
import app.ui.toMessageDetails
import mail.viewstate.MailDataViewState
import mail.viewstate.MailDataViewStateFactory
import mail.viewstate.MailFlagsViewState
import java.io.File

/**
 * messageId and loadedFolderId fix which message this instance serves, and the init block starts
 * loading at once, so creating the ViewModel already starts repository work.
 */
class MailDetailViewModel(
    private val messageId: String,
    private val loadedFolderId: String,
    private val messageDetailRepository: MessageDetailRepository,
    private val accountManager: AccountManager,
    private val userBehaviorManager: UserBehaviorManager,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val messageInteractor: MailActionHandler,
    private val blockSenderRepository: BlockSenderRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository,
    private val calendarViewItemMapper: CalendarViewItemMapper,
    private val dateTimeProvider: DateTimeProvider,
    private val viewStateMapper: MailDataViewStateFactory
) : BaseViewModel() {

    /**
     * Goes from Loading to either Success with the built view state or Failure; refreshMailData
     * re-posts whatever it currently holds.
     */
    private val mailDataState = MutableLiveData<Resource<MailDataViewState>>()
    val mailData: LiveData<Resource<MailDataViewState>> get() = mailDataState

    /**
     * Updated whenever the stored mail entity changes or the accounts flow emits, so local read or
     * flag edits show up without a refetch.
     */
    private val flagsState = MutableLiveData<MailFlagsViewState>()
    val flagsData: LiveData<MailFlagsViewState> get() = flagsState

    /**
     * Posted each time the observed calendar entity changes, always together with calendarItem
     * below.
     */
    val calendarState = MutableLiveData<CalendarViewItem>()
    val connectivityEvent = SingleLiveEvent<ConnectivityChange>()

    /**
     * Latest calendar entity from tryObserveCalendarItems; stays null for messages without a
     * calendar id, and answerCalendarInvitation does nothing while it is null.
     */
    var calendarItem: EntityCalendarItem? = null
        private set

    private val textProcessor = TextProcessor(TextProcessorSettings())
    private val compositeDisposable2 = CompositeDisposable()
    private val calendarDisposables = CompositeDisposable()

    /**
     * Must be declared before themeFlow, because property initializers run in order and
     * createThemeState reads this flow.
     */
    private val themeState = createSharedFlow<Theme>()
    /**
     * Starts from userBehaviorManager.theme and then follows every value passed to setTheme.
     */
    val themeFlow = createThemeState()

    /**
     * Flow from the action handler turned into LiveData, so it is collected only while something
     * observes it.
     */
    val folderChanges: LiveData<Any> = createFolderChanges()

    val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * Errors also arrive as Resource.Success wrapping an Idle or Cancelled state, so observers
     * branch on the state, not on Failure.
     */
    val attachmentUrlEvent = SingleLiveEvent<Resource<AttachmentDownloadState>>()
    val inlineImageEvent = SingleLiveEvent<Resource<InlineImageDownloadItem>>()
    var toastEvent = SingleLiveEvent<String>()
        private set
    var previewFilePathEvent = SingleLiveEvent<String>()
        private set

    /**
     * Set by setPendingAttachment and consumed at most once by downloadAttachment.
     */
    private var pendingAttachment: AttachmentListItem? = null

    /**
     * Content loading starts before flag observation; the two run independently and publish to
     * separate LiveData.
     */
    init {
        fetchMailData(messageId, loadedFolderId)
        observeFlagChanges(messageId, loadedFolderId)
    }

    fun fetchMailData(messageId: String, folderId: String) {
        AppLogger.v("fetch mail data messageId = $messageId folderId = $folderId")
        // zip emits only when both the item and the details succeed; if either fails, the whole
        // chain ends in Failure.
        val zip = Singles.zip(
            messageDetailRepository.getMailItem(messageId, folderId),
            messageDetailRepository.getMailDetail(messageId, folderId)
        )
        // The Loading value is set with setValue when subscribing, which runs on the calling
        // thread, so this method must be called from the main thread.
        addDisposable(
            zip.subscribeOn(Schedulers.io())
                .flatMap { pair ->
                    AppLogger.d("fetch message detail completed")
                    // Marking the message read is launched as a separate coroutine and does not
                    // delay or fail the chain; it runs on every successful fetch.
                    setMessageRead(messageId, folderId)
                    val message = pair.first
                    val details = pair.second
                    // Started before the view state is built; it replaces any earlier calendar
                    // subscription, so a refetch does not leave two observers.
                    tryObserveCalendarItems(details)
                    // Throws when no account is selected; the exception reaches the error callback
                    // and becomes Failure.
                    val selectedAccount = requireNotNull(accountManager.selectedAccount)
                    val viewState = viewStateMapper.createViewState(
                        message,
                        sanitizeBody(details).run {
                            toMessageDetails(dateTimeProvider)
                        },
                        selectedAccount
                    )
                    // Adds the blockability check as a second step; its result is copied into
                    // canEmailBeBlocked of the finished state.
                    blockSenderRepository.canEmailBeBlocked(
                        emailAddress = viewState.fromEmail,
                        folderId = folderId,
                        accountState = selectedAccount
                    ).map { viewState.copy(canEmailBeBlocked = it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mailDataState.value = Resource.Loading() }
                .subscribe({
                    AppLogger.d("receive mail data successfully for $messageId folderId = $folderId")
                    mailDataState.postValue(Resource.Success(it))
                }, {
                    // Runs on the main thread because of observeOn, so setting the value directly
                    // is allowed here.
                    mailDataState.value = (Resource.Failure(it))
                    AppLogger.e(it, "Unable to complete getMessageDetail")
                })
        )
    }

    /**
     * combineLatest re-emits when either the entity or the accounts change, and
     * distinctUntilChanged drops repeats of an equal entity. Each emission runs a fresh isBlocked
     * query. An error ends the stream, after which flags no longer update.
     */
    private fun observeFlagChanges(messageId: String, folderId: String) {
        AppLogger.d("observe mail flag changes: messageId = $messageId folderId = $folderId")
        addDisposable(
            Flowables.combineLatest(
                messageDetailRepository.observeMailEntity(messageId, folderId)
                    .distinctUntilChanged(),
                accountManager.accountsFlow.toFlowable(BackpressureStrategy.LATEST)
            ).subscribeOn(Schedulers.io())
                .flatMapSingle { pair ->
                    val entity = pair.first
                    val accountState = pair.second
                    blockSenderRepository
                        .isBlocked(entity.from)
                        .map { isBlocked ->
                            MailFlagsViewState(
                                entity.isHighPriority,
                                entity.isLowPriority,
                                entity.isLocallyFlagged,
                                entity.isLocallyRead,
                                isBlocked
                            )
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        AppLogger.d("receive mail flags data successfully for $messageId folderId = $folderId")
                        flagsState.postValue(it)
                    },
                    {
                        AppLogger.e(it, "Unable to complete observeFlagsChanges")
                    }
                )
        )
    }

    private fun createFolderChanges(): LiveData<Any> = messageInteractor
        .observeMessage(messageId, loadedFolderId)
        .asLiveData()

    private fun createThemeState(): StateFlow<Theme> =
        themeState.stateInViewModel(userBehaviorManager.theme)

    /**
     * For an anonymous user with a plain-text body, the text is first turned into HTML through the
     * Spanned toHtml conversion, which escapes characters such as < and wraps lines in paragraphs.
     * Every body, converted or not, then goes through textProcessor before being copied into the
     * details.
     */
    private fun sanitizeBody(mailDetails: EntityMessageDetails): EntityMessageDetails {
        // Case-insensitive, so a type such as "TEXT/PLAIN; charset=utf-8" also counts as plain
        // text.
        val isPlainText = mailDetails.contentType.contains("text/plain", true)
        val isAnonymousUser = accountManager.selectedAccount.hasAccount().not()
        val content =
            if (isAnonymousUser && isPlainText) {
                SpannableStringBuilder(mailDetails.content).toHtml()
            } else {
                mailDetails.content
            }.run { textProcessor.process(this) }
        return mailDetails.copy(content = content)
    }

    /**
     * Re-reads the details after downloads so the parsed parts reflect the newly stored inline
     * content.
     */
    private fun loadUpdatedParts(messageDetailId: String, folderId: String): Single<List<Part>> =
        messageDetailRepository
            .getMailDetail(messageDetailId, folderId)
            .map { EntityMessageDetails.parseParts(it.messageParts) }

    /**
     * One InlinePartDownload per broken part, copied into an ArrayList for the repository call.
     */
    private fun buildPartRequests(
        brokenPartsList: List<Part>,
        messageId: String
    ): Completable = brokenPartsList
        .map { part -> InlinePartDownload.from(messageId, part) }
        .run { downloadInlineImageRepository.downloadParts(ArrayList(this)) }

    /**
     * Does nothing when the selected account id does not resolve to an account. Otherwise, with
     * parts for cids a, b and c where only b is reported broken, only b is downloaded and all
     * parts are then reloaded and shown; with none broken, the parts are shown directly.
     */
    fun displayInlineImages(inlineImagesParts: List<Part>, messageWebView: MessageWebView) {
        if (!accountManager.findAccountById(accountManager.selectedAccountId).hasAccount()) {
            return
        }
        val inlineAttachments = InlineImageHtmlUtil.getBrokenInlineAttachmentCids(inlineImagesParts)
        val brokenPartsList =
            inlineImagesParts.filter { inlineAttachments.contains(it.contentId) }.toMutableList()

        if (brokenPartsList.isNotEmpty()) {
            downloadMissedPartsAndDisplay(messageWebView, brokenPartsList)
        } else {
            messageWebView.displayInlineImages(inlineImagesParts)
        }
    }

    private fun downloadMissedPartsAndDisplay(
        view: MessageWebView,
        brokenPartsList: List<Part>
    ) {
        // andThen makes the part reload wait until every download completes. A failure is only
        // logged, so the web view keeps its current images.
        addDisposable(
            buildPartRequests(brokenPartsList, messageId)
                .andThen(loadUpdatedParts(messageId, loadedFolderId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { AppLogger.d("start downloading missed parts") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedParts ->
                    AppLogger.d("display downloaded inline images")
                    // The parser URL is built from all reloaded parts, not only the ones that were
                    // broken.
                    view.loadUrl(InlineImageHtmlUtil.getInlineImagesParserUrl(updatedParts))
                }, {
                    AppLogger.w("can't download inline parts")
                })
        )
    }

    /**
     * Wraps the single id in a list because ReadAction takes several messages at once.
     */
    private fun setMessageRead(
        messageId: String,
        folderId: String
    ) {
        viewModelScope.launch {
            messageInteractor.dispatch(
                MessageAction.ReadAction(
                    listOf(messageId),
                    folderId
                )
            )
        }
    }

    /**
     * Each call adds another subscription, so calling it twice delivers every connectivity event
     * twice.
     */
    fun listenConnectivityChange() {
        addDisposable(EventBus.observe(ConnectivityChange::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    connectivityEvent.postValue(it)
                },
                { AppLogger.e(it) }
            )
        )
    }

    /**
     * Re-notifies observers with the current value without reloading anything; if nothing has been
     * loaded yet, it posts null.
     */
    fun refreshMailData() = mailDataState.postValue(mailDataState.value)

    fun triggerRefresh() = refreshEvent.postValue(Unit)

    fun setTheme(theme: Theme) {
        themeState.tryEmit(theme)
    }

    /**
     * Calendar subscriptions live in their own container so tryObserveCalendarItems can clear them
     * without touching other work; they are disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        calendarDisposables.dispose()
        compositeDisposable2.dispose()
    }

    fun downloadAttachment(
        context: Context,
        remoteMessageId: String,
        attachmentActionType: AttachmentActionType
    ) {
        // Cleared right after resolution starts, so a repeated call without a new
        // setPendingAttachment does nothing.
        pendingAttachment?.let {
            resolveAttachmentUrl(context, it, remoteMessageId, attachmentActionType)
            pendingAttachment = null
        }
    }

    private fun resolveAttachmentUrl(
        context: Context,
        attachment: AttachmentListItem,
        remoteMessageId: String,
        attachmentActionType: AttachmentActionType
    ) {
        addDisposable(
            messageDetailRepository.fetchAttachment(attachment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    AppLogger.d("Attachment url resolve result $result")
                    // Every resolved state is published first; the follow-up action below runs
                    // only for AttachmentDownloadState.Success.
                    attachmentUrlEvent.value = Resource.Success(result)
                    if (result is AttachmentDownloadState.Success) {
                        val attachmentDownloadItem = result.attachmentDownloadItem

                        // DOWNLOAD hands the resolved item to the repository download, PREVIEW
                        // fetches a preview file path, and any other action type only gets the URL
                        // event above.
                        when (attachmentActionType) {
                            AttachmentActionType.DOWNLOAD -> {
                                toastEvent.postValue(context.getString(R.string.downloading_started))
                                messageDetailRepository.downloadAttachment(
                                    loadedFolderId,
                                    remoteMessageId,
                                    attachmentDownloadItem
                                )
                            }

                            AttachmentActionType.PREVIEW -> {
                                toastEvent.postValue(context.getString(R.string.preview_toast_message))
                                fetchPreviewFile(attachment, remoteMessageId)
                            }

                            else -> {
                                // No action needed for other cases
                            }
                        }
                    }
                }, { e ->
                    val genericFailure = AttachmentDownloadState.Cancelled
                    // NoConnectivityException maps to Idle and any other error to Cancelled.
                    val failureResult =
                        if (e is NoConnectivityException) AttachmentDownloadState.Idle else genericFailure
                    attachmentUrlEvent.value = Resource.Success(failureResult)
                    AppLogger.e(e, "Unable to resolve attachment link ${failureResult.javaClass.simpleName}")
                })
        )
    }

    // region calendar
    private fun tryObserveCalendarItems(details: EntityMessageDetails) {
        // Messages without a calendar id leave calendarItem and calendarState untouched.
        if (!details.hasCalendarId()) return
        AppLogger.i("Message detail contains calendar invite!")
        details.calendarId.also { calendarId ->

            val accountId = details.id.toInt()
            // Disposes the previous calendar subscription so that only the latest message's
            // calendar is observed.
            calendarDisposables.clear()
            messageDetailRepository.getCalendarItem(calendarId, accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    AppLogger.i("Starting to observe calendarId of $calendarId")
                }
                .subscribe({
                    AppLogger.i("calendarId of $calendarId changed!")
                    // The view item is posted before calendarItem is replaced; both happen on the
                    // main thread.
                    calendarState.postValue(calendarViewItemMapper.create(it))
                    this.calendarItem = it
                }, { AppLogger.e(it, "Unable to observe calendar item of $calendarId") })
                .addTo(calendarDisposables)
        }
    }

    /**
     * Builds the request from the stored calendar entity's appointment, invite and component ids.
     * updateOrganizer defaults to true, but a null passed in is forwarded as it is.
     */
    fun answerCalendarInvitation(calendarAnswer: String, message: String? = null, updateOrganizer: Boolean? = true) {
        calendarItem?.run {
            CalendarAnswerInvitationRequest(
                appointmentId = appointmentId,
                inviteId = inviteId,
                compNum = compNum,
                answer = calendarAnswer,
                updateOrganizer = updateOrganizer,
                message = message
            )
        }?.also {
            answerInvitation(request = it)
        }
    }

    /**
     * The result is only logged either way; no LiveData reports success or failure of the answer.
     */
    private fun answerInvitation(request: CalendarAnswerInvitationRequest) {
        addDisposable(
            messageDetailRepository.answerCalendarInvite(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logAnswerInvitation() }, { AppLogger.e(it, "answer invitation error") })
        )
    }

    private fun logAnswerInvitation() {
        AppLogger.d("answer invitation")
    }

    //endregion

    fun resolveInlineImageUrl(
        url: String,
        allAttachments: List<AttachmentListItem>,
        folderId: String,
        messageId: String
    ) {
        // The resolved item is stamped with the given folder and message ids. Observers get
        // Loading on subscribe, then either Success or Failure.
        addDisposable(
            messageDetailRepository.resolveInlineImageUrl(url, allAttachments)
                .map { it.copy(folderId = folderId, messageId = messageId) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { inlineImageEvent.postValue(Resource.Loading()) }
                .subscribe({ item ->
                    inlineImageEvent.postValue(
                        Resource.Success(item)
                    )
                }, {
                    inlineImageEvent.postValue(
                        Resource.Failure(it)
                    )
                })
        )
    }

    /**
     * On success the local path goes to previewFilePathEvent; failures are only logged, so
     * observers get no event.
     */
    private fun fetchPreviewFile(
        attachment: AttachmentListItem,
        remoteMessageId: String
    ) {
        addDisposable(
            previewAttachmentRepository.getPreviewPath(remoteMessageId, attachment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppLogger.d("Preview file path retrieved successfully. attachment = $attachment")
                    previewFilePathEvent.postValue(it)
                }, {
                    AppLogger.e(it, "Unable to retrieve preview file path")
                })
        )
    }

    /**
     * On completion it calls logPreviewDownloaded, which also fetches the preview path. Errors are
     * logged and then swallowed by onErrorComplete, so a failed download ends quietly.
     */
    fun downloadFileToInternalStorage(
        context: Context,
        attachment: AttachmentListItem,
        remoteMessageId: String
    ) {
        addDisposable(
            previewAttachmentRepository.downloadFileInternalStorage(
                context,
                attachment,
                remoteMessageId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    logPreviewDownloaded(attachment, remoteMessageId)
                }
                .doOnError {
                    AppLogger.d("Failed to download preview file. ${it.message}")
                }
                .onErrorComplete()
                .subscribe()
        )
    }

    fun setPendingAttachment(attachment: AttachmentListItem) {
        pendingAttachment = attachment
    }

    /**
     * Delegates entirely to the repository; a null attachmentUri is passed through as it is.
     */
    fun getFileUri(context: Context, attachmentUri: Uri?): Uri? {
        return previewAttachmentRepository.getAttachmentShareUri(context, attachmentUri)
    }

    fun isLocalFileExisting(path: String): Boolean =
        if (path.startsWith("file://")) {
            File(path.replace("file://", "")).exists()
        } else {
            false
        }

    private fun logPreviewDownloaded(
        attachment: AttachmentListItem,
        remoteMessageId: String
    ) {
        // Besides logging, this starts fetchPreviewFile, so a finished internal download leads to
        // a previewFilePathEvent.
        AppLogger.d("Preview file downloaded successfully. attachment = $attachment")
        fetchPreviewFile(attachment, remoteMessageId)
    }

    companion object
}

/*
 * Drives a mail list screen: the current folder lives in a ListOption state flow, and paged mails
 * for it are mapped into list items together with the current selection. A second flow, viewState,
 * combines the loaded mails, the selection, the option, the account and the sync loading flag.
 * Sync work is queued as SyncRequest events and handled one at a time by a collector started in
 * init. User input arrives through onAction and leads to selection events, MessageInteractor
 * calls, or one-shot ViewAction effects posted to viewEffects. Folder and selection state survive
 * recreation only if saveState is called first and restoreSavedStates afterwards.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.map
import androidx.work.WorkManager
import events.ConnectivityChange
import events.EventBus
import calendar.CalendarInteractor
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isExternalAccount
import com.sysabex.yaaniemail.accounts.requireAccount
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.eula.FetchAndCacheEulaApprovalStatusUseCase
import com.sysabex.yaaniemail.extensions.displayName
import com.sysabex.yaaniemail.extensions.refresh
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.mails.ui.email.interaction.InteractionState
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MailListScrollStatus
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MoreActionsBottomSheetEnum
import com.sysabex.yaaniemail.mails.ui.email.messages.storage.SelectedMailsStorage
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailItemViewMapper
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailListViewState
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.model.targetFolderId
import com.sysabex.yaaniemail.model.targetFolderType
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import com.sysabex.yaaniemail.push.domain.RemoveNotificationsUseCase
import com.sysabex.yaaniemail.repository.InAppRatingRepository
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utilities.logging.logDebug
import com.sysabex.yaaniemail.utilities.logging.logInfo
import com.sysabex.yaaniemail.utilities.logging.logWithPrefix
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.NetworkHelper
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.andThenDefer
import com.sysabex.yaaniemail.utils.extensions.combineAll
import com.sysabex.yaaniemail.utils.extensions.combineState
import com.sysabex.yaaniemail.utils.extensions.eventFlow
import com.sysabex.yaaniemail.utils.extensions.latestValue
import com.sysabex.yaaniemail.utils.extensions.tagName
import com.sysabex.yaaniemail.warnings.api.WarningLevel
import draft.EditDraftState
import events.AccessibilityEvent
import events.AccountChangedEvent
import events.AppLifecycleEvent
import events.FolderChangeEvent
import favorite.SyncFavoriteContactsUseCase
import folders.FolderInfo
import foldertype.isCustomFolder
import foldertype.isLocalOnly
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import listaction.MailListAction
import maillistui.InteractivityState
import listitem.MailListItem
import listitem.actionState
import listoption.ListOption
import livedata.ObservableLiveData
import logging.AppLogger
import com.sysabex.yaaniemail.db.entities.MailItem
import report.reportNonFatal
import resource.Resource
import snackbar.SnackbarEvent
import trustedsender.FetchAndCacheTrustedSenderListUseCase
import usecase.FetchAndCacheContactsUseCase
import usecase.FetchAndCacheTagsUseCase
import viewaction.ViewAction
import warning.GetWarningsUseCase

/**
 * accountId is resolved through accountManager in init and in onItemMoreRequest. Every background
 * subscription is started from init and registered with addDisposable or viewModelScope.
 */
class MailListViewModel(
    val accountId: String,
    private val savedStateHandle: SavedStateHandle,
    private val selectedMailsStorage: SelectedMailsStorage,
    private val foldersRepository: FoldersRepository,
    private val mailListRepository: MailListRepository,
    private val accountRepository: AccountRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val inAppRatingRepository: InAppRatingRepository,
    private val resourcesHelper: ResourcesHelper,
    private val userBehaviorManager: UserBehaviorManager,
    private val analyticsLogger: AnalyticsLogger,
    private val networkHelper: NetworkHelper,
    private val fetchAndCacheContactsUseCase: FetchAndCacheContactsUseCase,
    private val fetchAndCacheTrustedSenderListUseCase: FetchAndCacheTrustedSenderListUseCase,
    private val fetchAndCacheTagsUseCase: FetchAndCacheTagsUseCase,
    private val removeNotificationsUseCase: RemoveNotificationsUseCase,
    private val pushNotificationLocalDataStore: PushNotificationDataStore,
    private val appConfigRepository: AppConfigRepository,
    private val accountManager: AccountManager,
    private val messageInteractor: MessageInteractor,
    private val mailItemViewMapper: MailItemViewMapper,
    private val calendarInteractor: CalendarInteractor,
    private val appStorage: AppStorage,
    private val editDraftState: EditDraftState,
    private val folderInfo: FolderInfo,
    private val syncFavoriteContactsUseCase: SyncFavoriteContactsUseCase,
    private val getWarningsUseCase: GetWarningsUseCase,
    private val fetchAndCacheEulaApprovalStatusUseCase: FetchAndCacheEulaApprovalStatusUseCase
) : BaseViewModel() {

    companion object

    // Full syncs the mailbox, the current folder and the calendar. SkipFolder leaves out the
    // folder step and is not stopped by the local-only folder check in handleSyncRequest. The
    // toString overrides give the names printed by handleSyncRequest's log line.
    private sealed interface SyncRequest {
        data object Full : SyncRequest {
            override fun toString(): String = "Full"
        }

        data object SkipFolder : SyncRequest {
            override fun toString(): String = "SkipFolder"
        }
    }

    // This is set to true only by openFolderOfType and is never reset here. While it is false,
    // Back from any folder other than the inbox returns to the inbox instead of exiting.
    var userSelectedFolder = false
        private set
    var loadingMore = false

    // This is filled by observeFolderChanges, sorted by folderType, and read by
    // getFilteredFoldersValue.
    private val folders = MutableLiveData<List<EntityFolder>>()
    val foldersLiveData: LiveData<List<EntityFolder>> = folders
    val messageOpenResult = ObservableLiveData<Resource<MailItem>>()
    val accountUpdates = ObservableLiveData<AccountChangedEvent>()
    val accessibilityEvents = ObservableLiveData<AccessibilityEvent>()
    private val folderIdChanges = ObservableLiveData<String>()
    val folderIdChangesLiveData: LiveData<String> = folderIdChanges
    private val viewEffects = ObservableLiveData<ViewAction>()
    val viewEffectsLiveData: LiveData<ViewAction> = viewEffects
    // Selection events such as taps, select-all, dismiss and restore are folded by the scan in
    // createInteractivitySource.
    private val interactionEvents = eventFlow<InteractionState>()
    // Kotlin initializes properties in declaration order. This property, listOptionState and
    // loading must therefore stay above pagingData and viewState, whose initializers read them.
    private val interactivityState: StateFlow<InteractivityState> = createInteractivitySource()
    // Requests emitted here are handled sequentially by the single collector launched in init.
    // Because collect suspends inside handleSyncRequest, a new request waits until the current
    // sync finishes.
    private val syncRequests = eventFlow<SyncRequest>()

    private val scrollToTopEvents = ObservableLiveData<Unit>()
    private val showRecoveryReminder = ObservableLiveData<Boolean>()

    // The screen starts on the inbox with an empty second argument and no extra entries.
    // loadedFolderId and listOptionState are seeded from this same value.
    private val listOption: ListOption =
        ListOption(
            FolderTarget.Single(folderInfo.getFolderId(FolderType.INBOX), FolderType.INBOX),
            "",
            emptyList()
        )
    private val listOptionState = MutableStateFlow(listOption)
    val loadedFolderId = ObservableLiveData<String>().apply {
        value = listOption.folderTarget.targetFolderId
    }
    // This becomes true only after handleSyncRequest passes its early checks, and false on every
    // exit. isActionBlocked reads its latest value.
    private val loading = eventFlow<Boolean>()
    private val pullToRefreshing = MutableStateFlow(false)
    private val warningLevels = MutableLiveData<WarningLevel>()
    val warningLevelLiveData: LiveData<WarningLevel> = warningLevels
    // The title starts as the inbox name and is replaced in openFolder using the folder type and
    // the optional custom name.
    val folderTitle = MutableLiveData<String>(FolderType.INBOX.displayName(resourcesHelper, ""))
    var firstLoad = true
    val snackbarEvents = ObservableLiveData<SnackbarEvent>()
    // This is rebuilt whenever the list option or the interactivity state changes.
    val pagingData: LiveData<PagingData<MailListItem>> = createPagingData()
    val navigationTrigger = ObservableLiveData<Any>()
    // This is read by onNavigationReselected. At TOP a reselect opens the inbox; any other value
    // scrolls the list to the top instead.
    var scrollStatus = MailListScrollStatus.TOP
    val unreadCount: LiveData<Int> = mailListRepository.getUnreadCount().toFlowable().toLiveData()
    val scrollToTop: LiveData<Unit> = scrollToTopEvents
    // This is awaited in restoreSavedStates until content is loaded, so that restored selections
    // can find their mails.
    val viewState: SharedFlow<MailListViewState> = createViewState()
    // This carries the ids whose selection should be dropped after a NotSpam action on an item.
    private val removedSelections = ObservableLiveData<List<String>>()
    val removedSelectionsLiveData: LiveData<List<String>> = removedSelections

    val showRecoveryReminderLiveData: LiveData<Boolean>
        get() = showRecoveryReminder

    // The account lookup only decides whether the recovery reminder check runs, which external
    // accounts skip. The other calls start one-shot fetches and event listeners that live until
    // the view model is cleared.
    init {
        val maskedAccountId = LogFormatter.mask(accountId)
        AppLogger.info("Initializing ${tagName()} for accountId of $maskedAccountId")

        val account = accountManager.requireAccount(accountId)
        observeAccountConfig()
        observeAccountPreferences()
        if (!account.isExternalAccount()) checkReminderDialogShow()
        fetchBlockedEmailList()
        observeConnectivity()
        triggerWebSocketSync()
        fetchFolders()
        observeFolderChanges()
        observeAccountSettings()
        fetchEulaApprovalStatus()
        observeAccessibilityEvents()
        observePushEvents()
        observeNetworkState()
        observeAppLifecycle()
        cacheTrustedSenders()
        // This collector is what actually runs sync requests. Requests emitted by listeners,
        // actions or applyListOption have no effect unless it is active.
        viewModelScope.launch {
            syncRequests.collect { handleSyncRequest(it) }
        }
        checkWarnings()
    }

    // Deleted mail ids from the repository are merged in as Remove events, so deleted mails drop
    // out of the selection automatically. The scan starts from an empty InteractivityState and
    // rebuilds the selected id set from the previous state on each event.
    private fun createInteractivitySource(): StateFlow<InteractivityState> {
        val initialState = InteractivityState()
        val interactivitySource =
            merge(
                interactionEvents,
                mailListRepository.deletedMailIds.map { InteractionState.Remove(it) }
            ).scan(initialState) { state, event ->
                val selectedIds = state.selectedIds.toMutableSet()
                when (event) {
                    is InteractionState.Restore -> {
                        // Restore keeps only ids present in the currently loaded mails. For
                        // example, restoring [a, b] while only a is loaded selects just a.
                        val loadedIds = mailListRepository.loadedMails.value.map { it.remoteId }
                        selectedIds.addAll(event.ids.toSet().filter { it in loadedIds })
                    }

                    is InteractionState.ItemSelected -> {
                        // ItemSelected toggles an id. An already selected id is removed. An
                        // unselected id is added only if it is loaded, so with {a} selected,
                        // ItemSelected(a) gives {} and ItemSelected(b) gives {a, b} when b is
                        // loaded.
                        if (!selectedIds.remove(event.remoteId)) {
                            val loadedIds = mailListRepository.loadedMails.value.map { it.remoteId }
                            if (event.remoteId in loadedIds) {
                                selectedIds.add(event.remoteId)
                            }
                        }
                    }

                    is InteractionState.Dismiss -> selectedIds.clear()

                    is InteractionState.SelectAll -> {
                        // Select-all considers only loaded mails whose action state for their own
                        // folder type is selectable, then subtracts ids still being processed. For
                        // example, selectable [a, b, c] with processing [b] gives exactly {a, c},
                        // replacing any earlier selection.
                        val selectableIds = mailListRepository.loadedMails.value
                            .filter { it.actionState(folderInfo.getFolderType(it.folderId)).isSelectable }
                            .map { it.remoteId }
                        // mails that are still being processed can't be selected
                        val processingIds = messageInteractor.processingIds.first()
                        selectedIds.clear()
                        selectedIds.addAll(selectableIds - processingIds)
                    }

                    is InteractionState.Remove -> selectedIds.removeAll(event.ids.toSet())
                }
                // toMutableSet keeps insertion order, so the list preserves the order in which ids
                // were selected.
                state.copy(selectedIds = selectedIds.toList())
            }
        // Processing ids are joined in separately, so a change in processing updates the state
        // even when no selection event occurs.
        return combineState(interactivitySource, messageInteractor.processingIds) { state, processingIds ->
            state.copy(processingIds = processingIds)
        }.toStateFlow(initialState)
    }

    // flatMapLatest cancels the previous folder's paged flow whenever the option changes. Each new
    // option first emits an empty loading page, so the old folder's mails are not shown in the
    // meantime.
    private fun createPagingData(): LiveData<PagingData<MailListItem>> =
        listOptionState
            .asStateFlow()
            .flatMapLatest { option ->
                tryCacheMailDetails(option)
                // Mail detail caching for the new folder is launched in parallel and does not
                // delay the paged query.
                mailListRepository.getPagedMails(option)
                    .onStart { emit(PagingData.loadingPagingData()) }
            }
            .combine(interactivityState, ::Pair)
            .map { (data, interactivity) ->
                data.map { mailItemViewMapper.map(it, interactivity) }
            }
            .asLiveData()

    // This is called after every list option change. It logs an analytics event only when the new
    // folder is the spam folder.
    private fun checkBackNavigation() {
        if (getCurrentFolderType() == FolderType.SPAM) {
            analyticsLogger.logEvent(AnalyticsEvent.SPAM_FOLDER_VIEWED)
        }
    }

    // The view state is recomputed whenever any of the five sources emits, and is exposed as a
    // shared flow.
    private fun createViewState(): SharedFlow<MailListViewState> =
        combineAll(
            mailListRepository.loadedMails,
            interactivityState,
            listOptionState,
            accountManager.accountChanges().asFlow(),
            loading
        ) { mails, interactivity, option, account, isLoading ->
            MailListViewState(mails, interactivity, option, account, isLoading)
        }.toSharedFlow()

    // Flag, read and spam actions apply to every id. Forward and reply-all use only the first id
    // and do nothing for an empty list. Reply-all also marks all the given ids as read. Any enum
    // value not listed throws through error.
    private fun dispatchMoreAction(action: MoreActionsBottomSheetEnum, ids: List<String>) {
        when (action) {
            MoreActionsBottomSheetEnum.FLAG -> onFlag(ids, true)
            MoreActionsBottomSheetEnum.UNFLAG -> onFlag(ids, false)
            MoreActionsBottomSheetEnum.READ -> onRead(ids, true)
            MoreActionsBottomSheetEnum.UNREAD -> onRead(ids, false)
            MoreActionsBottomSheetEnum.MARK_AS_SPAM -> onSpam(ids, true)
            MoreActionsBottomSheetEnum.UNMARK_AS_SPAM -> onSpam(ids, false)
            MoreActionsBottomSheetEnum.MOVE_TO -> viewEffects.value = ViewAction.MoveTo(ids)
            MoreActionsBottomSheetEnum.FORWARD ->
                ids.firstOrNull()?.let {
                    viewEffects.value = ViewAction.Forward(it, getCurrentFolderId())
                }

            MoreActionsBottomSheetEnum.REPLY_ALL ->
                ids.firstOrNull()?.also { remoteId ->
                    onRead(ids, true)
                    viewEffects.value = ViewAction.ReplyAll(remoteId, getCurrentFolderId())
                }

            // Blocking waits for the view to invoke the callback carried by the BlockSender
            // effect, which then calls onBlockSender with the same ids.
            MoreActionsBottomSheetEnum.BLOCK_SENDER ->
                viewEffects.value = ViewAction.BlockSender { onBlockSender(ids) }

            MoreActionsBottomSheetEnum.SELECT_ALL -> interactionEvents.tryEmit(InteractionState.SelectAll)
            MoreActionsBottomSheetEnum.DESELECT_ALL -> dismissInteraction()
            else -> error("unsupported action $action")
        }
    }

    // Each early exit still emits false, so a loading indicator never stays on after a skipped
    // request. SkipFolder passes the local-only folder check because it never syncs the folder
    // itself.
    private suspend fun handleSyncRequest(syncRequest: SyncRequest) {
        logInfo("handleSyncRequest $syncRequest")
        if (listOptionState.value.folderTarget.targetFolderType.isLocalOnly() && syncRequest !is SyncRequest.SkipFolder) {
            loading.tryEmit(false)
            return
        }
        if (!networkHelper.isNetworkAvailable()) {
            loading.tryEmit(false)
            return
        }
        if (editDraftState.isEditing()) {
            loading.tryEmit(false)
            return
        }
        loading.tryEmit(true)
        // A failure to sync favorite contacts is only logged. The mailbox sync runs regardless.
        syncFavoriteContactsUseCase()
            .onFailure {
                AppLogger.error(it, "Failed to sync favorite contacts")
            }
        // The steps run in order: mailbox, then the current folder (unless SkipFolder), then
        // calendar. onErrorComplete turns any failure into completion, so await returns normally
        // and the loading flag is always reset afterwards.
        mailListRepository.syncMailbox()
            .andThenDefer {
                // The folder id is read inside the block given to andThenDefer, not when the chain
                // is built.
                val folderId = listOptionState.value.folderTarget.targetFolderId
                if (syncRequest is SyncRequest.SkipFolder) {
                    Completable.complete()
                } else {
                    mailListRepository.syncFolder(folderId)
                }
            }
            .andThen(calendarInteractor.sync())
            .doOnComplete { AppLogger.debug("synced successfully") }
            .doOnError { AppLogger.error(it, "error while syncing") }
            .onErrorComplete()
            .await()
        logDebug("handleSyncRequest: doFinally")
        loading.tryEmit(false)
    }

    private fun setLoadedMessageFolderId(folderId: String) {
        AppLogger.debug("loadedMessageFolderId: $folderId")
        loadedFolderId.value = folderId
    }

    // This runs once per view model. Success and failure are only logged.
    private fun observeAccountConfig() {
        addDisposable(
            appConfigRepository.updateCurrentAccountConfig().subscribe(
                { AppLogger.debug("update current account config successfully") },
                { AppLogger.error(it, "update current account config with error") }
            )
        )
    }

    private fun observeAccountPreferences() {
        addDisposable(
            appConfigRepository.updateCurrentAccountConfigPreference().subscribe(
                { AppLogger.debug("update current account config preference successfully") },
                { AppLogger.error(it, "update current account config preference with error") }
            )
        )
    }

    private fun MailListViewModel.isOutboxFolder(): Boolean =
        getCurrentFolderType() == FolderType.OUTBOX

    // empty list that reports loading until the real pages arrive
    private fun <T : Any> PagingData.Companion.loadingPagingData(): PagingData<T> =
        from(
            emptyList(),
            LoadStates(LoadState.Loading, LoadState.NotLoading(true), LoadState.Loading)
        )

    // The first subscription keeps the folders LiveData in sync with the repository. The second
    // moves loadedFolderId to the folder named by each FolderChangeEvent on the bus.
    private fun observeFolderChanges() {
        addDisposable(
            foldersRepository.observeFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list -> folders.value = list.sortedBy { it.folderType } },
                    { AppLogger.error(it, "Unable to observe folder changes!") }
                )
        )
        addDisposable(
            EventBus.listen(FolderChangeEvent::class.java)
                .map(FolderChangeEvent::folderId)
                .doOnNext(::setLoadedMessageFolderId)
                .subscribe()
        )
    }

    private fun observeAccountSettings() {
        addDisposable(
            accountRepository.getAccountSettings().subscribe(
                { AppLogger.debug("get account settings successfully") },
                { AppLogger.error(it, "can't get account settings") }
            )
        )
    }

    // The same socket start is repeated on each foreground event in observeAppLifecycle.
    private fun triggerWebSocketSync() {
        mailListRepository.startWebSocket()
    }

    private fun observeAccessibilityEvents() {
        addDisposable(
            EventBus.listen(AccessibilityEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { accessibilityEvents.value = it },
                    { AppLogger.error(it, "Unable to process accessibility events") }
                )
        )
    }

    // The account id is masked before it is logged, as in init.
    private fun fetchBlockedEmailList() {
        val maskedAccountId = LogFormatter.mask(accountId)
        addDisposable(
            blockSenderRepository.fetchBlockedEmails().subscribe(
                { AppLogger.debug("fetched blocked email list for accountId: $maskedAccountId") },
                { AppLogger.error(it, "fetched blocked email list for accountId: $maskedAccountId") }
            )
        )
    }

    private fun onBlockSender(ids: List<String>) {
        viewModelScope.launch {
            messageInteractor.blockSenders(ids)
        }
    }

    // This runs for the Delete actions. It returns early while a sync is loading, because
    // isActionBlocked posts a Blocked effect then. In trash, spam, drafts or outbox it asks for
    // confirmation and deletes permanently; anywhere else it moves the mails to trash.
    private fun blockSenders(ids: List<String>) {
        if (isActionBlocked) return
        if (isPermanentDeleteFolder) {
            viewEffects.value = ViewAction.ConfirmBlock {
                tryPermanentDelete(ids)
            }
            return
        }
        tryMoveToTrash(ids)
    }

    // Foregrounding queues a full sync and restarts the socket. Backgrounding only schedules an
    // abort of the socket operation.
    private fun observeAppLifecycle() {
        addDisposable(
            EventBus.listen(AppLifecycleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is AppLifecycleEvent.Foreground -> {
                            AppLogger.debug("App foregrounded, starting or resuming to WebSocket events.")
                            syncRequests.tryEmit(SyncRequest.Full)
                            mailListRepository.startWebSocket()
                        }

                        is AppLifecycleEvent.Background -> {
                            AppLogger.debug("App backgrounded, scheduling WebSocket operation abort.")
                            mailListRepository.scheduleWebSocketAbort()
                        }
                    }
                }
        )
    }

    // Back is handled in priority order. An active selection is dismissed first. Then, if the
    // folder was not chosen through openFolderOfType and is not the inbox, the inbox opens. Only
    // otherwise does the screen exit.
    private fun handleBackNavigation() {
        if (interactivityState.value.selectedIds.isNotEmpty()) {
            dismissInteraction()
            return
        }
        if (!userSelectedFolder && listOptionState.value.folderTarget.targetFolderType != FolderType.INBOX) {
            openInbox()
            return
        }
        viewEffects.value = ViewAction.Exit
    }

    private fun onFlag(ids: List<String>, isFlagged: Boolean) {
        viewModelScope.launch {
            messageInteractor.setFlagged(ids, isFlagged)
        }
    }

    private fun observeNetworkState() {
        addDisposable(
            EventBus.listen(ConnectivityChange::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event is ConnectivityChange.NetworkAvailableEvent) {
                        AppLogger.debug("Network is available, requesting the mail list again.")
                        syncRequests.tryEmit(SyncRequest.Full)
                    }
                }
        )
    }

    private fun fetchEulaApprovalStatus() {
        viewModelScope.launch { fetchAndCacheEulaApprovalStatusUseCase() }
    }

    // Item actions are routed here. Delete goes through blockSenders, so it obeys the loading
    // guard and the permanent-delete confirmation.
    private fun onItem(action: MailListAction.Item) {
        when (action) {
            is MailListAction.Item.Click -> handleItemSelect(action.item)
            is MailListAction.Item.LongClick -> handleItemLongPress(action.item)
            is MailListAction.Item.ToggleRead -> onRead(listOf(action.item.remoteId), !action.item.isRead)
            is MailListAction.Item.Preview -> emitOpenPending(action.item)
            is MailListAction.Item.ToggleFlag -> onFlag(listOf(action.item.remoteId), !action.item.isFlagged)
            is MailListAction.Item.Delete -> blockSenders(listOf(action.item.remoteId))
            is MailListAction.Item.More -> viewModelScope.launch { onItemMoreRequest(action) }
            is MailListAction.Item.MoreAction -> dispatchMoreAction(action.action, listOf(action.remoteId))
            is MailListAction.Item.NotSpam -> {
                // NotSpam also publishes the id through removedSelections so the view can drop
                // that item's selection.
                onSpam(listOf(action.item.remoteId), false)
                removedSelections.value = listOf(action.item.remoteId)
            }
        }
    }

    // Success needs no handling because observeFolderChanges already delivers the stored folders.
    // On failure the folders LiveData is refreshed and the error is logged.
    private fun fetchFolders() {
        addDisposable(
            foldersRepository.fetchFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {},
                    {
                        folders.refresh()
                        AppLogger.error(it, "Folder fetch failed.")
                    }
                )
        )
    }

    // A mail whose remoteId still equals its localId has not been synced yet. Checks run in order:
    // an unsynced draft while online opens with Open; in the outbox only failed mails open for
    // editing and others do nothing; any draft or mail in Drafts opens the editor. Everything else
    // opens normally with its position in the loaded list, so the third loaded mail gets index 2,
    // and a mail that is not loaded gets 0.
    private fun handleItemSelect(item: MailItem) {
        val notSynced = item.remoteId == item.localId
        if (item.isDraft && notSynced && networkHelper.isNetworkAvailable()) {
            viewEffects.value = ViewAction.Open
            return
        }
        if (getCurrentFolderType() == FolderType.OUTBOX) {
            viewEffects.value = if (item.isFailed) ViewAction.Edit(item) else ViewAction.NoOp
            return
        }
        if (getCurrentFolderType() == FolderType.DRAFTS || item.isDraft) {
            viewEffects.value = ViewAction.Edit(item)
            return
        }
        val index = mailListRepository.loadedMails.value
            .withIndex()
            .firstOrNull { it.value.remoteId == item.remoteId }
            ?.index ?: 0
        viewEffects.value = ViewAction.OpenMail(accountId, item, getCurrentFolderType(), index)
    }

    // An empty remoteId is only reported; the selection toggle still goes ahead. In the outbox,
    // mails that have not failed cannot be selected.
    private fun handleItemLongPress(item: MailItem) {
        if (item.remoteId.isEmpty()) {
            reportNonFatal("remoteId is empty item = $item")
        }
        if (isOutboxFolder() && !item.isFailed) {
            AppLogger.debug("In sending status, the email should not be able to select for outbox folder.")
            return
        }
        interactionEvents.tryEmit(InteractionState.ItemSelected(item.remoteId))
    }

    // Only AccountChangedEvents for this view model's account are forwarded.
    private fun observePushEvents() {
        addDisposable(
            EventBus.listen(AccountChangedEvent::class.java)
                .filter { it.accountId == accountId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { accountUpdates.value = it },
                    { AppLogger.error(it, "Unable to process push events") }
                )
        )
    }

    // A mail with no sender is checked with an empty address. The blocked flag decides which
    // options the MoreActions sheet offers.
    private suspend fun onItemMoreRequest(action: MailListAction.Item.More) {
        val senderEmail = action.item.from.firstOrNull()?.email ?: ""
        val isBlocked = blockSenderRepository.isSenderBlocked(
            senderEmail,
            getCurrentFolderId(),
            accountManager.requireAccount(accountId)
        )
        viewEffects.value = ViewAction.MoreActions(
            getCurrentFolderId(),
            getCurrentFolderType(),
            action.item.remoteId,
            isBlocked
        )
    }

    // The move is skipped while a sync is loading.
    private fun onMove(ids: List<String>, destinationFolderId: String) {
        if (isActionBlocked) return
        viewModelScope.launch {
            messageInteractor.move(ids, destinationFolderId)
        }
    }

    // A failed folder fetch is swallowed. RefreshDone is posted right after the full sync is
    // queued, not after it completes.
    private fun onRefresh() {
        viewModelScope.launch {
            runCatching { foldersRepository.fetchFolders().await() }
            syncRequests.tryEmit(SyncRequest.Full)
            viewEffects.value = ViewAction.RefreshDone
        }
    }

    private fun emitOpenPending(item: MailItem) {
        viewEffects.value = ViewAction.OpenPending(item)
    }

    // Selection actions use the ids selected at the moment the action arrives.
    private fun onSelectionAction(action: MailListAction.Selection) {
        when (action) {
            is MailListAction.Selection.Dismiss -> dismissInteraction()
            is MailListAction.Selection.ShowActions -> showSelectionActions()
            is MailListAction.Selection.FolderActions ->
                viewEffects.value = ViewAction.FolderActions(getCurrentFolderId(), getCurrentFolderType())

            is MailListAction.Selection.Delete -> blockSenders(interactivityState.value.selectedIds)
            is MailListAction.Selection.More ->
                dispatchMoreAction(action.action, interactivityState.value.selectedIds)
        }
    }

    // The work runs on the io scheduler. Errors go to AppLogger.report, and the disposable is
    // tracked like the others.
    private fun Completable.subscribeSilently() {
        addDisposable(
            subscribeOn(Schedulers.io()).subscribe({}, AppLogger::report)
        )
    }

    // allSelected compares loaded and selected ids as sets. Loaded [a, b] with selected [b, a]
    // gives true; with selected [a] it gives false.
    private fun showSelectionActions() {
        val loadedIds = mailListRepository.loadedMails.value.map { it.remoteId }
        val selectedIds = interactivityState.value.selectedIds
        val allSelected = loadedIds.toSet() == selectedIds.toSet()
        val folderType = folderInfo.getFolderType(getCurrentFolderId())
        viewEffects.value = ViewAction.SelectionActions(getCurrentFolderId(), folderType, allSelected)
    }

    private fun cacheTrustedSenders() {
        viewModelScope.launch {
            fetchAndCacheTrustedSenderListUseCase()
        }
    }

    // The spam change is skipped while a sync is loading.
    private fun onSpam(ids: List<String>, isSpam: Boolean) {
        if (isActionBlocked) return
        viewModelScope.launch {
            messageInteractor.setSpam(ids, isSpam)
        }
    }

    // Outbox mails are looked up by remote id, and pending WorkManager work tagged with each
    // mail's localId is cancelled before the local rows are deleted from the loaded folder. A null
    // loadedFolderId throws synchronously before anything is subscribed.
    private fun deleteOutboxMails(remoteIds: List<String>) {
        val workManager = WorkManager.getInstance(resourcesHelper.context)
        val cancelWork = mailListRepository.getMailsByRemoteIds(remoteIds)
            .map { mailItems -> mailItems.map { it.localId } }
            .flatMapCompletable { localIds ->
                Completable.fromAction {
                    localIds.forEach { workManager.cancelAllWorkByTag(it) }
                }
            }
        val folderId = loadedFolderId.value
            ?: throw NullPointerException("MailListViewModel NullPointerException: loadedMessageFolderId.value cannot be NULL")
        cancelWork
            .andThen(mailListRepository.deleteLocalMails(remoteIds, folderId))
            .doOnComplete { AppLogger.debug("Outbox items deleted $remoteIds") }
            .doOnError { AppLogger.warn(it, "Outbox items delete failed $remoteIds") }
            .subscribeSilently()
    }

    // messageOpenResult goes through Loading, then Success or Error. On success loadedFolderId
    // moves to the mail's own mailbox folder, which may differ from targetFolderId.
    private fun openMessage(remoteId: String, targetFolderId: String) {
        addDisposable(
            mailListRepository.openMessage(remoteId, targetFolderId, networkHelper.isOnline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { messageOpenResult.value = Resource.Loading() }
                .subscribe(
                    { item ->
                        AppLogger.debug("messageId $remoteId open success $item")
                        messageOpenResult.value = Resource.Success(item)
                        setLoadedMessageFolderId(item.mailboxFolderId)
                    },
                    { error ->
                        AppLogger.error(error, "messageId $remoteId open failed")
                        messageOpenResult.value = Resource.Error(error)
                    }
                )
        )
    }

    // Only NetworkAvailableEvent queues a sync. Losing the network changes nothing here.
    private fun observeConnectivity() {
        addDisposable(
            EventBus.listen(ConnectivityChange::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is ConnectivityChange.NetworkAvailableEvent -> syncRequests.tryEmit(SyncRequest.Full)
                        is ConnectivityChange.NetworkUnavailableEvent -> Unit
                    }
                }
        )
    }

    // This is launched fire-and-forget for each option that createPagingData receives.
    private fun tryCacheMailDetails(option: ListOption) {
        viewModelScope.launch {
            mailListRepository.cacheMailDetails(
                option.folderTarget.targetFolderId,
                option.folderTarget.targetFolderType
            )
        }
    }

    // The selection is dismissed at once, without waiting for the launched move to finish.
    private fun tryMoveToTrash(ids: List<String>) {
        viewModelScope.launch {
            messageInteractor.moveToTrash(ids)
        }
        dismissInteraction()
    }

    // In the outbox, local mails and their queued work are removed and the selection is cleared
    // here. Elsewhere the selection is not cleared directly; ids the repository reports as deleted
    // leave it through the Remove events in createInteractivitySource.
    private fun tryPermanentDelete(ids: List<String>) {
        if (isOutboxFolder()) {
            deleteOutboxMails(ids)
            dismissInteraction()
            return
        }
        viewModelScope.launch {
            messageInteractor.deletePermanently(ids)
        }
    }

    // loadedFolderId is updated before the option so observers see the new folder id as paging
    // restarts. A full sync is then queued for the new folder.
    private fun applyListOption(option: ListOption) {
        AppLogger.info("List option changed! $option")
        loadedFolderId.value = option.folderTarget.targetFolderId
        listOptionState.value = option
        syncRequests.tryEmit(SyncRequest.Full)
        checkBackNavigation()
    }

    // This only ever sets true. A false response leaves the reminder LiveData unchanged.
    private fun requestRecoveryReminder() {
        addDisposable(
            accountRepository.getRecoveryReminderStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { shouldShow ->
                        if (shouldShow) {
                            showRecoveryReminder.value = true
                        }
                    },
                    { AppLogger.error(it, "Error while getting response to recovery reminder request") }
                )
        )
    }

    // Reading this property has a side effect: while the last loading value is true it posts a
    // Blocked effect and returns true. Before any loading value exists, nothing is blocked.
    private val isActionBlocked: Boolean
        get() {
            if (loading.latestValue() == true) {
                viewEffects.value = ViewAction.Blocked
                return true
            }
            return false
        }

    // The stored flag is cleared before the status is requested, so the reminder is requested at
    // most once per flag setting.
    private fun checkReminderDialogShow() {
        viewModelScope.launch {
            if (userBehaviorManager.shouldShowRecoveryReminder()) {
                userBehaviorManager.setShouldShowRecoveryReminder(false)
                requestRecoveryReminder()
            }
        }
    }

    private fun dismissInteraction() {
        interactionEvents.tryEmit(InteractionState.Dismiss)
    }

    // The saved folder reopens first. Saved selections are restored only after viewState reports
    // loaded content, because Restore keeps only ids that are currently loaded.
    fun restoreSavedStates() {
        savedStateHandle.get<String>("lastLoadedFolderId")?.let { openFolder(it) }
        viewModelScope.launch {
            val selectedIds = selectedMailsStorage.getSelectedIds()
            if (selectedIds.isEmpty()) return@launch
            viewState.first { it.isContentLoaded }
            interactionEvents.tryEmit(InteractionState.Restore(selectedIds))
        }
    }

    // The selected ids are captured up front. NonCancellable lets the save finish even if
    // viewModelScope is cancelled while it is writing.
    fun saveState() {
        savedStateHandle["lastLoadedFolderId"] = getCurrentFolderId()
        viewModelScope.launch {
            val selectedIds = interactivityState.value.selectedIds
            withContext(NonCancellable) {
                selectedMailsStorage.saveSelectedIds(selectedIds)
            }
        }
    }

    // An empty id for the requested folder type is reported as an error and nothing is deleted.
    // The log lines name the current folder, not the emptied one.
    fun emptyFolder(folderType: FolderType) {
        val folderId = folderInfo.getFolderId(folderType)
        if (folderId.isNotEmpty()) {
            addDisposable(
                mailListRepository.deleteAllMails(folderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { AppLogger.debug("All mails from folder ${getCurrentFolderId()} where deleted") },
                        { AppLogger.error(it, "Unable to delete mails from folder ${getCurrentFolderId()}") }
                    )
            )
            return
        }
        AppLogger.report(ErrorLogException("${folderType.name} is empty"))
    }

    fun openFolderOfType(folderType: FolderType) {
        userSelectedFolder = true
        openFolder(folderInfo.getFolderId(folderType))
    }

    // Mails deleted in these four folders are removed permanently after confirmation rather than
    // moved to trash.
    val isPermanentDeleteFolder: Boolean
        get() =
            getCurrentFolderType() == FolderType.TRASH ||
                getCurrentFolderType() == FolderType.SPAM ||
                getCurrentFolderType() == FolderType.DRAFTS ||
                getCurrentFolderType() == FolderType.OUTBOX

    // Reopening the current folder returns before anything changes, so no title update, dismissal,
    // sync or navigationTrigger happens. Otherwise the selection is cleared, a fresh option for
    // the folder is applied, and navigationTrigger fires with a new object.
    fun openFolder(folderId: String, name: String = "") {
        if (folderId == getCurrentFolderId()) {
            AppLogger.info("Same folder, ignoring reopening.")
            return
        }
        val folderType = folderInfo.getFolderType(folderId)
        folderTitle.value = folderType.displayName(resourcesHelper, name)
        AppLogger.info("showFolder id: $folderId")
        dismissInteraction()
        applyListOption(ListOption(FolderTarget.Single(folderId, folderType), "", emptyList()))
        navigationTrigger.value = Any()
    }

    fun openInbox() {
        openFolder(folderInfo.getFolderId(FolderType.INBOX))
    }

    // Both the result and any error of the review request are ignored.
    fun requestInAppRating(activity: Activity) {
        addDisposable(
            inAppRatingRepository.requestReview(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        )
    }

    // Every action is logged before dispatch. Pull start and finish only toggle pullToRefreshing;
    // Sync picks SkipFolder or Full from the action's flag.
    fun onAction(action: MailListAction) {
        action.logWithPrefix("onAction: ")
        when (action) {
            is MailListAction.Item -> onItem(action)
            is MailListAction.Selection -> onSelectionAction(action)
            is MailListAction.Move -> onMove(action.ids, action.destinationFolderId)
            is MailListAction.PullStarted -> pullToRefreshing.value = true
            is MailListAction.PullFinished -> pullToRefreshing.value = false
            is MailListAction.Refresh -> onRefresh()
            is MailListAction.Sync ->
                syncRequests.tryEmit(if (action.skipFolder) SyncRequest.SkipFolder else SyncRequest.Full)

            is MailListAction.Back -> handleBackNavigation()
        }
    }

    // A reselect at the top of the list opens the inbox; anywhere else it only scrolls to the top.
    fun onNavigationReselected() {
        if (scrollStatus == MailListScrollStatus.TOP) {
            openInbox()
            return
        }
        scrollToTopEvents.call()
    }

    fun onRead(ids: List<String>, isRead: Boolean) {
        viewModelScope.launch {
            messageInteractor.setRead(ids, isRead)
        }
    }

    // The repository is disposed after the base class cleanup.
    override fun onCleared() {
        super.onCleared()
        mailListRepository.dispose()
    }

    // Tags are fetched only after the contacts call returns, since both run in the same coroutine.
    fun cacheContacts() {
        viewModelScope.launch {
            fetchAndCacheContactsUseCase(50)
            fetchAndCacheTagsUseCase()
        }
    }

    // Only custom folders with parentId "1" are kept. Among those, the current folder is dropped
    // unless it has subfolders. With no folder list loaded yet, the result is empty.
    fun getFilteredFoldersValue(): List<EntityFolder> =
        foldersLiveData.value?.filter { folder ->
            folder.folderType.isCustomFolder() &&
                folder.parentId == "1" &&
                (
                    folder.subFolders.isNotEmpty() ||
                        folder.id != getCurrentFolderId()
                )
        } ?: emptyList()

    val loadedFolderIdValue: String?
        get() = loadedFolderId.value

    fun getCurrentFolderId(): String = listOptionState.value.folderTarget.targetFolderId

    // The type is looked up from the current option's folder id through folderInfo, not taken from
    // the option itself.
    fun getCurrentFolderType(): FolderType = folderInfo.getFolderType(getCurrentFolderId())

    // Push data without a messageId is ignored. Otherwise the selection is dismissed and the inbox
    // opened before the message, so getCurrentFolderId already returns the inbox id when
    // openMessage runs.
    fun openMessageDetails(pushId: String) {
        viewModelScope.launch {
            val messageId = pushNotificationLocalDataStore.getPushNotification(pushId)?.messageId
            if (messageId == null) {
                AppLogger.debug("pushData or messageID is null, ignoring push event")
                return@launch
            }
            AppLogger.debug("Opening push message id of $messageId")
            onAction(MailListAction.Selection.Dismiss)
            openInbox()
            openMessage(messageId, getCurrentFolderId())
        }
    }

    fun removeNotifications() {
        viewModelScope.launch { removeNotificationsUseCase() }
    }

    // The result of getWarningsUseCase is assigned from viewModelScope, which runs on the main
    // dispatcher by default.
    fun checkWarnings() {
        viewModelScope.launch {
            warningLevels.value = getWarningsUseCase()
        }
    }
}

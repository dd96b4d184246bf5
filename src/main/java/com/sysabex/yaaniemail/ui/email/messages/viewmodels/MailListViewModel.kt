/*
 * Holds the state of a mail list screen for one account: the current folder, search query and
 * filters, the selection, and the single-use events the screen observes. Each folder, search or
 * filter change goes through applyListOption, which stores the new request, starts a sync and
 * replaces the paging source that feeds pagingLiveData. A sync first runs the pending folder
 * operations and then syncs the current folder, with one queued rerun when further requests arrive
 * meanwhile. Syncs are started by list changes, app foregrounding, network return and WebSocket
 * connection. Mail actions hand item ids to the repositories as Rx work whose result is ignored;
 * results the screen must show come back through LiveData events.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.work.WorkManager
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountById
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.accounts.isPinCodeRequired
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.accounts.isYaani
import com.sysabex.yaaniemail.accounts.currentNonEmptyAccountState
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.extensions.localizedName
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.calendar.CalendarRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.repository.InAppRatingRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.enums.MailListScrolStatus
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.utilities.ResourceProvider
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import events.ConnectivityChange
import events.EventBus
import events.ConnectionEvent
import events.AccessibilityEvent
import events.AppLifecycleEvent
import mail.actions.PushAction
import app.result.FolderCreateState
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.AppLogger
import app.network.api.Result2
import search.AdvancedSearchRequest
import app.ui.SnackbarEvent
import usecases.FetchAndCacheTagsUseCase
import usecases.MailSyncRepository

/**
 * Built for one accountId that never changes; the folder, query and filters change through
 * listOption instead. Most repository work starts here as Rx chains registered with addDisposable,
 * and results reach the screen through the LiveData fields declared at the end of the class.
 */
class MailListViewModel(
    private val accountId: String,
    private val savedStateHandle: SavedStateHandle,
    private val foldersRepository: FoldersRepository,
    private val mailListRepository: MailListRepository,
    private val accountRepository: AccountRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val inAppRatingRepository: InAppRatingRepository,
    private val appointmentRepository: AppointmentRepository,
    private val calendarRepository: CalendarRepository,
    private val resourcesHelper: ResourceProvider,
    private val userBehaviorManager: UserBehaviorManager,
    private val analyticsLogger: AnalyticsLogger,
    private val networkHelper: NetworkMonitor,
    private val fetchAndCacheContactsUseCase: MailSyncRepository,
    private val fetchAndCacheTagsUseCase: FetchAndCacheTagsUseCase,
    private val appConfigRepository: AppConfigRepository,
    private val accountManager: AccountManager
) : BaseViewModel() {

    /**
     * applyListOption reopens this id in the new folder through openMessage, whose doFinally sets
     * it back to null, so each stored id is reopened at most once.
     */
    private var openedFolderId: String? = null //Id of the message to reopen when the list option changes
    /**
     * These two flags collapse overlapping sync requests: a request made while a sync runs only
     * sets pendingResync, and the running chain repeats its pending-operation step.
     */
    private var syncInProgress = false
    private var pendingResync = false
    var selectionMode = false
    /**
     * Handle of the chain last started by syncChanges; it is also registered with addDisposable,
     * and it is disposed before a new chain starts.
     */
    private var syncDisposable: Disposable? = null
    /**
     * Null until the first applyListOption call; currentFolderId, getSearchQuery and
     * getItemFilterOptions read from it and fall back when it is missing.
     */
    private var listOption: AdvancedSearchRequest? = null

    /**
     * The LiveData last added as a source of pagingLiveData, kept so createPagingData and
     * onCleared can remove it.
     */
    private var pagingData: LiveData<PagingData<MailEntity>>? = null
    /**
     * Job scoping the cache of the current pager; it is cancelled when a new pager replaces it.
     */
    private var pagingJob: Job? = null
    // True while every loaded mail is selected (setAllItemsSelected); the more sheet then offers deselect all.
    var isLoadingMore = false

    /**
     * Appointment, config and blocked-list fetches only run for an account logged in at the gateway
     * (a Yaani account; an IMAP account's client has none of these calls). The recovery
     * reminder check is also skipped while a pin code is required.
     */
    init {
        // Kotlin runs property initializers and init blocks in source order, so the properties
        // declared below this block are not yet assigned while it runs; code called from here may
        // only touch them in callbacks that run later.
        AppLogger.info("Initializing $currentClassName for accountId of $accountId")
        accountManager.accountById(accountId).apply {
            if (isYaani()) {
                fetchAppointments()
                fetchAccountSettingsCache()
                if (!accountManager.isPinCodeRequired()) {
                    // With a pin code required, checkLoggedInStatus is not called here, so
                    // isJustLogged stays set.
                    checkLoggedInStatus()
                }
                fetchBlockedEmailList()
            }
        }
        // These calls run for every account type, after the Yaani-only fetches above.
        fetchFolders()
        observeFolderChanges()
        fetchAccountSettings()
        subscribeAccessibilityEvents()
        subscribePushEvents()
        subscribeNetworkEvents()
        subscribeAppLifecycleEvents()

        // This check uses the current non-empty account, which may differ from accountId; the event
        // stream is the gateway's.
        if (accountManager.currentNonEmptyAccountState().isYaani()) {
            subscribeWebSocketStateEvents()
            refreshAppointments()
        }
    }

    private fun checkLoggedInStatus() {
        // The flag is cleared before the reminder is requested, so one login triggers at most one
        // request even if this check runs again.
        if (userBehaviorManager.isJustLogged) {
            userBehaviorManager.forceSetJustLogged(false)
            requestAddRecoveryReminder()
        }
    }

    private fun createPagingData(option: AdvancedSearchRequest) {
        AppLogger.info("creating paging data for $option")
        // Detaching the old source first keeps pages of the previous folder or search from
        // reaching pagingLiveData after the switch.
        pagingData?.let(pagingLiveData::removeSource)
        // The pager is cached in a scope of its own, which stops when the next folder or search
        // replaces it.
        pagingJob?.cancel()
        // Job(parent) makes the new job a child of viewModelScope's job: clearing the ViewModel
        // also cancels it, while cancelling it leaves viewModelScope running.
        val job = Job(viewModelScope.coroutineContext[Job]).also { pagingJob = it }
        val data = mailListRepository.getList(option, disposables).asLiveData()
            .cachedIn(viewModelScope + job)
        // Every PagingData emission is forwarded with postValue and also triggers
        // fetchMailDetailsForFolder for this request's folder, so each refresh of the list asks
        // for details again.
        pagingLiveData.addSource(data) {
            pagingLiveData.postValue(it)
            mailListRepository.fetchMailDetailsForFolder(option.folderId, disposables)
        }
        this.pagingData = data
    }

    private fun refreshAppointments() {
        mailListRepository.startWebSocketEvents()
    }

    private fun subscribeAccessibilityEvents() {
        // Errors on the accessibility stream are ignored; each event is put into
        // accessibilityEvent on the main thread.
        addDisposable(
            EventBus[AccessibilityEvent::class.java].observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accessibilityEvent.value = it }, { })
        )
    }

    private fun subscribeAppLifecycleEvents() {
        addDisposable(
            EventBus[AppLifecycleEvent::class.java]
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // On foreground, syncChanges runs first and returns early when offline or
                    // before any folder is shown; the WebSocket events then start. On background,
                    // they are only paused.
                    if (it == AppLifecycleEvent.Foreground) {
                        AppLogger.debug("App foregrounded, starting or resuming to WebSocket events.")
                        syncChanges()
                        mailListRepository.startWebSocketEvents()
                    } else if (it == AppLifecycleEvent.Background) {
                        AppLogger.debug("App backgrounded, scheduling WebSocket operation abort.")
                        mailListRepository.pauseWebSocketEvents()
                    }
                }
        )
    }

    private fun subscribeNetworkEvents() {
        addDisposable(
            EventBus[ConnectivityChange::class.java].observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only NetworkAvailableEvent starts a sync; other connectivity changes are
                    // ignored, and syncChanges still checks the connection itself.
                    if (it is ConnectivityChange.NetworkAvailableEvent) {
                        AppLogger.debug("Network is available, requesting the mail list again.")
                        syncChanges()
                    }
                })
    }

    private fun fetchAccountSettingsCache() {
        // The result of this fetch, like that of fetchAccountSettings, is not used here, and the
        // empty error handlers swallow any failure.
        addDisposable(appConfigRepository.updateCurrentAccountConfig().subscribe({}, {}))
    }

    private fun fetchAccountSettings() {
        addDisposable(accountRepository.fetchSettings().subscribe({}, {}))
    }

    /**
     * Only push events whose pushAccountId equals this accountId reach pushEvent; errors on the
     * stream are ignored.
     */
    private fun subscribePushEvents() {
        addDisposable(
            EventBus[PushAction::class.java]
                .filter { it.pushAccountId == accountId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pushEvent.value = it }, {})
        )
    }

    /**
     * Calendars are fetched first; then the appointments of every calendar are fetched
     * concurrently through Completable.merge. onErrorComplete turns one calendar's failure into
     * completion, so the others still finish, and with no calendars the merge completes at once.
     */
    private fun fetchAppointments() {
        addDisposable(
            calendarRepository.fetchCalendars()
                .flatMapCompletable { calendars ->
                    calendars.map {
                        appointmentRepository.fetchAppointments(it.id)
                            .doOnSubscribe { }
                            .doOnError { }
                            .doOnComplete {
                                AppLogger.debug("Fetch appointments operation success")
                            }.onErrorComplete()
                    }.let { Completable.merge(it) }
                }.subscribe({}, {})
        )
    }

    /**
     * Used by the bulk mail actions. It subscribes on the io scheduler, ignores both completion
     * and error, and registers the disposable with addDisposable; a caller that must react to an
     * error attaches doOnError first, as blockSenders does.
     */
    private fun Completable.subscribeSilently() {
        addDisposable(
            this.subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    /**
     * The outcome is only logged.
     */
    private fun fetchBlockedEmailList() {
        addDisposable(
            blockSenderRepository.getAllBlockedUsers()
                .subscribe(
                    { AppLogger.debug("fetched blocked email list for accountId: $accountId") },
                    {
                        AppLogger.error(
                            it,
                            "fetched blocked email list for accountId: $accountId"
                        )
                    }
                )
        )
    }

    /**
     * Each folder list the repository emits is written to lastLoadedFolders on the main thread;
     * errors are ignored.
     */
    private fun observeFolderChanges() {
        addDisposable(
            foldersRepository.getFoldersAsFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it }
                .subscribe({
                    lastLoadedFolders.value = it
                }, {})
        )
    }

    /**
     * Syncs the list whenever the WebSocket connection is established.
     */
    private fun subscribeWebSocketStateEvents() {
        // No ConnectionEvent subscription is made when this account's type equals
        // AccountType.JAKARTA.id, so such an account is not resynced on reconnection; a
        // Disconnected event does nothing.
        if (accountManager.accountType(accountId) == AccountType.JAKARTA.id) {
            return
        }
        addDisposable(
            EventBus[ConnectionEvent::class.java].observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        ConnectionEvent.Connected -> {
                            syncChanges()
                        }
                        ConnectionEvent.Disconnected -> {
                            // Ignore
                        }
                    }
                })
    }

    /**
     * This call ignores the result and any error; lastLoadedFolders is filled only by
     * observeFolderChanges.
     */
    fun fetchFolders() {
        addDisposable(
            foldersRepository.fetchFolders().subscribe({
            }, {
            })
        )
    }

    fun getAccountId() = accountId

    /**
     * Folders other than the active one that are supported by [MailFolder].
     */
    fun getFilteredFolders(isDetailPage: Boolean): List<EntityFolder> {
        // Example: with INBOX, SPAM and a user folder loaded and INBOX active, INBOX is dropped,
        // while SPAM and the user folder are kept only if MailFolder.isSupported accepts their
        // ids. Before any folder list has loaded, the result is empty.
        return lastLoadedFolders.value?.filter {
            it.id != activeFolderId(isDetailPage)
                    && MailFolder.isSupported(it.id)
        } ?: emptyList()
    }

    /**
     * On the detail page, the open message's folder wins, falling back to currentFolderId while
     * loadedMessageFolderId has no value.
     */
    private fun activeFolderId(isDetailPage: Boolean) =
        if (isDetailPage) loadedMessageFolderId.value ?: currentFolderId else currentFolderId

    /**
     * Read on each access, so it always follows the request last stored by applyListOption.
     */
    val currentFolderId: String
        get() = listOption?.folderId ?: ""

    /**
     * Called from applyListOption after listOption is replaced, so the check sees the folder being
     * opened; it logs again on every search or filter change made inside spam.
     */
    private fun showSearchAnalytics() {
        if (currentFolderId == MailFolder.getId(MailFolder.SPAM)) {
            analyticsLogger.logEvent(AnalyticsEvent.SPAM_FOLDER_VIEWED)
        }
    }

    /**
     * Contacts are fetched with an argument of 50, and tags are fetched only after contacts
     * finish; both are gateway calls, so only for a Yaani account, as in init.
     */
    fun cacheContacts() {
        if (accountManager.currentNonEmptyAccountState().isYaani()) {
            // Launched in viewModelScope, so both fetches are cancelled if the ViewModel is
            // cleared.
            viewModelScope.launch {
                fetchAndCacheContactsUseCase.fetch(50)
                fetchAndCacheTagsUseCase.fetch()
            }
        }
    }

    /**
     * Whether the sender can be blocked (not blocked yet, in a folder that offers it, not the account itself).
     * Each call creates a new LiveData and a new repository query.
     */
    fun isSenderBlocked(fromAddress: String): LiveData<Boolean> {
        // The folder and account are read at call time, so a LiveData obtained before a folder
        // change keeps the answer for the old folder.
        return blockSenderRepository.canEmailBeBlocked(fromAddress, currentFolderId, accountManager.accountById(accountId))
                .subscribeOn(Schedulers.io())
                .toFlowable()
                .toLiveData()
    }

    /**
     * A null value, before any selection has started, counts as no selection.
     */
    fun hasSelection() = selectionModeEvent.value ?: false

    fun startSelection(initialIds: List<String>) {
        // The ids are set before the mode event, so observers of selectionModeEvent find the
        // selection already filled.
        setSelectedItemIds(initialIds)
        selectionModeEvent.value = true
    }

    fun setSelectedItemIds(ids: List<String>) {
        selectedItemIds.value = ids
    }

    /**
     * Resets the selection.
     */
    fun resetSelection() {
        // showFolder calls this too, so switching folders always ends selection mode.
        selectionModeEvent.value = false
        selectedItemIds.value = emptyList()
        isLoadingMore = false
    }

    fun setFilters(filters: List<ListFilterOption>) {
        // With no listOption yet, copy yields null and applyListOption builds a request from
        // currentFolderId alone, so filters set before any folder is shown are dropped.
        applyListOption(
            listOption?.copy(listFilterOptions = filters)
        )
    }

    /**
     * Clears the item filter options.
     */
    fun clearFilters() {
        applyListOption(
            listOption?.copy(listFilterOptions = emptyList())
        )
        // Unlike setFilters, this also fires folderOpenEvent after the reload.
        folderOpenEvent.value = true
    }

    fun setSearchQuery(searchQuery: String) {
        // Example: if the current query is "invoice", setting "invoice" returns here without a
        // reload or sync, while "Invoice" differs by case and reloads.
        if (searchQuery.equals(getSearchQuery())) {
            AppLogger.info("Ignoring same search query.")
            return
        }
        applyListOption(
            listOption?.copy(searchQuery = searchQuery)
        )
    }

    fun clearSearch() {
        applyListOption(
            listOption?.copy(searchQuery = "")
        )
        // clearSearchEvent fires after the list has reloaded, whereas showFolder fires it before
        // reloading.
        clearSearchEvent.value = true
    }

    /**
     * Opens the given folder and refreshes it.
     */
    fun showFolder(folderId: String) {
        // Reopening the current folder does nothing, not even a refresh; restoreState depends on
        // this check as well.
        if (folderId == currentFolderId) {
            AppLogger.info("Same folder, ignoring reopening.")
            return
        }
        AppLogger.info("showFolder id: $folderId")
        // These events fire before the list changes, while folderShownEvent and the name update
        // come after applyListOption.
        this.folderOpenEvent.value = true
        this.clearSearchEvent.value = true

        resetSelection()
        // A fresh request replaces the old one, so the search query and filters never carry over
        // to another folder.
        applyListOption(
            AdvancedSearchRequest(
                folderId = folderId,
                searchQuery = "",
                listFilterOptions = emptyList()
            )
        )
        folderShownEvent.value = Any()
        setFolderNameById(folderId)
    }

    fun showInbox() {
        showFolder(MailFolder.getId(MailFolder.INBOX))
    }

    fun onScrollToTopClicked() {
        // At the top, the button switches to the inbox, which showFolder ignores when the inbox is
        // already open.
        if (scrollStatus == MailListScrolStatus.TOP) {
            showInbox()
        } else {
            scrollToTopEvent.value = Unit
        }
    }

    fun createFolder(folderName: String) {
        // folderCreateEvent becomes Loading on subscription, then Success with the created state
        // or Failure with the error.
        addDisposable(
            foldersRepository.createFolder(folderName)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { folderCreateEvent.value = Result2.Loading() }
                .subscribe(
                    { folderCreateEvent.value = Result2.Success(it) },
                    { folderCreateEvent.value = Result2.Failure(it) }
                )
        )
    }

    private fun postItemAction(action: MailItemAction) {
        itemActionEvent.value = action
    }

    /**
     * Every action passes through handleItemAction, which can hold back a draft click.
     */
    fun onItemAction(action: MailItemAction) {
        handleItemAction(action)
    }

    @SuppressLint("CheckResult")
    private fun handleItemAction(action: MailItemAction) {
        when (action) {
            is MailItemAction.ItemClick -> {
                // Example: an online tap on a draft whose remoteId still equals its localId shows
                // the draftNotSynced snackbar and is not posted. Offline, or once the two ids
                // differ, the click is posted like any other action.
                if (action.mailEntity.isDrafts && networkHelper.isConnected()) {
                    if (action.mailEntity.remoteId == action.mailEntity.localId) {
                        this.showSnackbar(
                            SnackbarEvent(resourcesHelper.getString(StringResources.draftNotSynced), 0, null)
                        )
                        return
                    }
                }
                postItemAction(action)
            }
            else -> postItemAction(action)
        }
    }

    private fun showSnackbar(event: SnackbarEvent) {
        AppLogger.info("postSnackbarEvent $event")
        snackbarEvent.value = event
    }

    fun startInAppRatingFlow(activity: Activity) {
        // When the review flow completes, inAppRatingEvent carries isFirstLoad as it is at that
        // moment; an error emits nothing.
        addDisposable(
            inAppRatingRepository.startInAppReviewFlow(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ inAppRatingEvent.value = isFirstLoad }, {})
        )
    }

    fun archiveItems(itemIds: List<String>) {
        // Each bulk action below returns at once for an empty list, so no repository call is made,
        // and it passes currentFolderId as the source folder wherever the call takes one.
        if (itemIds.isEmpty()) return
        mailListRepository.moveToTrash(itemIds, currentFolderId).subscribeSilently()
    }

    fun archiveSelection(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.archiveMessages(itemIds, currentFolderId).subscribeSilently()
    }

    fun restoreItems(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.unmarkAsSpam(itemIds).subscribeSilently()
    }

    fun deleteItems(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.permanentlyDeleteMessages(itemIds, currentFolderId).subscribeSilently()
    }

    fun markItemsAsRead(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.updateMessagesLocally(itemIds, currentFolderId).subscribeSilently()
    }

    fun markItemsAsUnread(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.markAsUnread(itemIds, currentFolderId).subscribeSilently()
    }

    fun markItemsAsSpam(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.markAsSpam(itemIds, currentFolderId).subscribeSilently()
    }

    fun flagItems(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.updateMessagesInFolder(itemIds, currentFolderId).subscribeSilently()
    }

    // The repository's archiveMessages runs the unflag operation.
    fun unflagItems(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        mailListRepository.archiveMessages(itemIds, currentFolderId).subscribeSilently()
    }

    fun moveListItemsById(itemIds: List<String>, destinationFolderId: String) {
        if (itemIds.isEmpty()) return
        // Unlike the bulk actions that use subscribeSilently, this one logs errors through
        // AppLogger.
        addDisposable(
            mailListRepository.moveToFolder(itemIds, currentFolderId, destinationFolderId)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { AppLogger.log(it) })
        )
    }

    fun blockSenders(itemIds: List<String>) {
        if (itemIds.isEmpty()) return
        // Loads the entities to collect each remoteId and the first sender's email. Any error in
        // the chain, including one from this mapping, is posted to snackbarErrorEvent with
        // postValue, because the chain runs on the io scheduler.
        mailListRepository.getMessageEntities(itemIds)
            .flatMapCompletable { list ->
                blockSenderRepository.applyCachedOperation(
                    list.map { it.remoteId },
                    list.mapNotNull { it.fromParticipants.first().email })
            }.doOnError { snackbarErrorEvent.postValue(it) }
            .subscribeSilently()
    }

    fun cancelPendingOutboxMails(itemIds: List<String>) {
        val workManager =
            WorkManager.getInstance(resourcesHelper.getContext())
        // Each entity's localId serves as a WorkManager tag, and all work under it is cancelled
        // before the local rows are deleted. loadedMessageFolderId is read while the chain is
        // built, so it must hold a value before this call; if it is null, the NullPointerException
        // is thrown here, before any work is cancelled.
        mailListRepository.getMessageEntities(itemIds)
            .map { entities -> entities.map { it.localId } }
            .flatMapCompletable { tags ->
                Completable.fromAction { tags.forEach { workManager.cancelAllWorkByTag(it) } }
            }.andThen(
                mailListRepository.deleteMessagesLocally(
                    itemIds,
                    loadedMessageFolderId.value
                        ?: throw NullPointerException("MailListViewModel NullPointerException: loadedMessageFolderId.value cannot be NULL")
                )
            ).doOnComplete { AppLogger.debug("Outbox items deleted $itemIds") }
            .doOnError { }.subscribeSilently()
    }

    fun emptyTrash() {
        // Always empties the trash, whichever folder is shown; an empty trash id is logged as an
        // error, and nothing is deleted.
        val folderId = MailFolder.getId(MailFolder.TRASH)
        if (folderId.isNotEmpty()) {
            addDisposable(
                mailListRepository.emptyFolder(folderId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { AppLogger.debug("All mails from folder $currentFolderId where deleted") },
                        { AppLogger.error(it, "Unable to delete mails from folder $currentFolderId") }
                    )
            )
        } else {
            AppLogger.log(ErrorLogException("MailFolder.TRASH type is empty"))
        }
    }

    fun syncChanges(showProgress: Boolean = false) {
        // No sync happens before a folder is shown or when the request has no folder id.
        val option = listOption ?: return
        val folderId = option.folderId ?: return

        // Trash syncs only when showProgress is true. In that case, and when offline, the syncing
        // flag is cleared so no spinner stays on.
        if (MailFolder.isTrash(folderId) && !showProgress) {
            isSyncingLive.value = false
            return
        }
        if (!networkHelper.isConnected()) {
            isSyncingLive.value = false
            return
        }
        // A sync is already running; run it once more when it is done.
        if (syncInProgress) {
            // Example: three calls arrive during a sync; all of them set this single flag, and the
            // running chain repeats its pending-operation step once rather than three times.
            pendingResync = true
            return
        }
        // Reaching this line means no sync is marked in progress, so the previous handle is
        // disposed before a new chain replaces it.
        syncDisposable?.dispose()

        addDisposable(
            mailListRepository.getAllFolderPendingSyncOperation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeatUntil {
                    val resync = pendingResync
                    pendingResync = false
                    !resync
                }
                .doOnComplete {
                    syncInProgress = false
                }.andThen(Completable.defer {
                    // Deferred so the folder is read when this step starts rather than when
                    // syncChanges was called, so a folder opened during the pending-operation step
                    // is the one synced. With showProgress true, the folder sync is skipped.
                    val latestFolderId = listOption?.folderId
                    if (!showProgress && latestFolderId != null && latestFolderId.isNotEmpty()) {
                        mailListRepository.syncFolder(latestFolderId).subscribeOn(Schedulers.io())
                    } else {
                        Completable.complete()
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // syncInProgress is raised on subscription and cleared both when the pending
                    // step completes and in doFinally, so an error or disposal also releases it.
                    isSyncingLive.postValue(true)
                    syncInProgress = true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    isSyncingLive.value = false
                    syncInProgress = false
                }
                .subscribe({
                    AppLogger.debug("synced successfully")
                }, {})
                .also { syncDisposable = it }
        )
    }

    fun onEntityUpdated(entity: MailEntity?) {
        // Does nothing before a list option exists; otherwise it asks the repository for the mails
        // after the given entity, which may be null, under the current request.
        listOption?.let { mailListRepository.fetchMailsAfter(it, entity, disposables) }
    }

    /**
     * Opens the given message within the given folder. The loading state is posted to [mailDetailEvent].
     */
    fun openMessage(messageId: String, folderId: String) {
        // The network state is passed as its value at call time. doFinally clears openedFolderId
        // on success, error or disposal, so a reopen started by applyListOption happens only once.
        addDisposable(
            mailListRepository.getSingleMailItem(
                messageId,
                folderId,
                networkHelper.stateFlow.value
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    openedFolderId = null
                }
                .doOnSubscribe {
                    mailDetailEvent.value = Result2.Loading()
                }.subscribe({
                    mailDetailEvent.value = Result2.Success(it)
                }, {
                    mailDetailEvent.value = Result2.Failure(it)
                })
        )
    }

    fun getItemFilterOptions(): List<ListFilterOption> {
        return listOption?.listFilterOptions ?: emptyList()
    }

    fun getSearchQuery(): String {
        return listOption?.searchQuery ?: ""
    }

    fun isDraftsFolder(): Boolean {
        return currentFolderId == MailFolder.getId(MailFolder.DRAFTS)
    }

    fun isTrashFolder(): Boolean {
        return currentFolderId == MailFolder.getId(MailFolder.TRASH)
    }

    fun isOutboxFolder(): Boolean {
        return currentFolderId == "com.sysabex.yaaniemail.outbox"
    }

    fun isSpecialFolder(): Boolean {
        return currentFolderId == MailFolder.getId(MailFolder.TRASH)
                || currentFolderId == MailFolder.getId(MailFolder.SPAM)
                || currentFolderId == MailFolder.getId(MailFolder.DRAFTS)
                || currentFolderId == MailFolder.getId(MailFolder.OUTBOX)
    }

    fun setRefreshing(refreshing: Boolean) {
        refreshingEvent.value = refreshing
    }

    fun shouldShowSyncBanner(): Boolean {
        val loggedIn = accountManager.isUserLoggedIn()
        // Example: a logged-out user with a pending move operation gets true even when no sync
        // runs, while a logged-in user never gets the banner.
        val syncing = isSyncingLive.value == true || mailListRepository.hasPendingMoveOperations()
        return !loggedIn && syncing
    }

    fun saveState() {
        // These keys must match the ones read in restoreState.
        savedStateHandle.set("lastLoadedFolderId", currentFolderId)
        savedStateHandle.set("selectedItems", selectedItemIds.value)
    }

    fun restoreState() {
        val lastLoadedFolderId = savedStateHandle.get<String>("lastLoadedFolderId")
        val selectedItemIds = savedStateHandle.get<List<String>>("selectedItems")

        // showFolder runs first because it resets the selection, and starting the selection
        // afterwards keeps the restored ids. If the folder is already current, showFolder returns
        // early and only the selection is restored.
        lastLoadedFolderId?.let(::showFolder)
        if (!selectedItemIds.isNullOrEmpty()) {
            startSelection(selectedItemIds)
        }
    }

    private fun applyListOption(newOption: AdvancedSearchRequest?) {
        // A null request, which is what a copy of a missing listOption gives, falls back to one
        // that names only the current folder.
        val mOption = newOption ?: AdvancedSearchRequest(
            folderId = currentFolderId
        )
        AppLogger.info("List option changed! $mOption")
        // A pending reopen uses the new folder id and runs before listOption changes.
        openedFolderId?.let { openMessage(it, mOption.folderId) }
        // listOption must be stored before the steps below, which read it directly or through
        // currentFolderId.
        listOption = mOption
        showSearchAnalytics()
        loadedMessageFolderId.value = mOption.folderId
        // The sync starts before the new pager is created, and both use the request just stored.
        syncChanges()
        createPagingData(mOption)
    }

    fun setLoadedMessageFolderId(folderId: String) {
        AppLogger.debug("loadedMessageFolderId: $folderId")
        loadedMessageFolderId.value = folderId
    }

    fun getLoadedMessageFolderId() = loadedMessageFolderId.value

    fun getLoadedFolderIdEvent() = loadedMessageFolderId

    fun getItemActionEvent(): LiveData<MailItemAction> = itemActionEvent

    fun getSelectedItemIdsEvent() = selectedItemIds

    fun getSelectedItemIds(): List<String> = selectedItemIds.value ?: emptyList()

    fun getRecoveryReminderEvent(): LiveData<Boolean> = recoveryReminderEvent

    fun isSmartRepliesEnabled() = appConfigRepository.isVerificationCaptchaEnabled

    // Offline, the error state shows its primary (no connection) icon.
    fun usePrimaryErrorIcon() = !networkHelper.isConnected()

    // State of the mail list screen (MailListFragment), kept here so it outlives the fragment's view.
    private var composeClickableAfter = 0L
    /**
     * Stored for the screen only; nothing in this class acts on it.
     */
    private var accessibilityEnabled = false
    private var defaultToolbarVisible = true

    /** False for a second after a compose tap, so a double tap opens one composer only. */
    fun isComposeClickable(): Boolean = System.currentTimeMillis() >= composeClickableAfter

    fun setComposeClickable(clickable: Boolean) {
        // Example: false at 10_000 ms blocks compose taps until 11_000 ms, whereas true stores 0,
        // which any current time passes.
        composeClickableAfter = if (clickable) 0L else System.currentTimeMillis() + 1_000L
    }

    fun isAccessibilityEnabled() = accessibilityEnabled

    fun setAccessibilityEnabled(enabled: Boolean) {
        accessibilityEnabled = enabled
    }

    fun setDefaultToolbarVisible(visible: Boolean) {
        defaultToolbarVisible = visible
    }

    fun setAllItemsSelected(selected: Boolean) {
        isLoadingMore = selected
    }

    private val inAppRatingEvent = SingleLiveEvent<Boolean>()

    /** Fires when the in-app rating flow has finished, with whether the screen is still on its first load. */
    fun getInAppRatingEvent(): LiveData<Boolean> = inAppRatingEvent

    /** Deleting in the trash, spam and drafts removes mails for good. */
    fun shouldDeletePermanently(): Boolean =
        isTrashFolder() || isDraftsFolder() || currentFolderId == MailFolder.getId(MailFolder.SPAM)

    override fun onCleared() {
        super.onCleared()
        // Detaches the pager source, disposes the composite that was passed to the repository's
        // list and fetch calls, and then has the repository clear its own state.
        pagingData?.let(pagingLiveData::removeSource)
        disposables.dispose()
        mailListRepository.clear()
    }

    private fun setFolderNameById(folderId: String) {
        // Known MailFolder ids get their localized name. Other ids are looked up in the
        // repository, and the name stays unchanged when the folder is not found or the lookup
        // fails.
        MailFolder.fromId(folderId)?.let { folder ->
            folderName.value = folder.localizedName(resourcesHelper.getContext())
        } ?: getFolderById(folderId) { folder ->
            folder?.let {
                folderName.value = it.name
            }
        }
    }

    private fun getFolderById(folderId: String, result: (EntityFolder?) -> Unit) {
        // An error is turned into a null result, so the callback treats a failed lookup like a
        // missing folder.
        addDisposable(
            foldersRepository.getFolder(folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    result(it)
                }, {
                    result(null)
                })
        )
    }

    private fun requestAddRecoveryReminder() {
        addDisposable(accountRepository.fetchFlag()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a true flag fires the reminder; false and errors emit nothing.
                if (it) {
                    recoveryReminderEvent.value = it
                }
            }, {}))
    }

    /**
     * Backed by the SavedStateHandle under this key, so each value set here is also written to the
     * saved state.
     */
    private val lastLoadedFolders = savedStateHandle.getLiveData<List<EntityFolder>>("lastLoadedFolders")

    val foldersLiveData: LiveData<List<EntityFolder>> = lastLoadedFolders

    val selectionModeEvent = SingleLiveEvent<Boolean>()

    /**
     * Besides being observed, its current value is read directly by activeFolderId,
     * cancelPendingOutboxMails and getLoadedMessageFolderId.
     */
    private val loadedMessageFolderId = SingleLiveEvent<String>()

    val snackbarErrorEvent = SingleLiveEvent<Throwable>()

    /**
     * Returns the selected item ids for this ViewModel.
     */
    private val selectedItemIds = SingleLiveEvent<List<String>>()

    private val itemActionEvent = SingleLiveEvent<MailItemAction>()

    /**
     * Fires when a message has been opened, returns the loading state of the content.
     */
    val mailDetailEvent = SingleLiveEvent<Result2<MailEntity>>()

    /**
     * Provides realtime push events through this event source.
     */
    val pushEvent = SingleLiveEvent<PushAction>()

    /**
     * Fires whenever there is a global accessibility event.
     */
    val accessibilityEvent = SingleLiveEvent<AccessibilityEvent>()

    /**
     * Reports the state of a requested folder creation.
     */
    val folderCreateEvent = SingleLiveEvent<Result2<FolderCreateState>>()

    /**
     * Fires when the search has been cleared on this page.
     */
    val clearSearchEvent = SingleLiveEvent<Any>()

    val folderOpenEvent = SingleLiveEvent<Any>()

    /**
     * Set by syncChanges, and also read by shouldShowSyncBanner.
     */
    private val isSyncingLive = MutableLiveData<Boolean>()

    /**
     * Emits whether a sync is running.
     */
    val folderChangeEvent: LiveData<Boolean> = isSyncingLive

    val snackbarEvent = SingleLiveEvent<SnackbarEvent>()

    val refreshingEvent = MutableLiveData<Boolean>()

    /**
     * Starts empty and changes only through setFolderNameById.
     */
    val folderName = MutableLiveData("")

    /**
     * Read when the in-app rating flow completes; this class never changes it.
     */
    var isFirstLoad = true

    /**
     * Passed to the repository's paging and fetch calls, and disposed in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fed by one source at a time: the pager built in createPagingData.
     */
    val pagingLiveData = MediatorLiveData<PagingData<MailEntity>>()

    val folderShownEvent = SingleLiveEvent<Any>()

    private val recoveryReminderEvent = SingleLiveEvent<Boolean>()

    /**
     * Built once at construction and independent of listOption.
     */
    val pagingFlow = mailListRepository.getListFlow().asLiveData()

    /**
     * onScrollToTopClicked switches to the inbox only while this is TOP.
     */
    var scrollStatus = MailListScrolStatus.TOP

    /**
     * Built once at construction from the repository's count.
     */
    val mailCount: LiveData<Int> =
        mailListRepository.getMailCount().toFlowable().toLiveData()

    /**
     * Read once at construction, so a later change in the pin-code requirement is not reflected
     * here.
     */
    val pinCodeRequired = accountManager.isPinCodeRequired()

    /**
     * Fires when a scroll to top action has been invoked while the list is not at the top.
     */
    private val scrollToTopEvent = SingleLiveEvent<Unit>()

    val scrollToTop: LiveData<Unit> = scrollToTopEvent
}

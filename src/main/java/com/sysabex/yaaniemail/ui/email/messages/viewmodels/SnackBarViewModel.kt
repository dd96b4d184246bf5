/*
 * Converts events published on the app-wide event bus into snack bar messages for the mail screen.
 * The init block subscribes to mail, calendar and mail-action events and to the folder list. All
 * of these are observed on the main thread and registered with addDisposable, so they are tied to
 * the view model's disposables. User mail actions get a message and, when the mail list repository
 * returns message ids for them, an undo action that runs through runUndoMailOperation. Every
 * message goes through postSnackBarEvent, which emits it on snackBarEvents and stacks it so
 * pollPendingSnackBar can hand back the latest one later.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import android.content.Context
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.extensions.folderLabel
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.ResourceProvider
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import events.EventBus
import app.ui.SnackbarAction
import app.ui.SnackbarEvent
import events.CalendarEvent
import mail.actions.MailAction
import events.MailEvent
import logging.AppLogger
import java.util.ArrayDeque
import java.util.Locale
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Folder names come from foldersRepository, performing and undoing mail actions goes through
 * mailListRepository, and resourcesHelper supplies every message string and the context used for
 * folder labels.
 */
class SnackBarViewModel(private val resourcesHelper: ResourceProvider,
                        private val foldersRepository: FoldersRepository,
                        private val mailListRepository: MailListRepository) : BaseViewModel() {

    /**
     * Receives every snack bar built in this class, and only through postSnackBarEvent.
     */
    val snackBarEvents = SingleLiveEvent<SnackbarEvent>()

    /** Every posted snack bar is kept here so the latest one can be polled again later */
    private val pendingSnackBars = ArrayDeque<SnackbarEvent>()

    /**
     * Holds the latest folder list from the repository; handleMessageResult reads its current
     * value to name a move destination and sees null until the first emission arrives.
     */
    private val folderListEvents = SingleLiveEvent<List<EntityFolder>>()

    /**
     * MailEvent is observed by two subscriptions: subscribeMailEvents reacts to Deleted, Moved and
     * Updated, and subscribeAppointmentEvents only to Failed, so each MailEvent reaches both
     * handlers.
     */
    init {
        subscribeMailEvents()
        subscribeCalendarEvents()
        subscribeMessageEvents()
        observeFolderChanges()
        subscribeAppointmentEvents()
    }

    /**
     * Folder ids known to MailFolder resolve to their label; any other folder falls back to its
     * own name, which may be null.
     */
    private fun EntityFolder.getFolderDisplayName(context: Context): String? {
        return MailFolder.fromId(id)?.folderLabel(context) ?: name
    }

    private fun observeFolderChanges() {
        val observable = foldersRepository.getFoldersAsFlowable()
                .observeOn(AndroidSchedulers.mainThread())

        // After an error the stream terminates, so the cached list keeps its last value.
        addDisposable(observable.subscribe({
            folderListEvents.postValue(it)
        }, {
            AppLogger.instance.error(it, "Unable to observe folder changes!")
        }))
    }

    /**
     * Completion of the undo is not reported; an error is logged and shown in a snack bar. A null
     * undo action does nothing.
     */
    private fun runUndoMailOperation(messageIds: List<String>, messageAction: MailAction) {
        val repositoryAction = mailListRepository.undoMessageAction(messageIds, messageAction)
        if (repositoryAction != null) {
            // The undo runs on the IO scheduler, and its error handler runs on the main thread so
            // it can post a snack bar.
            addDisposable(repositoryAction
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // nothing to do on completion
                    }, {
                        AppLogger.instance.error(it, "Unable to undo message action")
                        postSnackBarEvent(SnackbarEvent(resourcesHelper.getString(R.string.something_went_wrong), 0, null))
                    }))
        }
    }

    /**
     * The deque only grows here; pollPendingSnackBar is the only place that removes entries.
     */
    private fun postSnackBarEvent(event: SnackbarEvent) {
        AppLogger.instance.debug("postSnackbarEvent $event")
        pendingSnackBars.add(event)
        snackBarEvents.postValue(event)
    }

    private fun subscribeMailEvents() {
        addDisposable(EventBus.instance.observe(MailEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleMailResult(it)
                }, {
                    AppLogger.instance.error(it, "Unable to process mail events")
                }))
    }

    private fun subscribeMessageEvents() {
        addDisposable(EventBus.instance.observe(MailAction::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleMessageResult(it)
                }, {
                    AppLogger.instance.error(it, "Unable to process message events")
                }))
    }

    private fun subscribeCalendarEvents() {
        addDisposable(EventBus.instance.observe(CalendarEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleCalendarResult(it)
                }, {
                    AppLogger.instance.error(it, "Unable to process calendar events")
                }))
    }

    private fun subscribeAppointmentEvents() {
        addDisposable(EventBus.instance.observe(MailEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleAppointmentResult(it)
                }, {
                    AppLogger.instance.error(it, "Unable to process mail events")
                }))
    }

    /**
     * Each calendar outcome maps to one fixed string, posted with no undo action.
     */
    private fun handleCalendarResult(event: CalendarEvent) {
        when (event) {
            CalendarEvent.Created -> eventCreated()
            CalendarEvent.Cancelled -> eventCancelled()
            CalendarEvent.Deleted -> eventDeleted()
            CalendarEvent.Moved -> eventMoved()
            CalendarEvent.Responded -> eventResponded()
            CalendarEvent.Updated -> eventUpdated()
        }
    }

    /**
     * Failed, ClearState and LogState post nothing here; Failed is reported by
     * handleAppointmentResult instead.
     */
    private fun handleMailResult(event: MailEvent) {
        when (event) {
            is MailEvent.Deleted -> {
                mailDeleted()
            }

            is MailEvent.Moved -> {
                mailMoved()
            }

            is MailEvent.Updated -> {
                mailUpdated()
            }

            is MailEvent.Failed -> {
            }

            is MailEvent.ClearState, is MailEvent.LogState -> Unit
        }
    }

    /**
     * Actions not triggered by the user are ignored. For the rest, the message is built first, and
     * any action type not listed returns before the repository is asked for undo ids.
     */
    private fun handleMessageResult(event: MailAction) {
        if (!event.isUserAction) {
            return
        }

        // For MoveMessages the destination id is looked up in the cached folder list; if the list
        // has not arrived or has no folder with that id, an empty string fills the placeholder.
        // BlockSender names only the first address of listOfEmails.
        val message = when (event) {
            is MailAction.MoveMessages ->
                String.format(
                        Locale.getDefault(),
                        resourcesHelper.getString(R.string.mail_action_move),
                        folderListEvents.value?.firstOrNull { folder -> folder.id == event.destinationFolderId }
                                ?.getFolderDisplayName(resourcesHelper.getContext()) ?: ""
                )
            is MailAction.MoveToSpam -> mailMovedToSpam()
            is MailAction.MoveSpamToInbox -> mailMovedFromSpamToInbox()
            is MailAction.MoveToTrash -> mailMovedToTrash()
            is MailAction.PermanentDelete -> mailPermanentlyDeleted()
            is MailAction.BlockSender ->
                String.format(
                        Locale.getDefault(),
                        resourcesHelper.getString(R.string.block_sender_message),
                        event.listOfEmails.firstOrNull()
                )
            else -> return
        }

        // A non-null id list is what makes the action undoable; those ids and this event are
        // captured for the undo.
        val messageIds = mailListRepository.handleMessageEvent(event)
        var action: SnackbarAction? = null
        if (messageIds != null) {
            val title = resourcesHelper.getString(R.string.action_undo)
            // Captured as a lambda, so the undo runs only when the snack bar action is clicked.
            val onClicked = { runUndoMailOperation(messageIds, event) }
            action = SnackbarAction(title, onClicked)
        }
        // Undoable or not, every listed user action produces exactly one snack bar.
        val snackBarEvent = SnackbarEvent(message, 0, action)
        postSnackBarEvent(snackBarEvent)
    }

    private fun handleAppointmentResult(event: MailEvent) {
        when (event) {
            is MailEvent.Failed -> {
                appointmentFailed()
            }

            is MailEvent.Deleted, is MailEvent.Moved, is MailEvent.Updated,
            is MailEvent.ClearState, is MailEvent.LogState -> {
            }
        }
    }


    /**
     * Any failed MailEvent is reported with the event creation error string and no action.
     */
    private fun appointmentFailed() {
        val message = resourcesHelper.getString(R.string.event_create_error)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    /**
     * The mail and calendar helpers from here on build a fixed message and post it immediately
     * without an action.
     */
    private fun mailUpdated() {
        val message = resourcesHelper.getString(R.string.message_read)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun mailMoved() {
        val message = resourcesHelper.getString(R.string.message_move)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun mailDeleted() {
        val message = resourcesHelper.getString(R.string.message_delete)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventUpdated() {
        val message = resourcesHelper.getString(R.string.event_update)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventResponded() {
        val message = resourcesHelper.getString(R.string.event_rsvp)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventMoved() {
        val message = resourcesHelper.getString(R.string.event_moved)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventDeleted() {
        val message = resourcesHelper.getString(R.string.event_deleted)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventCancelled() {
        val message = resourcesHelper.getString(R.string.event_cancelled)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    private fun eventCreated() {
        val message = resourcesHelper.getString(R.string.event_created)
        postSnackBarEvent(SnackbarEvent(message, 0, null))
    }

    /**
     * These four helpers return the text rather than posting it, because handleMessageResult still
     * has to attach the undo action before posting.
     */
    private fun mailPermanentlyDeleted(): String {
        return resourcesHelper.getString(R.string.delete_mail_permanently_snackbar_message)
    }

    private fun mailMovedToTrash(): String {
        return resourcesHelper.getString(R.string.delete_mail_snackbar_message)
    }

    private fun mailMovedToSpam(): String {
        return resourcesHelper.getString(R.string.move_to_spam_snackbar_message)
    }

    private fun mailMovedFromSpamToInbox(): String {
        return resourcesHelper.getString(R.string.move_from_spam_snackbar_message)
    }

    /**
     * Removes the most recently posted event even when it is then withheld. An empty deque, or a
     * latest event whose isVisible is false, gives null, and older entries stay queued.
     */
    fun pollPendingSnackBar(): SnackbarEvent? {
        val pendingSnackBar = pendingSnackBars.pollLast() ?: return null
        if (!pendingSnackBar.isVisible) {
            return null
        }
        return pendingSnackBar
    }
}

/*
 * Turns app-wide send, calendar and message events into snackbar events, using the current folder
 * list to name the folder in "moved" messages. The init block starts every subscription; each
 * handler maps its event to a localized string and hands it to postSnackbarEvent.
 * postSnackbarEvent both appends the event to pendingEvents and posts it to snackBarEvents, so the
 * UI can observe live events or pull the queued ones later. For message events that
 * UndoActionFactory can reverse, the snackbar gets an undo action that runs messageInteractor.undo
 * in appScope.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import logging.AppLogger
import folders.FolderInfo
import snackbar.SnackbarAction
import snackbar.SnackbarEvent
import resources.StringRes
import android.annotation.SuppressLint
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.interaction.UndoActionFactory
import com.sysabex.yaaniemail.mails.ui.email.messages.storage.UndoMessageCache
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import events.CalendarEvent
import events.MessageEvent
import events.MessageEventFilter
import events.SendEvent
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import analytics.AnalyticsTracker
import io.reactivex.android.schedulers.AndroidSchedulers

class SnackBarManager(
  private val resourcesHelper: ResourcesHelper,
  private val foldersRepository: FoldersRepository,
  private val messageInteractor: MessageInteractor,
  private val folderInfo: FolderInfo,
  private val appScope: CoroutineScope,
  private val undoMessageCache: UndoMessageCache
) {
  /**
   * Push channel for the UI; it receives every event that is also queued in pendingEvents.
   */
  private val snackBarEvents = ObservableLiveData<SnackbarEvent>()
  /**
   * Latest list from the folder stream, read by getFolderName when a Moved event needs a folder
   * name.
   */
  private val folders = ObservableLiveData<List<EntityFolder>>()
  /**
   * add appends at the tail and takePendingSnackbarEvent removes with pollLast, so the newest
   * event comes out first: after posting A then B, B is taken before A.
   */
  private val pendingEvents = ArrayDeque<SnackbarEvent>()


  /**
   * Subscriptions start as soon as the manager is built, so events arrive without any extra start
   * call.
   */
  init {
    subscribeToCalendarEvents()
    subscribeToMessageEvents()
    subscribeToFolders()
    subscribeToMailEvents()

  }

  /**
   * Every snackbar passes through here, which keeps the queue and the live data in step.
   */
  private fun postSnackbarEvent(snackbarEvent: SnackbarEvent) {
    AppLogger.debug("postSnackbarEvent $snackbarEvent")
    pendingEvents.add(snackbarEvent)
    snackBarEvents.post(snackbarEvent)
  }

  /**
   * The when has no else branch, so adding a new SendEvent subtype fails to compile until it gets
   * a string here.
   */
  private fun showMailEventSnackbar(mailEvent: SendEvent) {
    val text = when (mailEvent) {
      is SendEvent.Sent -> resourcesHelper.getString(StringRes.mailSent)
      is SendEvent.Failed -> resourcesHelper.getString(StringRes.sendFailed)
      is SendEvent.Scheduled -> resourcesHelper.getString(StringRes.sendScheduled)
      is SendEvent.DraftSaved -> resourcesHelper.getString(StringRes.draftSaved)
      is SendEvent.Queued -> resourcesHelper.getString(StringRes.sendQueued)
      is SendEvent.Cancelled -> resourcesHelper.getString(StringRes.sendCancelled)
    }
    postSnackbarEvent(SnackbarEvent(text, 0))
  }

  /**
   * All calendar outcomes are plain notices posted with a null action, so none offers undo.
   */
  private fun showCalendarEventSnackbar(event: CalendarEvent) {
    when (event) {
      CalendarEvent.EventUpdated ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventUpdated), 0, null))

      CalendarEvent.EventCreated ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventCreated), 0, null))

      CalendarEvent.EventUpdateFailed ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventUpdateFailed), 0, null))

      CalendarEvent.EventCreateFailed ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventCreateFailed), 0, null))

      CalendarEvent.EventDeleted ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventDeleted), 0, null))

      CalendarEvent.EventDeleteFailed ->
        postSnackbarEvent(SnackbarEvent(resourcesHelper.getString(StringRes.calendarEventDeleteFailed), 0, null))
    }

  }

  private fun showMessageEventSnackbar(event: MessageEvent) {
    // Events rejected by the filter end here and produce neither a snackbar nor undo-cache
    // changes.
    if (!MessageEventFilter.shouldShow(event)) {
      return
    }

    val message: String? = when (event) {
      is MessageEvent.MarkedAsSpam -> resourcesHelper.getString(StringRes.messagesMarkedAsSpam)
      is MessageEvent.Restored -> resourcesHelper.getString(StringRes.messagesRestored)
      is MessageEvent.Deleted -> resourcesHelper.getString(StringRes.messagesDeleted)
      is MessageEvent.Archived -> resourcesHelper.getString(StringRes.messagesArchived)
      is MessageEvent.Moved -> {
        // The name comes from whatever folder list was last posted into folders.
        val folderName = foldersRepository.getFolderName(folders, event.folderId())
        resourcesHelper.getFormattedString(
          StringRes.messagesMovedToFolder,
          folderName
        )
      }

      is MessageEvent.Blocked -> resourcesHelper.getFormattedString(StringRes.addressesBlocked, *event.addresses().m0())
      is MessageEvent.Read -> null
      is MessageEvent.Unflagged -> null
      is MessageEvent.Unpinned -> null
      is MessageEvent.Unread -> null
      is MessageEvent.Flagged -> null
      is MessageEvent.Pinned -> null
    }

    // Read, unread, flag and pin changes map to null above, so only the remaining events reach a
    // snackbar.
    if (message != null) {
      showMessageSnackbar(
        event = event,
        message = message
      )
    }

  }

  @SuppressLint("CheckResult")
  private fun subscribeToMailEvents() {
    // The observeOn step moves delivery to the main thread, and any stream error is only logged.
    AnalyticsTracker.observe(SendEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .S(
        { mailEvent -> handleMailEvent(mailEvent) },
        { error -> logMailEventError(error) }
      )
  }

  private fun logMailEventError(error: Throwable) {
    AppLogger.e(error, "Unable to process mail events")
  }

  @SuppressLint("CheckResult")
  private fun subscribeToCalendarEvents() {
    // Same pattern as the send events: delivery on the main thread, errors logged.
    AnalyticsTracker.observe(CalendarEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .S(
        { calendarEvent -> handleCalendarEvent(calendarEvent) },
        { error -> logCalendarEventError(error) }
      )
  }

  private fun handleCalendarEvent(calendarEvent: CalendarEvent) {
    showCalendarEventSnackbar(calendarEvent)
  }

  private fun logCalendarEventError(error: Throwable) {
    AppLogger.e(error, "Unable to process calendar events")
  }

  @SuppressLint("CheckResult")
  private fun subscribeToMailNotifications() {
    AnalyticsTracker.observe(SendEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .S(
        { mailEvent -> handleMailNotification(mailEvent) },
        { error -> logMailNotificationError(error) }
      )
  }

  private fun logMailNotificationError(error: Throwable) {
    AppLogger.e(error, "Unable to process mail events")
  }

  @SuppressLint("CheckResult")
  private fun subscribeToMessageEvents() {
    // Every MessageEvent goes through handleMessageEvent, which relies on showMessageEventSnackbar
    // for filtering.
    AnalyticsTracker.observe(MessageEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .S(
        { messageEvent -> handleMessageEvent(messageEvent) },
        { error -> logMessageEventError(error) }
      )
  }

  private fun logMessageEventError(error: Throwable) {
    AppLogger.e(error, "Unable to process message events")
  }

  private fun handleMessageEvent(messageEvent: MessageEvent) {
    showMessageEventSnackbar(messageEvent)
  }

  private fun handleMailEvent(mailEvent: SendEvent) {
    showMailEventSnackbar(mailEvent)
  }

  private fun handleMailNotification(mailEvent: SendEvent) {
    showMailEventSnackbar(mailEvent)
  }

  private fun showMessageSnackbar(event: MessageEvent, message: String) {
    // A null result means the event can't be reversed; the snackbar is then posted with no action
    // and the undo cache is left alone.
    val undoAction = UndoActionFactory.create(event, folderInfo)

    val action = undoAction?.let { action ->

      if (event is MessageEvent.Deleted
        || event is MessageEvent.Archived
        || event is MessageEvent.MarkedAsSpam
        || event is MessageEvent.Moved
      ) {
        val messageIds = event.messageIds()

        messageIds.forEach { messageId ->
          appScope.launch {
            undoMessageCache.markUndone(messageId)
          }
        }
      }

      // The lambda captures this MailAction, so a tap reverses exactly the action this snackbar
      // describes.
      SnackbarAction(resourcesHelper.getString(StringRes.undo)) { launchUndoAction(action) }
    }

    postSnackbarEvent(SnackbarEvent(message, 0, action))
  }

  private fun launchUndoAction(action: MailAction) {
    // launch returns at once, so the click handler doesn't wait for the undo to finish.
    appScope.launch {
      messageInteractor.undo(action)
    }
  }

  @SuppressLint("CheckResult")
  private fun subscribeToFolders() {
    // Each list the repository emits replaces the contents of folders, and errors are only logged.
    foldersRepository.observeFolders()
      .H(AndroidSchedulers.mainThread())
      .U(
        { fetchedFolders -> folders.post(fetchedFolders) },
        { error -> logFoldersError(error) }
      )
  }

  private fun logFoldersError(error: Throwable) {
    AppLogger.e(error, "Unable to observe folder changes!")
  }


  // Returns the newest still active event; inactive ones on top of the queue are dropped.
  fun takePendingSnackbarEvent(): SnackbarEvent? {
    // Each pass takes one element with pollLast. It is returned if the x0() element is active;
    // otherwise it is discarded and the loop checks again.
    while (pendingEvents.isNotEmpty()) {
      if (pendingEvents.x0().isActive()) {
        return pendingEvents.pollLast()
      } else {
        pendingEvents.pollLast()
      }
    }
    // Reached when the deque was empty or held no active event; in the second case every element
    // has been removed.
    return null
  }

  /**
   * Returns the same instance every time, so all observers share one event stream.
   */
  fun getSnackBarEvents(): ObservableLiveData<SnackbarEvent> = snackBarEvents
}

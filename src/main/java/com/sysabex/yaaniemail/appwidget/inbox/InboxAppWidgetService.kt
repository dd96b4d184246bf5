/*
 * Supplies the rows of the inbox home-screen widget. The platform gets a WidgetItemFactory from
 * onGetViewFactory. On each onDataSetChanged the factory reads the widget's account id preference
 * and, when the id has changed, subscribes to that account's inbox messages. Each emitted list is
 * mapped to view items, swapped into items under a lock and followed by a widget data-changed
 * notification. getCount and getViewAt then render the list plus one trailing loading row, and the
 * scope and its subscription live until onDestroy.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.getStringPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow
import logging.AppLogger
import org.koin.java.KoinJavaComponent.getKoin
import io.reactivex.schedulers.Schedulers

class InboxAppWidgetService : RemoteViewsService() {


    /**
     * Layout and view ids used by the two row layouts, and the extra keys that fill-in intents
     * carry into the widget's click template; the delete button carries the mail id under a
     * different key from the row's open click.
     */
    companion object {
        val LAYOUT_ID = LayoutIds.inboxWidgetItem
        val LOADING_ITEM_LAYOUT_ID = LayoutIds.inboxWidgetLoadingItem
        val CLOSE_BUTTON = ViewIds.closeButton
        val IMAGE_HOLDER_ID = ViewIds.imageHolder
        val DELETE_ID = ViewIds.delete
        val FROM_ID = ViewIds.from
        val DATE_ID = ViewIds.date
        val MESSAGE_BOLD_TEXT_ID = ViewIds.messageBoldText
        val MESSAGE_NORMAL_TEXT_ID = ViewIds.messageNormalText

        const val WIDGET_ITEM_POSITION_EXTRA = "widgetItemInboxPosition"
        const val WIDGET_ITEM_MAIL_ID_EXTRA = "widgetInboxItemMailId"
        const val WIDGET_ITEM_MAIL_ID_EXTRA_DEL = "widgetInboxItemMailIdDel"
        const val WIDGET_ITEM_FOLDER_ID_EXTRA = "widgetInboxFolderId"
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
            WidgetItemFactory(applicationContext)

    /**
     * The list in items is written from the main thread in updateList and read by getCount and
     * getViewAt on the host's binder threads, so every access is synchronized on the list itself.
     */
    class WidgetItemFactory(private val context: Context) : RemoteViewsFactory, CoroutineScope {

        // With SupervisorJob, a failed child job leaves the scope usable for later
        // startObserveMails calls; Main.immediate makes updateList run on the main thread.
        override val coroutineContext = SupervisorJob() + Dispatchers.Main.immediate

        private var observeJob: Job? = null
        // Account whose mails are currently observed; null when none is, so the next
        // onDataSetChanged with any id starts observing.
        private var lastAccountId: String? = null
        private val items = mutableListOf<InboxAppWidgetViewItem>()

        // Null lets the host show its default loading view.
        override fun getLoadingView(): RemoteViews? = null

        // Positions below items.size render a mail row; any other position, normally the extra
        // last one from getCount, renders the loading layout. With three mails, positions 0 to 2
        // are mail rows and position 3 is the loading row. The list may change between getCount
        // and getViewAt, so a missing item falls back to that layout instead of throwing.
        override fun getViewAt(position: Int): RemoteViews {
            val item = synchronized(items) { items.getOrNull(position) }
            if (item != null) {
                return RemoteViews(context.packageName, LAYOUT_ID).apply {
                    val from = MessageHelper.getDisplayableListParticipantsName(item.mail.fromParticipants)
                    val dateTime = item.dateTime

                    // Merged into the template pending intent when the row's image holder is
                    // tapped, identifying the mail by remote id and folder.
                    val clickFillIntent = Intent().apply {
                        putExtra(WIDGET_ITEM_MAIL_ID_EXTRA, item.mail.remoteId)
                        putExtra(WIDGET_ITEM_FOLDER_ID_EXTRA, item.mail.folderId)
                    }
                    val delClickFillIntent = Intent().apply {
                        putExtra(WIDGET_ITEM_MAIL_ID_EXTRA_DEL, item.mail.remoteId)
                    }

                    setTextViewText(FROM_ID, from)
                    setTextViewText(DATE_ID, dateTime)
                    setTextViewText(MESSAGE_BOLD_TEXT_ID, item.mail.subject)
                    setTextViewText(MESSAGE_NORMAL_TEXT_ID, item.mail.firstLine)


                    setOnClickFillInIntent(DELETE_ID, delClickFillIntent)
                    setOnClickFillInIntent(IMAGE_HOLDER_ID, clickFillIntent)
                }
            } else {
                return RemoteViews(context.packageName, LOADING_ITEM_LAYOUT_ID).apply {
                    // The loading row passes only its position to the close button's click.
                    val clickFillIntent = Intent().apply {
                        putExtra(WIDGET_ITEM_POSITION_EXTRA, position)
                    }
                    setOnClickFillInIntent(CLOSE_BUTTON, clickFillIntent)
                }
            }
        }

        // Ids are plain positions and hasStableIds is false, because updateList replaces the whole
        // list on each change.
        override fun getItemId(position: Int): Long = position.toLong()
        // Matches the two layouts getViewAt can return.
        override fun getViewTypeCount(): Int = 2
        override fun hasStableIds(): Boolean = false
        // Cancelling the parent job also cancels observeJob; the scope cannot launch anything
        // afterwards.
        override fun onDestroy() = coroutineContext.cancel()
        // One extra trailing row rendered with the loading item layout
        override fun getCount(): Int = synchronized(items) { items.size + 1 }
        override fun onCreate() {}

        // A null preference stops observing, a new id restarts it, and the same id keeps the
        // running subscription, so repeated refreshes for one account do not resubscribe.
        override fun onDataSetChanged() {
            val currAccountId = context.getStringPreference("inboxWidgetPrefsAccountId")
            if (currAccountId == null) {
                lastAccountId = null
                observeJob?.cancel()
                AppLogger.instance.log("Widget inbox onDataSetChanged canceling observe accountId is null")
            } else if (currAccountId != lastAccountId) {
                lastAccountId = currAccountId
                startObserveMails(currAccountId)
            } else {
                AppLogger.instance.log("Widget inbox onDataSetChanged skipped, same accountId: $currAccountId")
            }
        }

        private fun startObserveMails(accountId: String) {
            AppLogger.instance.log("Widget inbox onDataSetChanged accountId: $accountId")
            // Each account has its own Koin scope; without one (for example, the account is not
            // set up yet) nothing is observed, and lastAccountId is cleared, so a later refresh
            // for the same id tries again.
            val scope = getKoin().getScopeOrNull(accountId)
            if (scope != null) {
                val mailListRepository: MailListRepository = scope.get()
                val folderRepository: FoldersRepository = scope.get()
                val dateTimeProvider: DateTimeProvider = scope.get()
                // Cancel the previous account's subscription before replacing the job so two
                // accounts never feed updateList at once.
                observeJob?.cancel()
                // The folders result only starts the chain: it is replaced by the inbox folder id,
                // then flatMapPublisher switches to that folder's message stream. subscribeOn
                // moves subscription to the io scheduler, while onEach runs in this scope on the
                // main thread.
                observeJob = folderRepository.getAllFolders()
                        .subscribeOn(Schedulers.io())
                        .map { MailFolder.folderIdOf(MailFolder.INBOX) }
                        .flatMapPublisher { folderId ->
                            mailListRepository.getMessagesByFolder(folderId)
                        }
                        .asFlow()
                        .onEach { mails -> updateList(mails, dateTimeProvider) }
                        .launchIn(this)
            } else {
                AppLogger.instance.log("There is no scope for accountId: $accountId")
                lastAccountId = null
                observeJob?.cancel()
            }
        }

        // All mails are mapped, with their dates formatted, outside the lock. The contents are
        // then swapped in one synchronized block, so a reader sees the old list or the new one,
        // never a half-filled one. The notification afterwards makes the host reload the rows.
        private fun updateList(mails: List<MailEntity>, dateTimeProvider: DateTimeProvider) {
            AppLogger.instance.log("Widget inbox updateList: ${mails.size}")
            val resultItems = mails.map { it.toViewItem(dateTimeProvider, context) }
            synchronized(items) {
                items.clear()
                items.addAll(resultItems)
            }
            InboxAppWidget.notifyAppWidgetViewDataChanged(context)
        }

    }
}

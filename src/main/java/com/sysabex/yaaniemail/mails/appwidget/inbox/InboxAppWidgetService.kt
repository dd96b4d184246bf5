/*
 * Supplies the rows of the inbox home-screen widget's list. onDataSetChanged reads the chosen
 * widget account id from AppStorage and starts observing that account's inbox only when the id
 * differs from the last one. The observation loads folders, looks up the inbox folder id, streams
 * mail pages from the repository and collects them as a flow on the main dispatcher. Each emission
 * replaces the shared items list under a lock and asks the widgets to refresh. getCount and
 * getViewAt read that list to build one RemoteViews per mail plus a trailing footer row.
 */
package com.sysabex.yaaniemail.mails.appwidget.inbox

import folders.FolderInfo
import com.sysabex.yaaniemail.db.entities.MailItem
import logging.AppLogger
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.mails.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import resources.IdRes
import resources.LayoutRes
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow
import io.reactivex.schedulers.Schedulers

class InboxAppWidgetService : RemoteViewsService() {

    companion object {

    }

    /**
     * A new factory is built on each call, each with its own items list, observation job and
     * coroutine scope; it gets the application context rather than the service.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetItemFactory(applicationContext)
    }

    class WidgetItemFactory(
        private val context: Context
    ) : RemoteViewsFactory, CoroutineScope {

        /**
         * SupervisorJob keeps one failed child from cancelling the whole scope, so a later
         * observeMails can still launch. Main.immediate makes updateList run on the main thread,
         * while getCount and getViewAt may be called from another thread, hence the locks on
         * items.
         */
        override val coroutineContext: CoroutineContext =
            SupervisorJob() +
                    Dispatchers.Main.immediate


        /**
         * Items are mapped before the lock is taken, so the lock covers only the clear and refill
         * and readers never see a half-filled list; the widget update is requested after the lock
         * is released.
         */
        private fun updateList(newList: List<MailItem>, dateTimeProvider: DateTimeProvider) {
            AppLogger.d("Widget inbox updateList: ${newList.size}")
            val newItems = newList.map { MailListItemMapper.toWidgetItem(it, dateTimeProvider, context) }
            synchronized(items) {
                items.clear()
                items.addAll(newItems)
            }
            InboxAppWidget.Companion.updateWidgets(context)
        }

        /**
         * Shared between updateList and the RemoteViewsFactory callbacks; every read and write
         * synchronizes on the list itself.
         */
        private val items: MutableList<MailListItem> = mutableListOf()
        private var observeJob: Job? = null
        /**
         * Id whose inbox is being observed; null means nothing is observed, so the next
         * onDataSetChanged with any id starts a new observation.
         */
        private var lastAccountId: String? = null

        private fun observeMails(accountId: String) {

            AppLogger.d("Widget inbox onDataSetChanged accountId: ${LogFormatter.formatForLog(accountId)}")
            val scope = eb.a_2.a().getScopeOrNull(accountId)
            // No scope for the account: the old observation stops and lastAccountId is cleared,
            // so the next onDataSetChanged tries this id again.
            if (scope == null) {
                AppLogger.d("There is no scope for accountId:${LogFormatter.formatForLog(accountId)}")
                lastAccountId = null
                observeJob?.cancel()
                return
            }
            val mailListRepository: MailListRepository = scope.get()
            val foldersRepository: FoldersRepository = scope.get()
            val dateTimeProvider: DateTimeProvider = scope.get()
            val folderInfo: FolderInfo = scope.get()

            // The previous observation is cancelled before a new one starts, so emissions for an
            // older account cannot overwrite the list.
            observeJob?.cancel()

            // The folders result itself is ignored; its arrival only triggers the inbox id lookup
            // through folderInfo. 10 is passed to getMailsByFolderPaged, and each emitted list
            // replaces the whole widget list. The job runs in this factory's scope, so onDestroy
            // stops it too.
            observeJob = foldersRepository
                .getFolders()
                .I(Schedulers.io())
                .map { folderInfo.getFolderId(FolderType.INBOX) }   // 1. Folder ID bul
                .flatMapPublisher { folderId -> mailListRepository.getMailsByFolderPaged(folderId, 10) }  // 2. Sayfayı çek
                .let { single ->
                    single.asFlow() // RxJava → Flow
                }.onEach { list ->
                    updateList(list, dateTimeProvider)
                }.launchIn(this)
        }

        override fun onCreate() {

        }

        /**
         * A null stored id stops observation but leaves the items already held on screen. The same
         * id again keeps the running observation and its current list untouched.
         */
        override fun onDataSetChanged() {

            val storage: AppStorage =
                eb.a_2.a().get()
            val homeAccountId: String? = storage.getInboxWidgetAccountIdState.value
            if (homeAccountId == null) {
                lastAccountId = null
                observeJob?.cancel();
                AppLogger.d("Widget inbox onDataSetChanged canceling observe accountId is null")
                return;
            }
            if (homeAccountId != lastAccountId) {
                lastAccountId = homeAccountId;
                observeMails(homeAccountId)
            } else {
                AppLogger.d("Widget inbox onDataSetChanged skipped, same accountId: $homeAccountId")
            }
        }

        /**
         * Cancelling the context cancels the SupervisorJob and with it observeJob and any other
         * child launched in this scope.
         */
        override fun onDestroy() {
            coroutineContext.cancel()
        }

        /**
         * The extra one is the footer row: with 10 mails getCount returns 11, and position 10 gets
         * the footer.
         */
        override fun getCount(): Int = synchronized(items) { items.size + 1 }

        override fun getViewAt(position: Int): RemoteViews {

            // The item is read under the lock; if the list shrank between getCount and this call,
            // the missing position also falls back to the footer.
            val item = synchronized(items) { items.getOrNull(position) }
            // Listenin sonundaki ek satır
            if (item == null) {
                val removeView = RemoteViews(context.packageName, LayoutRes.item_inbox_widget_footer)
                // Fill-in intents are merged into the list's pending intent template on click;
                // this one adds only the row position.
                val removeIntent = Intent().apply {
                    putExtra("widgetItemInboxPosition", position)
                }
                removeView.setOnClickFillInIntent(IdRes.layout_widget_footer, removeIntent)
                return removeView
            }

            val views = RemoteViews(context.packageName, LayoutRes.item_inbox_widget_mail)
            val participantsLabel =
                MessageHelper.buildParticipantsLabel(item.mail.participants)
            val subject = item.subject
            // A row tap sends the mail id and folder id, while the delete button sends only the
            // mail id under its own key, so the receiver can tell the two clicks apart by extra
            // name.
            val intent = Intent().apply {
                putExtra("widgetInboxItemMailId", item.mail.mailId)
                putExtra("widgetInboxFolderId", item.mail.folderId)
            }
            val intentDel = Intent().apply {
                putExtra("widgetInboxItemMailIdDel", item.mail.mailId)
            }
            views.setTextViewText(
                IdRes.tv_widget_participants,
                participantsLabel
            )
            views.setTextViewText(IdRes.tv_widget_subject, subject)
            views.setTextViewText(
                IdRes.tv_widget_title,
                item.mail.title
            )
            views.setTextViewText(IdRes.tv_widget_summary, item.mail.summary)
            views.setOnClickFillInIntent(IdRes.btn_widget_delete, intentDel)
            views.setOnClickFillInIntent(IdRes.layout_widget_item, intent)
            return views
        }

        override fun getLoadingView(): RemoteViews? = null

        /**
         * Two layouts are used: the mail row and the footer.
         */
        override fun getViewTypeCount(): Int = 2

        /**
         * Ids are plain positions and hasStableIds is false, so the host does not match rows
         * across list replacements.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun hasStableIds(): Boolean = false
    }
}

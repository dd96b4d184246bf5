/*
 * Runs the inbox home-screen widget. It builds the layout with a compose button, a list fed by
 * InboxAppWidgetService, and a broadcast template that sends row clicks back to onReceive.
 * onReceive acts on the action and extras: it moves a mail to trash through the account-scoped
 * MailListRepository, or it selects the account and opens MailListActivity. Update broadcasts with
 * a logout or reconfigure extra swap the layout. Moves, enables and updates end with
 * notifyAppWidgetViewDataChanged, which makes the lists reload.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Build
import android.widget.RemoteViews
import androidx.core.content.edit
import androidx.core.net.toUri
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.utils.extensions.defaultPreferences
import logging.AppLogger
import org.koin.java.KoinJavaComponent.getKoin
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class InboxAppWidget : AppWidgetProvider() {
    /**
     * Action set on the list's click template; onReceive handles row clicks only when they carry
     * this action.
     */
    private val updateItemAction = "UPDATE_ITEM"

    /**
     * Stores the account as the last selected one in AccountManager; a null id leaves the
     * selection unchanged.
     */
    private fun selectAccount(loggedInAccountId: String?) {
        loggedInAccountId?.let { accountId ->
            getKoin().get<AccountManager>().setLastSelectedAccountId(accountId)
        }
    }


    /**
     * Handles a delete click by moving the mail to the trash folder rather than removing it
     * outright. Nothing happens unless both the mail id extra and an account id are present.
     */
    private fun handleDeleteIntent(intent: Intent, context: Context) {
        val widgetMailItemId = intent.getStringExtra("widgetInboxItemMailIdDel")
        val accountId = getAccountId(context)
        if (accountId != null && widgetMailItemId != null) {
            AppLogger.d("onReceive inbox widget delete widgetMailItemId: $widgetMailItemId")
            moveListItemById(context, accountId, widgetMailItemId, MailFolder.toFolderId(MailFolder.TRASH))
        }
    }


    /**
     * Moves one mail from the inbox into folderId. It uses the repository from the Koin scope
     * named by the account id, so each account has its own repository. A null account id does
     * nothing.
     */
    private fun moveListItemById(context: Context, accountId: String?, itemId: String, folderId: String) {
        accountId?.let { accId ->
            val mailListRepository = getKoin().getScope(accId).get<MailListRepository>()

            mailListRepository.moveToFolder(listOf(itemId), MailFolder.toFolderId(MailFolder.INBOX), folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Runs on the main thread once the move completes, so the widget lists reload
                    // after the change.
                    notifyAppWidgetViewDataChanged(context)
                }
                .subscribe(
                    {
                    },
                    {
                        // Failures are only logged, and the widget list is left as it was.
                        AppLogger.d("Widget inbox move mail $itemId to folder $folderId failed: ${it.message}")
                    }
                )
        }
    }

    /**
     * Passes the clicked mail id and folder id on to MailListActivity under the same extra keys.
     * Missing extras are forwarded as null, and nothing is launched without a context.
     */
    private fun openMailFromWidget(intent: Intent, context: Context?) {
        val widgetMailItemId = intent.getStringExtra("widgetInboxItemMailId")
        val widgetMailFolderId = intent.getStringExtra("widgetInboxFolderId")
        AppLogger.d("onReceive open inbox widgetMailItemId:  $widgetMailItemId")
        context?.let {
            Intent(context, MailListActivity::class.java).apply {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
                putExtra("widgetInboxItemMailId", widgetMailItemId)
                putExtra("widgetInboxFolderId", widgetMailFolderId)
                it.startActivity(this)
            }
        }
    }

    /**
     * Builds the regular widget layout and pushes it to the host; appWidgetId is used only in the
     * list service intent.
     */
    private fun setupRemoteView(
        context: Context,
        appWidgetId: Int
    ) {
        val accountId = getAccountId(context)
        AppLogger.d("Widget inbox setCalendarRemoteView accountId: $accountId")
        val views = RemoteViews(context.packageName, LayoutIds.inbox_app_widget)

        // Set up the collection
        val serviceIntent = Intent(context, InboxAppWidgetService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Encoding the intent, extras included, into its data URI makes the intents for
            // different widget ids unequal under Intent.filterEquals. That way each widget gets
            // its own list adapter instead of sharing one.
            data = toUri(Intent.URI_INTENT_SCHEME).toUri()
        }

        val intent = Intent(context, EmailComposerActivity::class.java).apply {
            addFlags(FLAG_ACTIVITY_NEW_TASK)
            putExtra("inboxWidgetAccountId", accountId)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 1, so a changed account id reaches the composer.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                1,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )

        // This intent is used to respond to clicks on views within the widget
        val pendingIntentDelete: PendingIntent = Intent(context, InboxAppWidget::class.java)
            .run {
                action = updateItemAction
                // Rows add their own extras through fill-in intents. From Android 12 on, the
                // template must be mutable so those extras can be merged in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(context, 0, this, PendingIntent.FLAG_MUTABLE)
                } else {
                    PendingIntent.getBroadcast(context, 0, this, 0)
                }
            }

        views.apply {
            setOnClickPendingIntent(ViewIds.new_mail_button, pendingIntent)
            // Row clicks that carry fill-in intents are merged into pendingIntentDelete and reach
            // onReceive with UPDATE_ITEM.
            setRemoteAdapter(ViewIds.inbox_list_view, serviceIntent)
            setPendingIntentTemplate(ViewIds.inbox_list_view, pendingIntentDelete)
            setEmptyView(ViewIds.inbox_list_view, ViewIds.empty_view)
        }

        // Updating by ComponentName applies these views to every instance of this provider, not
        // only to appWidgetId.
        AppWidgetManager.getInstance(context).updateAppWidget(
            ComponentName(context, InboxAppWidget::class.java),
            views
        )
    }

    /**
     * Swaps the widget to a layout whose button opens InboxWidgetConfigurationActivity for the
     * first placed instance. The id is -1 when no instance is placed or the context is null.
     */
    private fun showReconfigureView(context: Context?) {
        val views = RemoteViews(context?.packageName, LayoutIds.inbox_app_widget_reconfigure)
        val appWidgetId = context?.let { AppWidgetManager.getInstance(it).getAppWidgetIds(ComponentName(it, InboxAppWidget::class.java)).firstOrNull() } ?: -1
        val configurationIntent = Intent(context, InboxWidgetConfigurationActivity::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra("reconfigureAfterLogout", "reconfigureAfterLogout")
        }

        // The widget id also serves as the request code, which keeps this PendingIntent apart from
        // ones made with other request codes.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId,
            configurationIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        views.setOnClickPendingIntent(ViewIds.reconfigure_button, pendingIntent)

        configurationIntent.let {
            it.action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
            AppWidgetManager.getInstance(context).updateAppWidget(
                context?.let { ctx -> ComponentName(ctx, InboxAppWidget::class.java) },
                views
            )
        }
    }

    /**
     * Restores the regular layout, using the id of the first placed instance, or -1 when none is
     * placed.
     */
    private fun reconfigureWidget(context: Context) {
        val appWidgetId = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, InboxAppWidget::class.java)).firstOrNull() ?: -1
        setupRemoteView(context, appWidgetId)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        notifyAppWidgetViewDataChanged(context)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The base class runs first and sends standard widget broadcasts to onUpdate, onEnabled
        // and the other callbacks. The branches below add handling for this app's own extras.
        super.onReceive(context, intent)
        val accountId = getAccountId(context)
        AppLogger.d("Widget inbox onReceive accountId: $accountId")
        intent ?: return
        when (intent.action) {
            updateItemAction -> {
                // Extras are checked in this order, so an intent with both a delete extra and an
                // open extra is treated as a delete.
                when {
                    intent.hasExtra("widgetInboxItemMailIdDel") -> {
                        handleDeleteIntent(intent, context)
                    }

                    intent.hasExtra("widgetInboxItemMailId") -> {
                        selectAccount(accountId)
                        openMailFromWidget(intent, context)
                    }

                    intent.hasExtra("widgetItemInboxPosition") -> {
                        selectAccount(accountId)
                        val intentActivity = Intent(context, MailListActivity::class.java).apply {
                            addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intentActivity)
                    }
                }
            }

            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                when {
                    intent.hasExtra("userLoggedOut") -> {
                        val loggedOutAccountId = intent.getStringExtra("userLoggedOut")
                        // Only a logout of the account this widget shows clears the stored account
                        // and switches to the reconfigure layout; logouts of other accounts are
                        // ignored.
                        if (accountId == loggedOutAccountId) {
                            context.defaultPreferences().edit {
                                remove("inboxWidgetPrefsAccountId")
                            }
                            showReconfigureView(context)
                        }
                    }

                    intent.hasExtra("reconfigure") -> {
                        reconfigureWidget(context)
                    }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val accountId = getAccountId(context)
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            AppLogger.d("Widget inbox onUpdate accountId: $accountId  appWidgetId: $appWidgetId")
            setupRemoteView(context, appWidgetId)
        }
        // After all layouts are set, the lists are told to reload so they show current mail.
        notifyAppWidgetViewDataChanged(context)
    }

    companion object {
        /**
         * Finds every instance of this provider through the application context and tells each
         * one's list view to reload, which triggers a refresh in the list's data source.
         */
        fun notifyAppWidgetViewDataChanged(context: Context?) {
            AppLogger.d("Widget inbox notifyAppWidgetViewDataChanged")
            val appWidgetManager = AppWidgetManager.getInstance(context?.applicationContext)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                context?.applicationContext?.packageName?.let {
                    ComponentName(
                        it,
                        InboxAppWidget::class.java.name
                    )
                }
            )
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, ViewIds.inbox_list_view)
        }
    }
}

/*
 * A home-screen widget provider whose list is filled by InboxAppWidgetService for a single account
 * id kept in AppStorage. onUpdate and reconfigureWidget build the layout through updateWidget,
 * which attaches the list adapter, a compose button and a broadcast template that sends list taps
 * back here with the UPDATE_ITEM action. onReceive reads the stored account id on every broadcast
 * and branches on action and extras. A delete tap moves the message to trash in the background and
 * then refreshes the list, while an open or position tap switches account and launches the home
 * screen. A logout broadcast for the stored account clears that id and shows a configure layout
 * instead.
 */
package com.sysabex.yaaniemail.mails.appwidget.inbox

import logging.AppLogger
import navigation.AppNavigator
import folders.FolderInfo
import res.AppLayouts
import res.AppViewIds
import di.DependencyContext
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.extensions.awaitSingleSilently
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InboxAppWidget : AppWidgetProvider() {

    /**
     * Set on the template intent in updateWidget and matched in onReceive, so both uses must stay
     * equal or list taps fall through unhandled.
     */
    private val updateItemAction = "UPDATE_ITEM"

    companion object {
        /**
         * Asks every placed instance of this provider, found by package name plus this class name,
         * to reload its list data; called from onEnabled, onUpdate and after a trash move.
         */
        fun notifyDataChanged(context: Context?) {
            AppLogger.logger.log("Widget inbox notifyAppWidgetViewDataChanged")
            val appWidgetManager = AppWidgetManager.getInstance(context?.applicationContext)

            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                context?.applicationContext?.packageName?.let {
                    ComponentName(
                        it,
                        InboxAppWidget::class.java.name
                    )
                }
            )

            // Only the list view is invalidated, which makes its remote views factory reload
            // items; the rest of the layout is left as it is.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, AppViewIds.listView)
        }
    }

    /**
     * A null id leaves the active account unchanged; otherwise the app switches to the widget's
     * account before the home screen opens.
     */
    private fun refreshAccount(accountId: String?) {
        if (accountId != null) {
            DependencyContext.get().scopeRegistry.rootScope.get<AccountManager>().switchAccount(accountId)
        }
    }

    private fun handleDeleteIntent(context: Context, intent: Intent, accountId: String?) {
        // Returns without acting when the delete extra is missing or not a string.
        val messageId = intent.getStringExtra("widgetInboxItemMailIdDel") ?: return

        AppLogger.logger.log(
            "onReceive inbox widget delete widgetMailItemId: $messageId"
        )
        moveItemToTrash(context, accountId, messageId)
    }

    private fun moveItemToTrash(context: Context, accountId: String?, messageId: String) {
        // With no stored account nothing is moved; otherwise all three dependencies come from that
        // account's own scope.
        accountId?.let {
            val foldersRepository = DependencyContext.get().getScope(it).get<FoldersRepository>()
            val messageInteractor = DependencyContext.get().getScope(it).get<MessageInteractor>()
            val folderInfo = DependencyContext.get().getScope(it).get<FolderInfo>()
            // Launched on GlobalScope, so the work is not cancelled when onReceive returns.
            GlobalScope.launch {
                // The folder list is awaited first, and only then does folderOf resolve the inbox
                // and trash folders below.
                foldersRepository.getFolders().awaitSingleSilently()

                // The source is always the inbox folder, whatever folder the tapped item was
                // listed from.
                val moveAction = MailAction.MoveAction(
                    messageIds = listOf(messageId),
                    sourceFolder = folderInfo.folderOf(FolderType.INBOX),
                    targetFolder = folderInfo.folderOf(FolderType.TRASH)
                )

                messageInteractor.execute(moveAction)
                // Runs only after execute returns, so the reloaded list reflects the move.
                notifyDataChanged(context)
            }
        }
    }

    /**
     * Both extras are copied under the same keys; a missing one is passed on as null.
     * FLAG_ACTIVITY_NEW_TASK is needed because a broadcast context has no activity task.
     */
    private fun openMailItem(navigation: AppNavigator, intent: Intent, context: Context) {
        val messageId = intent.getStringExtra("widgetInboxItemMailId")
        val folderId = intent.getStringExtra("widgetInboxFolderId")
        AppLogger.logger.log(
            "onReceive open inbox widgetMailItemId:  $messageId"
        )
        val homeIntent = navigation.createHomeIntent(context)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        homeIntent.putExtra("widgetInboxItemMailId", messageId)
        homeIntent.putExtra("widgetInboxFolderId", folderId)
        context.startActivity(homeIntent)
    }

    /**
     * Fires when the first instance is placed, triggering the initial list load.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        notifyDataChanged(context)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The base class first dispatches standard widget broadcasts, which may already have run
        // onUpdate, before the custom handling below.
        super.onReceive(context, intent)

        val appStorage = DependencyContext.get().scopeRegistry.rootScope.get<AppStorage>()
        val navigation = DependencyContext.get().scopeRegistry.rootScope.get<AppNavigator>()
        val accountId: String? = appStorage.getInboxWidgetAccountIdState.value
        AppLogger.logger.log(
            "Widget inbox onReceive accountId: ${accountId?.let { LogFormatter.formatter.format(it) }}"
        )
        intent?.let {
            when (intent.action) {
                updateItemAction -> {
                    // Checked in order, so a delete extra wins over open, and open over position;
                    // a tap carrying none of them does nothing.
                    when {
                        intent.hasExtra("widgetInboxItemMailIdDel") -> {
                            handleDeleteIntent(context, intent, accountId)
                        }

                        intent.hasExtra("widgetInboxItemMailId") -> {
                            refreshAccount(accountId)
                            openMailItem(navigation, intent, context)
                        }

                        // A tap with only a position opens the home screen without a specific
                        // message.
                        intent.hasExtra("widgetItemInboxPosition") -> {
                            refreshAccount(accountId)
                            val homeIntent = navigation.createHomeIntent(context)
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(homeIntent)
                        }
                    }
                }

                AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                    when {
                        intent.hasExtra("userLoggedOut") -> {
                            // Only a logout of the account this widget shows resets it; logouts of
                            // other accounts are ignored.
                            if (accountId == intent.getStringExtra("userLoggedOut")) {
                                // Clearing is launched asynchronously, so the configure view is
                                // shown without waiting for storage to update.
                                GlobalScope.launch {
                                    appStorage.setInboxWidgetAccountId(null)
                                }
                                showConfigureView(context)
                            }
                        }

                        intent.hasExtra("reconfigure") -> {
                            reconfigureWidget(context, accountId)
                        }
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
        // One account id is shared by every instance of this widget.
        val accountId: String? =
            DependencyContext.get().scopeRegistry.rootScope.get<AppStorage>().getInboxWidgetAccountIdState.value


        for (appWidgetId in appWidgetIds) {
            updateWidget(context, accountId, appWidgetId)
        }
        // Runs after the layouts are set so each list reloads against its new adapter.
        notifyDataChanged(context)
    }

    private fun updateWidget(context: Context, accountId: String?, appWidgetId: Int) {
        AppLogger.logger.log(
            "Widget inbox onUpdate accountId: ${accountId?.let { LogFormatter.formatter.format(it) }}  appWidgetId: $appWidgetId"
        )
        val views = RemoteViews(context.packageName, AppLayouts.widgetLayout)
        val serviceIntent = Intent(context, InboxAppWidgetService::class.java)
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Filter equality ignores extras, so encoding the intent, widget id included, into its
        // data URI makes each instance's adapter intent distinct.
        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))

        val composeIntent = Intent(context, EmailComposerActivity::class.java)
        composeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // May be null when no account is stored.
        composeIntent.putExtra("composeAccountId", accountId)

        // Request code 1 is fixed; FLAG_UPDATE_CURRENT replaces the extras of any existing match,
        // so a changed account id reaches the composer.
        val composePendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 1, composeIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val updateIntent = Intent(context, InboxAppWidget::class.java)
        updateIntent.action = updateItemAction

        // Mutable on Android S and later so each list item's fill-in intent can add its extras to
        // this template; older versions pass no flags.
        val updatePendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context, 0, updateIntent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(context, 0, updateIntent, 0)
            }


        views.setOnClickPendingIntent(AppViewIds.composeButton, composePendingIntent)
        views.setRemoteAdapter(AppViewIds.listView, serviceIntent)
        views.setPendingIntentTemplate(AppViewIds.listView, updatePendingIntent)
        views.setEmptyView(AppViewIds.listView, AppViewIds.emptyView)

        // Updating by ComponentName applies these views to all instances, so appWidgetId only
        // affects the adapter intent.
        AppWidgetManager.getInstance(context).updateAppWidget(
            ComponentName(context, InboxAppWidget::class.java),
            views
        )
    }

    private fun showConfigureView(context: Context?) {
        val views = RemoteViews(context?.packageName, AppLayouts.configureLayout)
        // Uses the first placed instance, or -1 when none exists; the same value also serves as
        // the request code.
        val appWidgetId = context?.let {
            AppWidgetManager.getInstance(it).getAppWidgetIds(ComponentName(it, InboxAppWidget::class.java)).firstOrNull()
        } ?: -1
        val configureIntent = Intent(context, InboxWidgetConfigurationActivity::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra("reconfigureAfterLogout", "reconfigureAfterLogout")
        }
        val intent: PendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId,
            configureIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        views.setOnClickPendingIntent(AppViewIds.configureButton, intent)

        configureIntent.action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE

        val appWidgetManager = AppWidgetManager.getInstance(context)

        appWidgetManager.updateAppWidget(
            context?.let { ComponentName(it, InboxAppWidget::class.java) },
            views
        )
    }

    private fun reconfigureWidget(context: Context, accountId: String?) {
        // Picks the first placed instance, or -1 if none, and rebuilds the full inbox layout with
        // the given account.
        val appWidgetId =
            AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(context, InboxAppWidget::class.java)
            ).firstOrNull() ?: -1
        updateWidget(context, accountId, appWidgetId)
    }
}

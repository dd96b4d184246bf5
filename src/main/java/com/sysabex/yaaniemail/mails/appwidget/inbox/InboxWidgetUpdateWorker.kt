/*
 * Background job that redraws every placed inbox home-screen widget: it looks up the widget ids
 * bound to InboxAppWidget and hands them to a newly constructed receiver's onUpdate.
 */
package com.sysabex.yaaniemail.mails.appwidget.inbox

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import androidx.work.Worker
import com.sysabex.yaaniemail.appwidget.inbox.InboxAppWidget
import androidx.work.WorkerParameters

class InboxWidgetUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val widgetIds =
            appWidgetManager.getAppWidgetIds(
                ComponentName(applicationContext, InboxAppWidget::class.java),
            )
        // With no widgets placed there is nothing to redraw, so no receiver is built, and the work
        // still reports success.
        if (widgetIds.isNotEmpty()) {
            val receiver = InboxAppWidget()
            receiver.onUpdate(applicationContext, appWidgetManager, widgetIds)
        }
        return Result.success()
    }
}

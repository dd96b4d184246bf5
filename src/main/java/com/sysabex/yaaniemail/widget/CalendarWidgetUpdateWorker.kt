/*
 * Runs as a WorkManager job that redraws all placed calendar widgets by calling
 * CalendarAppWidget.onUpdate directly with their ids. When no widget is placed it skips the
 * update, and it reports success in both cases.
 */
package com.sysabex.yaaniemail.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class CalendarWidgetUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val manager = AppWidgetManager.getInstance(applicationContext)
        val ids = manager.getAppWidgetIds(
            ComponentName(applicationContext, CalendarAppWidget::class.java)
        )
        if (ids.isNotEmpty()) {
            CalendarAppWidget().onUpdate(applicationContext, manager, ids)
        }
        return Result.success()
    }
}

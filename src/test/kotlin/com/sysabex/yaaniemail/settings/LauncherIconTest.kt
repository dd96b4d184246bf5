package com.sysabex.yaaniemail.settings

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import android.app.Application
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.theme.icon.AndroidLauncherIconWorker
import com.sysabex.yaaniemail.theme.icon.SpecialDay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Launcher icons: the icon worker, as WorkManager runs it for a special day, enables that day's
 * activity-alias and turns off the launcher's original entry, so the launcher shows the special icon.
 */
@RunWith(AppTestRunner::class)
class LauncherIconTest {

    @Test
    fun theIconWorkerSwitchesTheLauncherToTheSpecialDayAlias() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val worker = TestListenableWorkerBuilder<AndroidLauncherIconWorker>(app)
            .setInputData(workDataOf("LAUNCHER_ICON_DATA_KEY" to SpecialDay.NEW_YEAR.icon.key)).build()
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())

        fun state(alias: String) = app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.sysabex.yaaniemail.$alias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("SpecialDayIcon"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("Default"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("Original"))
    }
}

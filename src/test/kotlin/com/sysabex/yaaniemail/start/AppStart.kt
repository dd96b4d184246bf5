package com.sysabex.yaaniemail.start

import android.app.Activity
import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.sysabex.yaaniemail.services.network.FreshStartService
import com.sysabex.yaaniemail.ui.start.activities.StartActivity
import app.network.api.RegistrationApi
import app.result.LoginState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import gateway.Gateway
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Drives the program's start the way Android would under Robolectric: the Application of the
 * manifest is already created by the runner; this launches the launcher activity with the launcher
 * intent, runs the FreshStartService job that it schedules (the job scheduler of Robolectric only
 * records jobs), and follows the activities that the splash starts until a screen settles.
 */
class AppStart(val gateway: Gateway) {

    val app: Application = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity on screen: the last one started that has not finished. */
    var current: Activity? = null
        private set

    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, StartActivity::class.java.name)
        val controller = Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        controllers += controller
        current = controller.get()
        idle()
        runScheduledFreshStartJob()
        settle()
        return current!!
    }

    /** Runs the fresh start job once, if StartActivity scheduled it, as the system would. */
    private fun runScheduledFreshStartJob() {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val job = scheduler.allPendingJobs.firstOrNull {
            it.service.className == FreshStartService::class.java.name
        } ?: return
        scheduler.cancel(job.id)
        val service = Robolectric.buildService(FreshStartService::class.java).create().get()
        service.onStartJob(null)
    }

    /**
     * Idles the main looper while the background work of the start (the configs/list call, the
     * Play update check) finishes, and launches every activity that the screens start, until no
     * new activity is started for a while.
     */
    fun settle(timeoutMillis: Long = 15_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                launchStarted(next)
                quietSince = System.currentTimeMillis()
                continue
            }
            if (System.currentTimeMillis() - quietSince > QUIET_MILLIS && isSettled()) return
            Thread.sleep(50)
        }
    }

    private fun isSettled(): Boolean {
        val activity = current ?: return true
        if (activity !is StartActivity) return true
        // The start screen has settled when it shows something other than the splash.
        val fragments = activity.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
        return fragments.any { it.javaClass.simpleName != "SplashFragment" }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchStarted(intent: Intent) {
        val className = intent.component?.className ?: return
        val activityClass = Class.forName(className) as Class<out Activity>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers += controller
        current = controller.get()
        idle()
    }

    private fun idle() {
        ShadowLooper.idleMainLooper()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The class name of the activity on screen and the texts that its visible views show. */
    /** Idles the main looper, its clock moving 50 ms a round so that layout frames run, until [condition] holds. */
    fun waitFor(what: String, millis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("$what\n${describe()}")
    }

    fun describe(): String {
        val activity = current ?: return "no activity"
        val texts = visibleTexts(activity)
        return buildString {
            appendLine("activity on screen: ${activity.javaClass.name}")
            texts.forEach { appendLine("  text: $it") }
        }
    }

    fun visibleTexts(activity: Activity? = current): List<String> {
        val root = activity?.window?.decorView ?: return emptyList()
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** Draws the screen into a PNG; returns the file, or null with the reason when it can't draw. */
    fun savePng(file: File): Result<File> = runCatching {
        val root = current!!.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        if (root.width == 0) {
            root.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        file
    }

    /**
     * Stores an account the way the login screen does once the gateway accepts the password
     * (LoginViewModel.sendLoginRequest, then addAccount), so that the next launch starts logged in.
     */
    fun storeAccount(email: String, password: String) {
        val koin = GlobalContext.get()
        val environment = koin.get<EnvironmentManager>()
        val state = koin.get<RegistrationApi>().login(environment.apiEndpoint, email, password, null, null).blockingGet()
        val data = (state as LoginState.Success).loginSuccessData
        koin.get<AccountManager>().addAccount(
            data.toAccountData(environment.apiEndpoint, environment.activeWebSocketEndpoint), true
        )
    }

    fun close() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    companion object {
        private const val QUIET_MILLIS = 1_000L
    }
}

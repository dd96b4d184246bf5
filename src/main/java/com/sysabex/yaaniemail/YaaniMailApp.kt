/*
 * Application entry point that sets up process-wide services at launch and tracks whether the
 * process is visible. onCreate runs a fixed sequence of initializers, and some of them rely on
 * earlier ones. Two observers on the process lifecycle and one activity callback keep several
 * things in step with visibility: foreground state, the event bus, the attribution SDK and
 * ObsalioManager's user. As a SyncStateListener it exposes that foreground state and a
 * sync-pending flag, which is raised each time the app goes to background.
 */
package com.sysabex.yaaniemail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.main.shell.obsalio.ObsalioManager
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.email.messages.work.PeriodicSyncWorker
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.LogConfig
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import com.sysabex.yaaniemail.utilities.logging.CrashlyticsTree
import com.sysabex.yaaniemail.utilities.logging.LogcatTree
import config.GoogleOAuthConfig
import events.EventBus
import events.AccessibilityEvent
import events.AppLifecycleEvent
import fr.bipi.treessence.file.FileLoggerTree
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.Method
import org.koin.android.ext.android.inject
import timber.log.Timber

@SuppressLint("LogNotTimber")
class YaaniMailApp : Application(), LifecycleObserver, SyncStateListener {
    private var inForeground: Boolean = false

    private val appConfigRepository: AppConfigRepository by inject()

    private val userBehaviorManager: UserBehaviorManager by inject()

    private val networkMonitor: NetworkMonitor by inject()

    private val accountManager: AccountManager by inject()

    private val obsalioManager: ObsalioManager by inject()

    /**
     * Resolved lazily on first access, which happens in registerAccessibilityListener during
     * onCreate.
     */
    private val accessibilityManager by lazy {
        getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }
    /**
     * Starts true and is set to true again on every process stop; this class never sets it to
     * false.
     */
    override var syncPending: Boolean = true

    /**
     * Only the observer added in registerLifecycleObserver updates inForeground, so this reads
     * false until the first process start.
     */
    override fun isInForeground(): Boolean = inForeground

    override fun onCreate() {
        super.onCreate()
        // Must run before initAdjust, which reads its app token from GoogleOAuthConfig.
        GoogleOAuthConfig.initialize(this)
        // Firebase is initialized before initLogging because that step may request a messaging
        // token.
        FirebaseApp.initializeApp(this)
        initLogging()
        // Runs before initFileLogging, so its debug line reaches only the tree planted by
        // initLogging.
        restoreSelectedAccount()
        initFileLogging()
        applyThemeMode()
        // Registers this Application object itself as a process lifecycle observer, separate from
        // the anonymous observer added at the end of onCreate.
        registerProcessLifecycle()
        registerActivityLifecycleCallbacks(ActivityTracker())
        registerAccessibilityListener()
        obsalioManager.initialize()
        initAdjust()
        setupUndeliverableHandler()
        PeriodicSyncWorker.enqueuePeriodicSync(this)
        networkMonitor.refresh()
        registerLifecycleObserver()
    }

    private fun initAdjust() {

        // The environment is always production, whatever the build, with the token taken from
        // GoogleOAuthConfig.
        val config = AdjustConfig(this, GoogleOAuthConfig.adjustAppToken(), AdjustConfig.ENVIRONMENT_PRODUCTION)

        Adjust.onCreate(config)
    }

    /**
     * Forwards activity resume and pause to the attribution SDK so it can track sessions; every
     * other callback is empty.
     */
    private class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun applyThemeMode() {
        // Maps the stored theme choice to an AppCompat night mode; any value that matches none of
        // the listed cases leaves the default night mode untouched.
        when (Theme.fromValue(userBehaviorManager.themeChoice)) {
            Theme.SYSTEM_DEFAULT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            // This choice is resolved once and replaced by a concrete one. On API 28 or newer it
            // follows the system and records SYSTEM_DEFAULT. On an API 27 device it forces light
            // mode and records LIGHT instead.
            Theme.SYSTEM_FOLLOW_FIRST -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    userBehaviorManager.forceSetThemeChoice(Theme.SYSTEM_DEFAULT.theme)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    userBehaviorManager.forceSetThemeChoice(Theme.LIGHT.theme)
                }
            }
            Theme.DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            Theme.LIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            else -> Unit
        }
    }

    private fun initFileLogging() {
        // Plants a second, file-backed tree next to the one from initLogging, so each log call
        // reaches both; every builder value comes from appConfigRepository.
        val tree = FileLoggerTree.Builder()
            .withDir(appConfigRepository.logDirectory)
            .withMinPriority(appConfigRepository.retryPolicy)
            .withSizeLimit(appConfigRepository.chunkSize)
            .withFileLimit(appConfigRepository.connectTimeout)
            .withFileName(appConfigRepository.logFileName)
            .build()
        Timber.plant(tree)
    }

    private fun registerProcessLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun initLogging() {
        // When logs are enabled, output goes to logcat and extra debug details are printed;
        // otherwise the crash-reporting tree is planted instead.
        if (LogConfig.isEnabled()) {
            Timber.plant(LogcatTree())
            Timber.d("Logs are enabled")
            // Fetching the messaging token needs Google Play services, so it is skipped on devices
            // without them.
            if (AppInfoUtil.isGooglePlayServicesAvailable(this)) {
                fetchFcmToken()
            }
            logDebugDbAddress()
        } else {
            Timber.plant(CrashlyticsTree())
        }
    }

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                inForeground = true
                EventBus.post(AppLifecycleEvent.Foreground)
                // The selected account is pushed to Obsalio on both start and stop, so user data
                // follows any account switch made while the app was visible.
                obsalioManager.updateUser(accountManager.selectedAccount)
                Timber.d("onStart: Obsalio user is updated with userId")
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                inForeground = false
                syncPending = true
                EventBus.post(AppLifecycleEvent.Background)
                obsalioManager.updateUser(accountManager.selectedAccount)
                Timber.d("onStop: Obsalio user is updated with userId")
            }
        })
    }

    private fun restoreSelectedAccount() {
        // Scopes are created for every stored account before the selected account id is logged.
        accountManager.createScopesForAllAccounts()
        Timber.d("The last selected AccountId is ${accountManager.selectedAccountId}")
    }

    private fun setupUndeliverableHandler() {
        // Without a global handler, RxJava routes errors that no subscriber can receive to the
        // thread's uncaught-exception handler, which crashes the app; this handler only logs them.
        RxJavaPlugins.setErrorHandler {
            if (it is UndeliverableException) {
                // The wrapper adds nothing useful, so its cause is what gets logged.
                Timber.e(it.cause, "Undeliverable exception received")
            } else {
                Timber.e(it, "Unhandled exception received")
            }
        }
    }

    /**
     * Looked up by reflection, so the debug database class only needs to be present in some
     * builds.
     */
    private fun logDebugDbAddress() {
        try {
            val className = "com.amitshekhar.DebugDB"
            val methodName = "getAddressLog"

            // Only ClassNotFoundException is caught here; getMethod and invoke(null) assume a
            // public static method with no parameters.
            val clazz: Class<*> = Class.forName(className)
            val method: Method = clazz.getMethod(methodName)
            Timber.d("DB Logs can be accessible with ${method.invoke(null)}")
        } catch (e: ClassNotFoundException) {
            Timber.e(e, "DebugDB not exist, skipping DB logging")
        }

    }

    private fun fetchFcmToken() {
        // The token arrives asynchronously, after onCreate has returned. This uses
        // android.util.Log directly, which the class-level LogNotTimber suppression permits.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("YaaniMailApp", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Current FCM registration token
                val token = task.result
                Log.d("YaaniMailApp", "Firebase Token is: $token")
            })
    }

    private fun registerAccessibilityListener() {
        // Posts an event on each change of accessibility state; the state already in effect when
        // the listener is registered is not posted here.
        accessibilityManager.addAccessibilityStateChangeListener { isEnabled ->
            EventBus.post(
                if (isEnabled) {
                    AccessibilityEvent.Enabled
                } else {
                    AccessibilityEvent.Disabled
                }
            )
        }
    }
}

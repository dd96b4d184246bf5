package com.sysabex.yaaniemail.calendar

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import org.robolectric.shadows.ShadowLooper

/** A stored account (as the login stores it) starts the app from the launcher; gives the account's Koin scope. */
fun AppStart.startCalendarAccount(email: String = "cal${++logins}@example.test", password: String = "secret-9"): Scope {
    gateway.state.login.addAccount(email, password)
    storeAccount(email, password)
    launch()
    val accountId = GlobalContext.get().get<AccountManager>().selectedAccountId
    return GlobalContext.get().getScope(accountId)
}

/** Removes the accounts a test added (the app's own removal). */
fun AppStart.logoutAll() {
    val accounts = GlobalContext.get().get<AccountManager>()
    // Koin (and the Android AccountManager it holds) outlives the test's Application: each account's scope is
    // closed while its receivers' context lives, and the account removed from the store the app reads.
    accounts.accounts.map { it.accountId() }.forEach {
        accounts.removeAccountScope(it)
        accounts.removeAccount(app, it)
    }
    close()
}

private var logins = 0

/**
 * Runs the works the app enqueued and WorkManager has not started, as WorkManager would once their
 * constraints hold (under Robolectric WorkManager leaves the CONNECTED ones enqueued).
 */
fun AppStart.runEnqueuedWork() {
    val done = AtomicBoolean(false)
    thread {
        try {
            val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
            specs.getAllUnfinishedWork().mapNotNull { specs.getWorkSpec(it) }
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { spec ->
                    specs.setState(WorkInfo.State.SUCCEEDED, spec.id)
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(spec.workerClassName) as Class<ListenableWorker>
                    runCatching { TestListenableWorkerBuilder.from(app, type).setInputData(spec.input).build().startWork().get() }
                }
        } finally {
            done.set(true)
        }
    }
    com.sysabex.yaaniemail.calendar.waitFor("enqueued work") { done.get().takeIf { it } }
}

/** Idles the main looper until [value] gives non-null, while the app's background threads work. */
fun <T : Any> waitFor(what: String, timeoutMillis: Long = 15_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        value()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

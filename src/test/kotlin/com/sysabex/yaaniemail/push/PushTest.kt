/*
 * Drives the app's push handling from the service to the notification's buttons. Each test logs an
 * account in through LoginActivity's view model and delivers a mail into that account's gateway
 * mailbox. receivePush then builds the "_nm" payload from the mail and hands it to a newly created
 * FirebasePushService. The tests inspect the one notification that the NotificationManager shadow
 * holds and fire its content intent or its Delete action. The results are checked through the
 * EventBus, PushStorage, a toast or the mail's folder at the gateway. The login field is set by
 * logIn and ended by tearDown, and waitFor polls with idle until a read gives a value.
 */
package com.sysabex.yaaniemail.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.network.api.Result2
import app.result.LoginState
import com.google.firebase.messaging.RemoteMessage
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.services.push.FirebasePushService
import com.sysabex.yaaniemail.services.push.PushStorage
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import org.robolectric.android.controller.ActivityController
import gateway.GatewayMail
import events.EventBus
import kotlinx.coroutines.runBlocking
import mail.actions.PushAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowToast
import com.sysabex.yaaniemail.R
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * A new-mail push for a logged-in account, handed to the app's FCM service as FCM would,
 * shows a notification; its tap hands that mail to the home screen (the stored push and the PushAction.Open
 * event that MailListActivity opens it on); its delete button moves the mail to the trash at the gateway.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class PushTest {

    /**
     * Only the access to StartGateway.gateway matters here; its value is dropped. It runs once per
     * class before any test instance is built.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    private val gateway = StartGateway.gateway
    private val email = "pia@example.test"
    /**
     * Null until logIn runs, so tearDown's ?. chain does nothing for a test that never logged in.
     */
    private var login: ActivityController<LoginActivity>? = null

    @After
    fun tearDown() {
        // Every device account is removed through the app's own AccountManager by name, so each
        // test's logIn starts with no account.
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(app()).accounts.forEach { accounts.removeAccount(app(), it.name) }
        // Ends the login activity in lifecycle order: pause, then stop, then destroy.
        login?.pause()?.stop()?.destroy()
    }

    @Test
    fun aNewMailPushShowsANotificationWhoseTapOpensTheMail() {
        logIn()
        // deliver returns the gateway mail. receivePush takes its id, fromName and firstLine from
        // it, which is why the title and text asserted below are "Ada" and "At noon?".
        val mail = gateway.state.mail.mailbox(email).deliver(2, "Lunch", "Ada", "ada@example.test", "At noon?")

        // "push-" plus the logged-in email resolves to that account; the open event below carries
        // the plain email.
        receivePush(mail, pushAccountId = "push-$email")
        val notification = shownNotification()
        assertEquals("Ada", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("At noon?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Tap: the push is handed to the home screen (MailListActivity reads the stored push on this event
        // and opens its mail).
        val opens = mutableListOf<PushAction.Open>()
        // The subscription exists before the intent is sent, so the event cannot fire unseen. It
        // is disposed once the first event arrives.
        val subscription = EventBus.listen(PushAction.Open::class.java).subscribe { opens += it }
        notification.contentIntent.send()
        val open = waitFor { opens.firstOrNull() }
        subscription.dispose()
        assertEquals(email, open.accountId)
        // PushStorage keeps the message id as the string form of the mail id taken from the
        // payload.
        assertEquals(mail.id.toString(), runBlocking { GlobalContext.get().get<PushStorage>().getPushData() }?.messageId)
    }

    @Test
    fun itsDeleteButtonMovesTheMailToTheTrash() {
        logIn()
        val mail = gateway.state.mail.mailbox(email).deliver(2, "Offer", "Bo", "bo@example.test", "Buy now")
        receivePush(mail, pushAccountId = "push-$email")
        // The action title comes from the payload's "Delete" actionTitle. single fails unless
        // exactly one action has that title.
        shownNotification().actions.single { it.title.toString() == "Delete" }.actionIntent.send()
        // The gateway moved it from the inbox (2) to the trash (3).
        waitFor { mail.folderId.takeIf { it == 3 } }
    }

    @Test
    fun aPushForAnAccountNotOnTheDeviceOpensNothing() {
        logIn()
        val mail = gateway.state.mail.mailbox(email).deliver(2, "Hi", "Bo", "bo@example.test", "Hello")
        // No device account matches this id, so the tap ends in the account-not-found toast and
        // stores nothing.
        receivePush(mail, pushAccountId = "push-someone-else")
        shownNotification().contentIntent.send()
        // takeIf gives null until the latest toast is that exact text, so an earlier, different
        // toast does not end the wait.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app().getString(R.string.pushAccountNotFound) } }
        assertNull(runBlocking { GlobalContext.get().get<PushStorage>().getPushData() })
    }

    /**
     * The mail's values are put into the JSON without escaping, so a name or first line with a
     * quote or backslash would break the payload. customJson is nested as an object, not as a
     * string.
     */
    private fun receivePush(mail: GatewayMail, pushAccountId: String) {
        val custom = """{"accountId":"$pushAccountId","messageId":"${mail.id}","eventKey":"NEW_MESSAGE","feature_flag":"NONE",""" +
            """"conversationId":"c${mail.id}","text":"${mail.firstLine}","_nm_badge_count":1}"""
        val push = """{"pushId":"p${mail.id}","pushInstanceId":"${mail.id}","customJson":$custom,""" +
            """"interactiveActions":[{"id":"PN_MAIL_RALL","actionTitle":"Reply all","actionIconName":"obsalio_ic_action_mail"},""" +
            """{"id":"PN_MAIL_DELETE","actionTitle":"Delete","actionIconName":"obsalio_ic_action_trash"}],""" +
            """"pushStyle":{"contentTitle":"${mail.fromName}","contentText":"${mail.firstLine}"}}"""
        val data = Bundle().apply {
            putString("from", "1234")
            putString("_nm", push)
        }
        // The service is created through Robolectric and is then called as FCM would call it. idle
        // runs the main-thread work it posts.
        Robolectric.buildService(FirebasePushService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        idle()
    }

    private fun shownNotification(): Notification {
        val manager = app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single requires exactly one shown notification; none or a second one fails the test.
        return shadowOf(manager).allNotifications.single()
    }

    /** Logs in as LoginTest does: the login screen's view model against the gateway, then adds the account. */
    private fun logIn() {
        gateway.state.login.addAccount(email, "secret-9")
        // The login screen itself: the home screen it opens next is not needed here.
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The view model comes from the activity, so it is the same Koin-created instance the
        // screen uses.
        val viewModel = login!!.get().getViewModel<LoginViewModel>()
        // The value before the request is compared by identity, so an older result is never taken
        // as the answer.
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "secret-9", null, null)
        // Both Success and Failure end the wait. A Failure then fails the Success cast on the next
        // line.
        val result = waitFor { viewModel.loginRequestEvent.value.takeIf { it !== before && (it is Result2.Success || it is Result2.Failure) } }
        val state = (result as Result2.Success<*>).data
        viewModel.addAccount((state as LoginState.Success).loginSuccessData)
        idle()
        // Drops the activity starts the login has queued so far from the shadow application's
        // record.
        shadowOf(app()).clearNextStartedActivities()
    }

    /**
     * Polls for at most 20 s of wall time. Each pass runs the main looper, returns the first
     * non-null read and otherwise sleeps 50 ms. After the limit it throws "timed out".
     */
    private fun <T : Any> waitFor(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            idle()
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * In paused looper mode this advances the main looper's clock by 50 ms and runs what comes
     * due. Delayed posts therefore fall due over successive waitFor passes.
     */
    private fun idle() = ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()
}

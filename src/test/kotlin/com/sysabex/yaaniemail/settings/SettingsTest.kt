/*
 * Walks the settings screens and the support form against the gateway: folders, blocked senders,
 * auto-reply, theme, the about and help pages, feedback, adding an account and logout. Most tests
 * open the account settings and tap rows by their visible titles. They wait on the current
 * fragment's simple class name before touching its views, then wait until the gateway's recorded
 * calls or stored state show the change. Tests that need background work set up WorkManager's test
 * helper and release the enqueued work by marking its constraints met. openTheAboutPage serves
 * both about tests and hands back the activity and the page's address.
 */
package com.sysabex.yaaniemail.settings

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.home.tapSwipeButton
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.sendfeedback.activity.ContactUsActivity
import com.sysabex.yaaniemail.ui.sendfeedback.work.SendFeedbackWork
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.services.account.LogoutWork
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.widgets.YaaniEditText
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout
import gateway.GatewayFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Settings and support, from a logged-in account (logged in as LoginTest does), with SettingsActivity
 * opened directly as the home screen's avatar does.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsTest : SettingsCase("sam") {

    @Test
    fun creatingAFolderReachesTheGatewayAndShowsInTheList() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.folders))
        // The fragment can be current before its view exists, and the header lookup below needs
        // the view, so both are waited for.
        start.waitFor("the folders screen opens") { current(settings).javaClass.simpleName == "SettingsFoldersFragment" && current(settings).view != null }
        settings.requireViewById<View>(R.id.folders_header_layout).performClick()
        start.waitFor("the folder form opens") { current(settings).javaClass.simpleName == "SettingsFolderManagementFragment" }
        // A new folder's form is expected to start with this button hidden; the string is only the
        // assertion's failure message.
        assertFalse("a new folder has nothing to delete", settings.requireViewById<View>(R.id.folder_management_back_button).isShown)
        settings.requireViewById<YaaniEditText>(R.id.folder_management_folder_name_input).setText("Receipts")
        settings.requireViewById<View>(R.id.folder_management_save_button).performClick()
        // The POST shows the save reached the gateway. The next wait also needs the app to return
        // to the list and show the new name.
        start.waitFor("the folder reaches the gateway") { gateway.calls.any { it.method == "POST" && it.path == "emails/folders/create" } }
        start.waitFor("the list shows the folder") { current(settings).javaClass.simpleName == "SettingsFoldersFragment" && "Receipts" in start.visibleTexts(settings) }
    }

    /** Back from the folder form, the list still shows the folders. */
    @Test
    fun backFromTheFolderFormTheListStillShowsTheFolders() {
        // Added before anything opens, so the folder is already at the gateway for the list's
        // first fetch.
        gateway.state.mail.mailbox(email).folders += GatewayFolder(152, "Bills")
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.folders))
        start.waitFor("the list shows the folder") { "Bills" in start.visibleTexts(settings) }
        settings.requireViewById<View>(R.id.folders_header_layout).performClick()
        start.waitFor("the folder form opens") { current(settings).javaClass.simpleName == "SettingsFolderManagementFragment" }
        // Back from the form must return to the list fragment with its rows still showing, which
        // the next wait checks.
        settings.onBackPressedDispatcher.onBackPressed()
        start.waitFor("the list shows the folder again") { current(settings).javaClass.simpleName == "SettingsFoldersFragment" && "Bills" in start.visibleTexts(settings) }
    }

    @Test
    fun aFolderNameInUseIsRefusedAndTheFormStays() {
        // An existing folder named Taxes. The test then types taxes in lower case, so a name that
        // differs only in case must count as in use.
        gateway.state.mail.mailbox(email).folders += GatewayFolder(150, "Taxes")
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.folders))
        start.waitFor("the folders screen opens") { current(settings).javaClass.simpleName == "SettingsFoldersFragment" && current(settings).view != null }
        settings.requireViewById<View>(R.id.folders_header_layout).performClick()
        start.waitFor("the folder form opens") { current(settings).javaClass.simpleName == "SettingsFolderManagementFragment" }
        settings.requireViewById<YaaniEditText>(R.id.folder_management_folder_name_input).setText("taxes")
        settings.requireViewById<View>(R.id.folder_management_save_button).performClick()
        // The failure toast, together with the form staying current, is the refusal; no gateway
        // call is checked here.
        start.waitFor("the failure toast") { ShadowToast.getTextOfLatestToast() == settings.getString(StringResources.folderOperationFailed) }
        assertEquals("SettingsFolderManagementFragment", current(settings).javaClass.simpleName)
    }

    @Test
    fun deletingAFolderFromTheListReachesTheGateway() {
        val settings = openAccountSettings()
        // Added after the home screen's folder sync, so the row shows once the folder screen's own fetch is stored.
        val box = gateway.state.mail.mailbox(email)
        // The app is already running, so the mailbox is changed while holding its monitor.
        synchronized(box) { box.folders += GatewayFolder(151, "Old receipts") }
        tapRow(start.app.getString(R.string.folders))
        start.waitFor("the list shows the folder") { "Old receipts" in start.visibleTexts(settings) }
        // Only laid-out rows are children of the RecyclerView. The wait above puts the wanted row
        // among them; otherwise first would throw.
        val list = settings.requireViewById<RecyclerView>(R.id.folders_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.folderName).text == "Old receipts" }
        // A user's swipe reveals the row's delete action.
        start.tapSwipeButton(row.requireViewById(R.id.folderSwipeLayout), row.requireViewById(R.id.folderDeleteAction))
        // The folder's id, 151, is part of the DELETE path, which ties the call to this folder.
        start.waitFor("the delete reaches the gateway") { gateway.calls.any { it.method == "DELETE" && it.path == "emails/folders/151/delete" } }
        // Waits until both the gateway's mailbox and the screen have lost the folder.
        start.waitFor("the folder leaves the list") { gateway.state.mail.mailbox(email).folders.none { it.id == 151 } && "Old receipts" !in start.visibleTexts(settings) }
    }

    @Test
    fun unblockingASenderReachesTheGateway() {
        // Seeded before the settings open, so the blocked list's load includes it.
        gateway.state.mail.mailbox(email).blocked += "spam@bad.test"
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_sender_management_menu_title))
        start.waitFor("the sender management opens") { current(settings).javaClass.simpleName == "SettingsSendersTopLevelFragment" }
        // The screen draws: its rows' dividers are drawables.
        idle()
        // Draws the whole window into a bitmap of its size. createBitmap throws for a zero width
        // or height, so idle must first lay the window out.
        settings.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        tapRow(start.app.getString(R.string.blockedSendersTitle))
        start.waitFor("the list shows the sender") { "spam@bad.test" in start.visibleTexts(settings) }
        // The test expects a tap on the row's avatar to unblock; the next wait confirms it by the
        // DELETE call.
        settings.requireViewById<View>(R.id.blocked_user_avatar_image).performClick()
        start.waitFor("the unblock reaches the gateway") { gateway.calls.any { it.method == "DELETE" && it.path == "emails/block-sender" } }
        start.waitFor("the sender leaves the list") { gateway.state.mail.mailbox(email).blocked.isEmpty() && "spam@bad.test" !in start.visibleTexts(settings) }
    }

    @Test
    fun savedAutoReplyReachesTheGateway() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_auto_reply_menu_title))
        start.waitFor("the auto-reply screen opens") { current(settings).javaClass.simpleName == "SettingsAutoReplyFragment" }
        // Turning the switch on is what reveals the message field, so the test waits for it before
        // typing.
        settings.requireViewById<View>(R.id.auto_reply_enable_switch).performClick()
        start.waitFor("the message field shows") { settings.requireViewById<View>(R.id.auto_reply_message_input).isShown }
        settings.requireViewById<YaaniEditText>(R.id.auto_reply_message_edit).setText("Away until Monday")
        // Save only turns on after a message is typed, so the test waits rather than clicking at
        // once.
        start.waitFor("save is on") { settings.requireViewById<View>(R.id.auto_reply_save_button).isEnabled }
        settings.requireViewById<View>(R.id.auto_reply_save_button).performClick()
        // The PUT body must carry the typed message, not just any settings update.
        start.waitFor("the auto-reply reaches the gateway") { gateway.calls.any { it.method == "PUT" && it.path == "emails/settings" && "Away until Monday" in it.body } }
    }

    /** "Only between these dates" shows the date rows. */
    @Test
    fun onlyBetweenTheseDatesShowsTheDates() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_auto_reply_menu_title))
        start.waitFor("the auto-reply screen opens") { current(settings).javaClass.simpleName == "SettingsAutoReplyFragment" }
        settings.requireViewById<View>(R.id.auto_reply_enable_switch).performClick()
        start.waitFor("the dates row shows") { settings.requireViewById<View>(R.id.auto_reply_schedule_layout).isShown }
        // Tapping the schedule row is expected to switch to the between-dates mode, which shows
        // both date rows.
        settings.requireViewById<View>(R.id.auto_reply_schedule_layout).performClick()
        start.waitFor("the start and end dates show") {
            settings.requireViewById<View>(R.id.auto_reply_start_date_text).isShown && settings.requireViewById<View>(R.id.auto_reply_end_date_text).isShown
        }
    }

    @Test
    fun choosingTheDarkThemeAppliesIt() {
        val settings = openAccountSettings()
        settings.onBackPressedDispatcher.onBackPressed()
        start.waitFor("the top level shows") { current(settings).javaClass.simpleName == "SettingsTopLevelFragment" }
        tapRow(start.app.getString(R.string.theme))
        start.waitFor("the theme screen opens") { current(settings).javaClass.simpleName == "ThemeSettingsFragment" }
        settings.requireViewById<View>(R.id.night_input).performClick()
        idle()
        // AppCompat's default night mode is process state. It is read after idle lets the click
        // take effect, together with the theme the activity's view model reports.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Theme.DARK, settings.getViewModel<SettingsActivityViewModel>().getTheme())
    }

    @Test
    fun aboutShowsTheAboutPage() {
        // openTheAboutPage's own wait is the whole check: the page loaded the environment's about
        // address.
        openTheAboutPage()
    }

    /** From the account settings, back to the top level and its about row; returns the settings and the page's address once it loads. */
    private fun openTheAboutPage(): Pair<FragmentActivity, String> {
        // Called before anything opens, so the page load happens with the connection in place.
        online()
        val settings = openAccountSettings()
        settings.onBackPressedDispatcher.onBackPressed()
        start.waitFor("the top level shows") { current(settings).javaClass.simpleName == "SettingsTopLevelFragment" }
        tapRow(start.app.getString(R.string.about))
        // The expected address comes from the same EnvironmentManager the app resolves through
        // Koin, so the test holds no address of its own.
        val about = GlobalContext.get().get<EnvironmentManager>().getAboutUrl()
        // lastLoadedUrl stays null until the web view loads; the wait passes only on an exact
        // match with the about address.
        start.waitFor("the about page loads") { current(settings).view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } == about }
        return settings to about
    }

    /** An image of the about page that fails to load leaves the page open. */
    @Test
    fun aFailingImageLeavesTheAboutPageOpen() {
        val (settings, about) = openTheAboutPage()
        val page = current(settings).requireView().requireViewById<WebView>(R.id.web_view)
        // A GET for logo.png under the about address, marked as not for the main frame, so it acts
        // as one image failing on the page.
        val image = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(about).buildUpon().appendPath("logo.png").build()
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Only the request reaches the client; the error argument itself is null.
        shadowOf(page).webViewClient.onReceivedError(page, image, null)
        idle()
        // The about fragment must still be current after the error is handled.
        assertEquals("AboutAppFragment", current(settings).javaClass.simpleName)
    }

    /** The account settings' help row asks the gateway for the help document and shows it in the web view. */
    @Test
    fun helpShowsTheGatewaysHelpDocument() {
        online()
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_help_menu_title))
        start.waitFor("the help page shows the document") {
            val page = fragment(settings, "SettingsHelpFragment")?.view?.requireViewById<WebView>(R.id.web_view)
            // The web view must hold the gateway's EULA body as data loaded with a base URL, and
            // the wait passes only on an exact match.
            page != null && shadowOf(page).lastLoadDataWithBaseURL?.data == gateway.state.login.eulaBody
        }
        // The help document is fetched from eulas/latest with type=help in the query.
        assertEquals("help", gateway.calls.last { it.path == "eulas/latest" }.query["type"])
    }

    @Test
    fun feedbackFormSendsToSupportForm() {
        login()
        // A test WorkManager with its default configuration; the work runs only after its
        // constraints are marked met below.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        val contactUs = open(ContactUsActivity::class.java)
        contactUs.requireViewById<YaaniEditText>(R.id.contactUsEditText).setText("The inbox does not refresh")
        contactUs.requireViewById<View>(R.id.contactUsButton).performClick()
        // SendFeedbackWork waits for a network; WorkManager's test driver says there is one.
        var works = emptyList<WorkInfo>()
        // Looks the work up by a tag equal to SendFeedbackWork's class name. The latest list is
        // kept so its id can be used after the wait.
        start.waitFor("the feedback work is enqueued") { works = WorkManager.getInstance(start.app).getWorkInfosByTag(SendFeedbackWork::class.java.name).get(); works.isNotEmpty() }
        // single throws if more than one feedback work was enqueued.
        WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(works.single().id)
        // The support forms are joined into one string, so the text is found in whichever form
        // holds it.
        start.waitFor("the support form reaches the gateway") { "The inbox does not refresh" in gateway.state.settings.supportForms.joinToString() }
    }

    @Test
    fun anEmptyFeedbackIsMarkedAndNotSent() {
        login()
        // The number of forms before the click, compared after it to show nothing was sent.
        val forms = gateway.state.settings.supportForms.size
        val contactUs = open(ContactUsActivity::class.java)
        contactUs.requireViewById<View>(R.id.contactUsButton).performClick()
        idle()
        // The field's error is expected to be exactly a single space.
        assertEquals(" ", contactUs.requireViewById<YaaniTextInputLayout>(R.id.contactUsInputLayout).error)
        assertEquals(forms, gateway.state.settings.supportForms.size)
    }

    @Test
    fun addAccountOpensTheLoginScreen() {
        login()
        val settings = open(SettingsActivity::class.java)
        settings.requireViewById<View>(R.id.footer_view).performClick()
        // Read without idling: the click's startActivity is recorded at once, and the next started
        // activity must be LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(start.app).nextStartedActivity?.component?.className)
    }

    /** Logout removes the account, sends DELETE accounts/logout once, and its work ends. */
    @Test
    fun logoutReachesTheGatewayOnceAndItsWorkEnds() {
        val settings = openAccountSettings()
        // Set up after the settings open and before logout starts. The synchronous executor runs
        // the work on the calling thread once it is released.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // contact1 is the view whose click opens logout's confirmation dialog.
        settings.requireViewById<View>(R.id.contact1).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var work: WorkInfo? = null
        // logoutWork returns null while no work, or more than one, carries the tag, so this wait
        // also expects a single enqueue.
        start.waitFor("the logout work is enqueued") { work = logoutWork(); work != null }
        // The logout work waits on its constraints until the test driver marks them met.
        WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(work!!.id)
        start.waitFor("the logout work succeeds") { logoutWork()?.state == WorkInfo.State.SUCCEEDED }
        // count rather than any, so a repeated logout call fails the test.
        assertEquals(1, gateway.calls.count { it.method == "DELETE" && it.path == "accounts/logout" })
        assertFalse(GlobalContext.get().get<AccountManager>().isUserLoggedIn())
        // The account must be gone both in the app's AccountManager and from Android's system
        // account list.
        assertFalse(android.accounts.AccountManager.get(start.app).accounts.any { it.name == email })
    }

    /**
     * get blocks on the WorkManager query, and singleOrNull gives null for zero or several works
     * with the tag.
     */
    private fun logoutWork() = WorkManager.getInstance(start.app).getWorkInfosByTag(LogoutWork::class.java.name).get().singleOrNull()

}

package com.sysabex.yaaniemail.settings

import android.content.DialogInterface
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysabex.yaaniemail.ui.sendfeedback.work.SendFeedbackWork
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.StringResources
import gateway.GatewayFolder
import org.robolectric.shadows.ShadowToast
import android.webkit.WebView
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.sendfeedback.activity.ContactUsActivity
import com.sysabex.yaaniemail.ui.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountClickListener
import com.sysabex.yaaniemail.widgets.YaaniEditText
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Issue 10: settings and support, from a logged-in account (logged in as LoginTest does), with SettingsActivity
 * opened directly as the home screen's avatar does.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    /** One account per test: the account scopes of Koin outlive a test, so a name is used once. */
    private val email = "sam${++count}@example.test"

    companion object {
        private var count = 0
    }

    @After
    fun tearDown() {
        // The app's AccountManager (a Koin single) outlives the test; its accounts and scopes go with it.
        val accounts = GlobalContext.get().get<AccountManager>()
        accounts.accounts.map { it.accountId() }.forEach {
            accounts.removeAccountScope(it)
            accounts.removeAccount(start.app, it)
        }
        start.close()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun creatingAFolderReachesTheGatewayAndShowsInTheList() {
        val settings = openAccountSettings()
        navigate(settings, R.id.settingsFoldersFragment)
        settings.requireViewById<View>(R.id.folders_header_layout).performClick()
        waitFor { current(settings).javaClass.simpleName == "SettingsFolderManagementFragment" }
        settings.requireViewById<YaaniEditText>(R.id.folder_management_folder_name_input).setText("Receipts")
        settings.requireViewById<View>(R.id.folder_management_save_button).performClick()
        waitFor { gateway.calls.any { it.method == "POST" && it.path == "emails/folders/create" } }
        waitFor { current(settings).javaClass.simpleName == "SettingsFoldersFragment" && "Receipts" in start.visibleTexts(settings) }
    }

    @Test
    fun aFolderNameInUseIsRefusedAndTheFormStays() {
        gateway.state.mail.mailbox(email).folders += GatewayFolder(150, "Taxes")
        val settings = openAccountSettings()
        navigate(settings, R.id.settingsFoldersFragment)
        settings.requireViewById<View>(R.id.folders_header_layout).performClick()
        waitFor { current(settings).javaClass.simpleName == "SettingsFolderManagementFragment" }
        settings.requireViewById<YaaniEditText>(R.id.folder_management_folder_name_input).setText("taxes")
        settings.requireViewById<View>(R.id.folder_management_save_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(StringResources.folderOperationFailed) }
        assertEquals("SettingsFolderManagementFragment", current(settings).javaClass.simpleName)
    }

    @Test
    fun deletingAFolderFromTheListReachesTheGateway() {
        gateway.state.mail.mailbox(email).folders += GatewayFolder(151, "Old receipts")
        val settings = openAccountSettings()
        navigate(settings, R.id.settingsFoldersFragment)
        waitFor { "Old receipts" in start.visibleTexts(settings) }
        val list = settings.requireViewById<RecyclerView>(R.id.folders_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.folderName).text == "Old receipts" }
        row.requireViewById<View>(R.id.folderDeleteAction).performClick()
        waitFor { gateway.calls.any { it.method == "DELETE" && it.path == "emails/folders/151/delete" } }
        waitFor { gateway.state.mail.mailbox(email).folders.none { it.id == 151 } && "Old receipts" !in start.visibleTexts(settings) }
    }

    @Test
    fun unblockingASenderReachesTheGateway() {
        gateway.state.mail.mailbox(email).blocked += "spam@bad.test"
        val settings = openAccountSettings()
        navigate(settings, R.id.settingsBlockedUsersFragment)
        waitFor { "spam@bad.test" in start.visibleTexts(settings) }
        settings.requireViewById<View>(R.id.blocked_user_avatar_image).performClick()
        waitFor { gateway.calls.any { it.method == "DELETE" && it.path == "emails/block-sender" } }
        waitFor { gateway.state.mail.mailbox(email).blocked.isEmpty() && "spam@bad.test" !in start.visibleTexts(settings) }
    }

    @Test
    fun savedAutoReplyReachesTheGateway() {
        val settings = openAccountSettings()
        navHost(settings).navController.navigate(R.id.settingsAutoReplyFragment, bundleOf("accountId" to email))
        waitFor { current(settings).javaClass.simpleName == "SettingsAutoReplyFragment" }
        settings.requireViewById<View>(R.id.auto_reply_enable_switch).performClick()
        waitFor { settings.requireViewById<View>(R.id.auto_reply_message_input).isShown }
        settings.requireViewById<YaaniEditText>(R.id.auto_reply_message_edit).setText("Away until Monday")
        waitFor { settings.requireViewById<View>(R.id.auto_reply_save_button).isEnabled }
        settings.requireViewById<View>(R.id.auto_reply_save_button).performClick()
        waitFor { gateway.calls.any { it.method == "PUT" && it.path == "emails/settings" && "Away until Monday" in it.body } }
    }

    @Test
    fun choosingTheDarkThemeAppliesIt() {
        val settings = openAccountSettings()
        navigate(settings, R.id.themeSettingsFragment)
        settings.requireViewById<View>(R.id.night_input).performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Theme.DARK, (settings as ComponentActivity).getViewModel<SettingsActivityViewModel>().getTheme())
    }

    @Test
    fun aboutShowsTheAboutPage() {
        val settings = openAccountSettings()
        navigate(settings, R.id.aboutAppFragment)
        val page = shadowOf(settings.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals(GlobalContext.get().get<EnvironmentManager>().getAboutUrl(), page)
    }

    @Test
    fun feedbackFormSendsToSupportForm() {
        login()
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        val contactUs = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        contactUs.requireViewById<YaaniEditText>(R.id.contactUsEditText).setText("The inbox does not refresh")
        contactUs.requireViewById<View>(R.id.contactUsButton).performClick()
        // SendFeedbackWork waits for a network; WorkManager's test driver says there is one.
        var works = emptyList<WorkInfo>()
        waitFor { works = WorkManager.getInstance(start.app).getWorkInfosByTag(SendFeedbackWork::class.java.name).get(); works.isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(works.single().id)
        waitFor { "The inbox does not refresh" in gateway.state.settings.supportForms.joinToString() }
    }

    @Test
    fun anEmptyFeedbackIsMarkedAndNotSent() {
        login()
        val forms = gateway.state.settings.supportForms.size
        val contactUs = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        contactUs.requireViewById<View>(R.id.contactUsButton).performClick()
        idle()
        assertEquals(" ", contactUs.requireViewById<YaaniTextInputLayout>(R.id.contactUsInputLayout).error)
        assertEquals(forms, gateway.state.settings.supportForms.size)
    }

    @Test
    fun addAccountOpensTheLoginScreen() {
        login()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        settings.requireViewById<View>(R.id.footer_view).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(start.app).nextStartedActivity?.component?.className)
    }

    @Test
    fun logoutRemovesTheAccount() {
        val settings = openAccountSettings()
        settings.requireViewById<View>(R.id.contact1).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !GlobalContext.get().get<AccountManager>().isUserLoggedIn() }
        assertFalse(android.accounts.AccountManager.get(start.app).accounts.any { it.name == email })
    }

    /** Logs in through the login screen's view model, as LoginTest does; returns the account id. */
    private fun login(): String {
        gateway.state.login.addAccount(email, "pw-1")
        val viewModel = GlobalContext.get().get<LoginViewModel> { parametersOf(androidx.lifecycle.SavedStateHandle()) }
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "pw-1", null, null)
        var result: Any? = null
        waitFor { result = viewModel.loginRequestEvent.value.takeIf { it !== before }; result is Result2.Success<*> }
        viewModel.addAccount(((result as Result2.Success<*>).data as LoginState.Success).loginSuccessData)
        return email
    }

    /** Opens SettingsActivity and taps the account in its list, which makes it the managed account. */
    private fun openAccountSettings(): FragmentActivity {
        val account = login()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        (current(settings) as AccountClickListener).onAccountClick(account)
        waitFor { current(settings).javaClass.simpleName == "SettingsAccountFragment" }
        return settings
    }

    private fun navHost(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    private fun current(activity: FragmentActivity): Fragment =
        navHost(activity).childFragmentManager.primaryNavigationFragment
            ?: navHost(activity).childFragmentManager.fragments.last()

    private fun navigate(activity: FragmentActivity, destination: Int) {
        navHost(activity).navController.navigate(destination)
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    private fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; calls: ${gateway.calls.map { "${it.method} ${it.path}" }}")
    }
}

/*
 * Hosts the main mail screen: a drawer layout, a bottom navigation bar bound to a NavController,
 * and a nav host fragment that shows the mail, calendar, contacts and detail destinations.
 * onCreate gets four view models from Koin and connects their LiveData to snackbars, the launcher
 * badge, the account drawer list and navigation. It then sets up the bottom bar and routes any
 * appointment, widget or push data carried by the launching intent. Widget intents wait until the
 * nav host fragment is started, and a push open runs in lifecycleScope before the in-app rating
 * flow is offered. An account change removes observers, clears the view models, rebuilds them and
 * then recreates the activity after a short delay.
 */
package com.sysabex.yaaniemail.ui.email.messages.activities

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.supportsBottomNavigation
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.databinding.ActivityMailListBinding
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.navigateToTab
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.showTextSnackbar
import com.sysabex.yaaniemail.model.AccountInfo
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.navigation.NavigationTarget
import com.sysabex.yaaniemail.main.shell.obsalio.ObsalioManager
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.push.BadgeCounter
import com.sysabex.yaaniemail.services.push.PushStorage
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.calendar.fragments.AppointmentDetailFragmentArgs
import com.sysabex.yaaniemail.ui.calendar.fragments.CalendarDrawerMenuFragment
import com.sysabex.yaaniemail.ui.calendar.fragments.ComposeAppointmentFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.adapters.HamburgerAccountAdapter
import com.sysabex.yaaniemail.ui.email.messages.fragments.ActionMailListFragmentDirections
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailDetailFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailListDrawerMenuFragment
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.AccountsViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.SnackBarViewModel
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import drawer.DrawerHost
import app.ui.SnackbarEvent
import mail.actions2.MailActionCallback
import host.MailListHost
import androidx.core.view.forEach
import imageloading.GlideRequestBuilder
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import mail.actions.PushAction
import app.network.api.Result2
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Serves as drawer host, drawer-close listener, mail action callback and mail list host for its
 * fragments: onAction and onCancel hide and show the bottom bar, while toggleDrawer and close
 * drive the drawer.
 */
class MailListActivity : BaseActivity(R.layout.activity_mail_list),
    DrawerHost,
    actions.DrawerCloseListener,
    MailActionCallback,
    MailListHost {

    /**
     * CreateMethod.BIND binds to the view already inflated from R.layout.activity_mail_list, which
     * is passed to BaseActivity, instead of inflating a second copy.
     */
    private val mailListBinding: ActivityMailListBinding by viewBinding(CreateMethod.BIND)

    /**
     * Koin injects these lazily, so each dependency is resolved on its first access and not at
     * construction.
     */
    private val analyticsLogger: AnalyticsLogger by inject()
    private val accountManager: AccountManager by inject()
    private val navigationHelper: NavigationTarget by inject()
    private val pushStorage: PushStorage by inject()
    private val glideRequestBuilder: GlideRequestBuilder by inject()
    private val obsalioManager: ObsalioManager by inject()

    /**
     * Holds the most recently shown snackbar so that onDestroy can dismiss it; each showSnackbar
     * call overwrites the reference.
     */
    private var snackbar: Snackbar? = null

    /**
     * Assigned in initViewModels, reassigned after every account change, and left unset when
     * onCreate returns early.
     */
    private lateinit var viewModel: MailListViewModel
    private lateinit var accountsViewModel: AccountsViewModel
    private lateinit var bottomSheetDialogViewModel: BottomSheetDialogViewModel
    private lateinit var snackBarViewModel: SnackBarViewModel

    /**
     * Looked up on every access instead of being cached; the cast throws if the container does not
     * hold a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    /**
     * Set only by initWithInternalIntent from the launching intent.
     */
    private var appointmentDetail: AppointmentDetail? = null
    /**
     * Tracks the bottom bar item seen at the last destination change, so selectBottomTab runs only
     * when the selection actually changes; the initial 0 makes the first destination change always
     * run it.
     */
    private var lastSelectedItemId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after super.onCreate, no setup runs at all, and the
        // lateinit view models stay unset.
        if (isFinishing) {
            return
        }

        // The view models come first because the observers and the push coroutine started there
        // read them. The bottom bar is bound before initWithInternalIntent navigates, so its
        // destination listener sees that navigation.
        initViewModels()
        setupBottomNavigation()
        showSuccessSnackbarIfNeeded()
        initWithInternalIntent(intent)

        // Runs only on a fresh creation, so the login snackbar and contact caching are skipped on
        // recreate(), which instead restores the view model's saved state.
        if (savedInstanceState == null) {
            showLoggedInSnackbar()
            onUserLoggedIn()
        } else {
            viewModel.restoreState()
        }

        AppLogger.debug("onCreate: lastLoadedFolderId ${viewModel.getLoadedFolderIdEvent().value}")

        // The adapter is attached later by submitAccountList, when the first non-empty account
        // list arrives.
        mailListBinding.rvAccountsMenu.layoutManager = LinearLayoutManager(this)
        mailListBinding.tvSettingsMenu.setOnClickListener {
            closeDrawer()
            startActivity(Intent(this@MailListActivity, SettingsActivity::class.java))
        }

        mailListBinding.debugToolsButton.run {
            // The debug tools entry is shown only while accountsViewModel.isFeatureEnabled()
            // returns true at creation time.
            visibility = if (accountsViewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            setOnClickListener {
                closeDrawer()
                navController.navigate(R.id.debugToolsFragment)
            }
        }

        // Runs last, and waits until the nav host fragment has started if it has not started yet.
        handleWidgetIntentOnStart(intent)
    }

    override fun onDestroy() {
        snackbar?.dismiss()
        snackbar = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the widget extras of a new intent are handled here; the appointment, login and
        // snackbar extras are read only in onCreate, and getIntent() still returns the launching
        // intent.
        handleWidgetIntentOnStart(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 12394 is handled. A grant triggers the bottom sheet's event; a denial
        // or an empty result array, as for an interrupted request, shows the camera denied
        // message.
        if (requestCode == 12394) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bottomSheetDialogViewModel.triggerEvent()
            } else {
                this.showMessage(R.string.camera_permission_denied)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Whenever the activity resumes, any pending event from the snackbar view model is shown
        // on the coordinator.
        snackBarViewModel.pollPendingSnackBar()?.let { snackbarEvent ->
            showSnackbar(mailListBinding.mailListActivityCoordinator, snackbarEvent)
        }
        // Set back to true on every resume, not only on the first one.
        viewModel.isFirstLoad = true
        // Clears every notification this app has posted each time the screen comes to the front.
        cancelNotifications()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // viewModel is not set when onCreate returned early
        if (::viewModel.isInitialized) {
            AppLogger.debug("onSaveInstanceState: lastLoadedFolderId ${viewModel.getLoadedFolderIdEvent().value}")
            // The state is saved through the view model, not into outState; restoreState in
            // onCreate reads it back.
            viewModel.saveState()
        }
        super.onSaveInstanceState(outState)
    }

    private fun onUserLoggedIn() {
        val bundle = intent.extras
        // Contacts are cached only when the launching intent carries userLoggedInExtra set to
        // true; missing extras or false skip this.
        if (bundle != null && bundle.getBoolean("userLoggedInExtra", false)) {
            viewModel.cacheContacts()
        }
    }

    override fun onAction() {
        with(mailListBinding.bottomNavigationGroup) {
            // isShown is false when the bar or any ancestor is hidden, so in that case the bar is
            // left alone and nothing is animated.
            if (isShown) {
                val hideUp =
                    AnimationUtils.loadAnimation(this@MailListActivity, R.anim.slide_out_item_anim)

                startAnimation(hideUp)
                visibility = View.GONE
            }
        }
    }

    override fun onCancel() {
        // Does nothing when the bar is already visible; otherwise it slides the bar in and shows
        // it. The destination listener also calls this.
        if (mailListBinding.bottomNavigationGroup.isShown) {
            return
        }

        val hideUp =
            AnimationUtils.loadAnimation(this@MailListActivity, R.anim.slide_in_item_anim)

        mailListBinding.bottomNavigationGroup.startAnimation(hideUp)
        mailListBinding.bottomNavigationGroup.visibility = View.VISIBLE
    }

    override fun toggleDrawer() {
        with(mailListBinding.dlMailList) {
            // The keyboard is hidden first, then the START drawer is switched between open and
            // closed.
            hideKeyboard()
            if (isDrawerOpen(GravityCompat.START)) {
                closeDrawers()
            } else {
                openDrawer(GravityCompat.START)
            }
        }

    }

    private fun initViewModels() {
        // getViewModel resolves against this activity's ViewModelStore. After
        // resetAfterAccountChange clears that store, these calls build fresh instances.
        accountsViewModel = getViewModel()
        bottomSheetDialogViewModel = getViewModel()
        snackBarViewModel = getViewModel()
        viewModel = getViewModel()

        setViewModelObservers()
        // This runs on every initViewModels call, including after an account change. The rating
        // flow starts only when no push message was opened.
        lifecycleScope.launch {
            val consumed = handlePushOpen()
            if (!consumed)
                viewModel.startInAppRatingFlow(this@MailListActivity)
        }
    }

    private fun runWhenStarted(block: () -> Unit) {
        // The observer removes itself before running block, so block runs once. LifecycleRegistry
        // replays ON_START to a new observer when the lifecycle is already started, so in that
        // case block runs right away.
        navHostFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                navHostFragment.lifecycle.removeObserver(this)
                block()
            }
        })
    }

    private fun isDestinationInBottomNav(destination: NavDestination): Boolean {
        val bottomNav = mailListBinding.bottomNavigationGroup

        // A destination whose id matches a menu item is a tab root, the same id matching that
        // setupWithNavController relies on.
        bottomNav.menu.findItem(destination.id)?.also { return true }

        // The start destination of a nested graph also counts as a top-level destination
        destination.parent?.also { parent ->
            if (destination.id == parent.startDestinationId) {
                return true
            }
        }

        return false
    }

    private fun handleCalendarWidgetIntent(intent: Intent) {
        // When the widget supplies calendarWidgetAccountId, signOutAccount is called with it
        // before any navigation, the same call the drawer's account adapter makes on a tap.
        intent.getStringExtra("calendarWidgetAccountId")?.let { accountId ->
            accountsViewModel.signOutAccount(accountId)
        }
        // On API 33 and later the typed getParcelableExtra is used; older versions use the untyped
        // one with a safe cast. A missing or mistyped item returns without navigating.
        val appointmentListItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("widgetCalendarItem", AppointmentListItem::class.java)
        } else {
            intent.getParcelableExtra("widgetCalendarItem") as? AppointmentListItem
        } ?: return
        val args = AppointmentDetailFragmentArgs(
            localId = appointmentListItem.localId,
            inviteId = appointmentListItem.inviteId,
            isRecurrence = appointmentListItem.isRecurrence,
            recurDate = appointmentListItem.recurrenceId,
            mainIsRecurrence = appointmentListItem.mainIsRecurrence,
            mainInviteId = appointmentListItem.mainInviteId
        )
        navController.navigate(R.id.appointmentDetailFragment, args.toBundle())
    }

    private fun handleWidgetIntent(intent: Intent) {
        when {
            // The first matching extra wins, checked in the order inbox, calendar, new
            // appointment; an intent with none of them does nothing.
            intent.hasExtra("widgetInboxItemMailId") -> handleInboxWidgetIntent(intent)
            intent.hasExtra("widgetCalendarItem") -> handleCalendarWidgetIntent(intent)
            intent.hasExtra("widgetNewAppointmentStartDateTime") -> handleNewAppointmentWidgetIntent(
                intent
            )
        }
    }

    private fun handleNewAppointmentWidgetIntent(intent: Intent) {
        intent.getStringExtra("calendarWidgetAccountId")?.let { accountId ->
            accountsViewModel.signOutAccount(accountId)
        }
        // A missing or mistyped date gives null, which is passed on as the startDate argument.
        val dateTime =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "widgetNewAppointmentStartDateTime",
                    LocalDateWrapper::class.java
                )
            } else {
                intent.getSerializableExtra("widgetNewAppointmentStartDateTime") as? LocalDateWrapper
            }
        val args = ComposeAppointmentFragmentArgs(
            composeAppointmentModel = ComposeAppointmentModel.createEmpty("10"),
            startDate = dateTime
        )
        navController.navigate(R.id.composeAppointmentFragment, args.toBundle())
    }

    private fun handleInboxWidgetIntent(intent: Intent) {
        // Both the mail id and the folder id are required; if either is missing, nothing opens.
        // Widget opens never request a permanent delete.
        val mailId = intent.getStringExtra("widgetInboxItemMailId") ?: return
        val loadedFolderId = intent.getStringExtra("widgetInboxFolderId") ?: return
        openMailMessage(mailId, loadedFolderId, false)
    }

    private fun scheduleRecreate() {
        // With the interval equal to the duration, the timer fires onFinish once after 300 ms and
        // its ticks do nothing. On API 31 and later, or when can_segment is false, recreate()
        // keeps the saved state. Otherwise the activity restarts with the same intent and no
        // transition, so onCreate takes its fresh-creation branch again.
        object : CountDownTimer(300L, 300L) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    || !resources.getBoolean(R.bool.can_segment)
                ) {
                    recreate()
                } else {
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }.start()
    }

    private fun observeAccountChanges() {
        // Only detaches this activity's observers from the account list and the action events,
        // before the old view models are cleared; setViewModelObservers attaches new ones.
        accountsViewModel.getAccountInfoList().removeObservers(this)
        accountsViewModel.actionEvents.removeObservers(this)
    }

    private fun setViewModelObservers() {
        // The total unread count is written to the launcher badge.
        accountsViewModel.totalUnreadCount.observe(this) {
            BadgeCounter.setBadgeCount(this, it)
        }
        // Any emission, whatever its value, triggers the full account reset.
        accountsViewModel.actionEvents.observe(this) {
            resetAfterAccountChange()
        }
        accountsViewModel.getAccountInfoList().observe(this) { accounts ->
            submitAccountList(accounts)
        }

        // openInbox runs only when the event value is true.
        viewModel.getInAppRatingEvent().observe(this) { isFirstAppLaunch ->
            if (isFirstAppLaunch) openInbox()
        }
        // After a login, an account that the gateway reminds of its recovery info gets the reminder dialog.
        viewModel.getRecoveryReminderEvent().observe(this) { if (it) navController.navigate(R.id.Add_Account) }
        // The progress bar is visible only while the result is Loading. A Success opens the
        // detail, and any other result only hides the bar. The non-null assertion throws if
        // pbLoading is not in the layout.
        viewModel.mailDetailEvent.observe(this) { result ->
            findViewById<ProgressBar>(R.id.pbLoading)!!.visibility =
                if (result is Result2.Loading) View.VISIBLE else View.GONE
            if (result is Result2.Success) {
                openMailMessage(
                    result.data.remoteId,
                    result.data.folderId,
                    viewModel.isSpecialFolder()
                )
            }
        }
        viewModel.pushEvent.observe(this) { event ->
            handlePushEvent(event)
        }

        // A NoConnectivityException asks the user to check the connection; every other error gets
        // the generic message.
        viewModel.snackbarErrorEvent.observe(this) {
            when (it) {
                is NoConnectivityException -> this.showMessage(R.string.check_connection)
                else -> this.showMessage(R.string.something_went_wrong)
            }
        }
        // Both the mail list's events and the shared snackbar view model's events go to the same
        // coordinator, so a newer snackbar replaces the stored reference.
        viewModel.snackbarEvent.observe(this) { event ->
            showSnackbar(
                mailListBinding.mailListActivityCoordinator,
                event
            )
        }
        snackBarViewModel.snackBarEvents.observe(this) { event ->
            showSnackbar(
                mailListBinding.mailListActivityCoordinator,
                event
            )
        }
    }

    private fun openInbox() {
        navController.navigate(ActionMailListFragmentDirections.leadingActionWithoutArgs())
    }

    private fun showLoggedInSnackbar() {
        // The snackbar appears only when imapUserName is present; the user name is put into the
        // mail_box_added_snackbar template with String.format and shown on the content root, not
        // on the coordinator.
        intent.getStringExtra("imapUserName")?.let {
            val mailBoxUserNameSnackbar: String =
                String.format(resources.getString(R.string.mail_box_added_snackbar), it)
            findViewById<View>(android.R.id.content)!!.showTextSnackbar(mailBoxUserNameSnackbar)
        }
    }

    private fun openMailMessage(
        id: String,
        loadedFolderId: String,
        shouldPerformPermanentDelete: Boolean,
    ) {
        val args = MailDetailFragmentArgs(
            messageId = id,
            loadedFolderId = loadedFolderId,
            shouldPerformPermanentDelete = shouldPerformPermanentDelete,
        )
        navController.navigate(R.id.mailDetailFragment, args.toBundle())
    }

    private fun showSnackbar(view: View, event: SnackbarEvent) {
        // The action button is added only when event.action is non-null, and tapping it runs that
        // action's lambda.
        snackbar = Snackbar.make(view, event.message, event.length).apply {
            event.action?.also { action ->
                setAction(action.actionString) {
                    action.action()
                }
            }
            show()
        }
    }

    private fun submitAccountList(list: List<AccountInfo>) {
        // An empty list is ignored and the previous accounts stay shown. The first non-empty list
        // creates the adapter, and later lists update it in place.
        if (list.isEmpty()) return

        if (mailListBinding.rvAccountsMenu.adapter != null) {
            (mailListBinding.rvAccountsMenu.adapter as HamburgerAccountAdapter).updateAccounts(list)
            return
        }
        // A tap on an account row calls signOutAccount with the value the adapter passes back.
        mailListBinding.rvAccountsMenu.adapter = HamburgerAccountAdapter(list, {
            accountsViewModel.signOutAccount(it)
        }, glideRequestBuilder)
    }

    private fun navigateToInboxIfNeeded() {
        // Does nothing if the current destination is already the inbox or the inbox is not in the
        // back stack. Otherwise it pops everything above the first inbox entry, keeping that
        // entry, and navigates to the inbox.
        val onRootNavigationDestination =
            navController.currentDestination?.id == R.id.bottom_nav_menu_inbox
        if (!onRootNavigationDestination) {
            val id = navController.currentBackStack.value.firstOrNull { navBackStackEntry ->
                navBackStackEntry.destination.id == R.id.bottom_nav_menu_inbox
            }?.destination?.id
            id?.let {
                navController.navigate(
                    it,
                    null,
                    NavOptions.Builder().setPopUpTo(it, false).build()
                )
            }
        }
    }

    private fun handlePushEvent(action: PushAction) {
        when (action) {
            is PushAction.Receive -> {
                // A received push only syncs changes; an opened push is handled in a coroutine
                // because handlePushOpen suspends.
                viewModel.syncChanges()
            }
            is PushAction.Open -> {
                lifecycleScope.launch {
                    handlePushOpen()
                }
            }
        }
    }

    /**
     * Returns true only when stored push data exists and has a messageId. In that case the
     * selection is reset and the inbox is shown if the current folder's type differs. Navigation
     * then moves to the inbox, and the message opens with the folder id read after that switch.
     */
    private suspend fun handlePushOpen(): Boolean {
        var consumed = false
        val pushData = pushStorage.getPushData() ?: run {
            AppLogger.debug("pushData is null, ignoring push event")
            return false
        }
        AppLogger.debug("Push click received! messageId is " + pushData.messageId)
        pushData.messageId?.let {
            AppLogger.info("Opening push message id of $it")
            viewModel.resetSelection()
            if (MailFolder.folderTypeOf(viewModel.currentFolderId) != MailFolder.INBOX.folderType) {
                viewModel.showInbox()
            }
            navigateToInboxIfNeeded()
            viewModel.openMessage(it, viewModel.currentFolderId)
            consumed = true
        }
        return consumed
    }

    private fun handleWidgetIntentOnStart(intent: Intent?) {
        intent ?: return
        // If the nav host fragment is already started, the intent is handled now; otherwise
        // runWhenStarted defers it to the fragment's next ON_START.
        if (navHostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            handleWidgetIntent(intent)
        } else {
            runWhenStarted {
                handleWidgetIntent(intent)
            }
        }
    }

    private fun initWithInternalIntent(intent: Intent?) {
        // A present extra is passed to deserialize; a null result is still stored but does not
        // navigate. A null recurrenceId becomes an empty recurDate.
        if (intent != null && intent.hasExtra("mailListAppointmentDetail")) {
            val appointmentDetailObj = AppointmentDetail.deserialize(intent.getStringExtra("mailListAppointmentDetail"))
            this.appointmentDetail = appointmentDetailObj
            appointmentDetailObj?.apply {
                navController.navigate(
                    ActionMailListFragmentDirections.actionMailListToAppointmentDetail(
                        localId = localId,
                        inviteId = inviteId,
                        isRecurrence = isRecurring,
                        recurDate = recurrenceId.orEmpty(),
                        mainIsRecurrence = mainIsRecurrence,
                        mainInviteId = mainInviteId
                    )
                )

                AppLogger.debug("Show notification for $localId")
            }
        } else {
            AppLogger.debug("initWithInternalIntent: Intent does not contain AppointmentDetail, skipping")
        }
    }

    private fun selectBottomTab(itemId: Int) {
        // Called from the destination listener after navigation has already happened, so it only
        // updates the title and the drawer fragment.
        onBottomTabSelected(itemId, false)
    }

    private fun onBottomTabSelected(itemId: Int, shouldNavigate: Boolean = true) {
        when (itemId) {
            R.id.bottom_nav_menu_inbox -> {
                setToolbarTitle(R.string.mail)
                replaceFragment(MailListDrawerMenuFragment())
                if (shouldNavigate) {
                    navController.navigateToTab(R.id.bottom_nav_menu_inbox, R.id.action_inbox)
                }
            }
            // Analytics are logged for every calendar or contacts selection, even one that is then
            // refused.
            R.id.bottom_nav_menu_calendar -> {
                analyticsLogger.logEvent(AnalyticsEvent.CALENDAR_TAB_CLICKED)

                // Accounts without bottom navigation support are pushed back to the inbox tab:
                // setting selectedItemId selects the inbox item as a tap would, and the selected
                // tab's setup is skipped.
                if (!accountManager.selectedAccount.supportsBottomNavigation()) {
                    mailListBinding.bottomNavigationGroup.selectedItemId = R.id.bottom_nav_menu_inbox
                    return
                }

                setToolbarTitle(R.string.my_calendar)
                replaceFragment(CalendarDrawerMenuFragment())
                if (shouldNavigate) {
                    navController.navigateToTab(R.id.bottom_nav_menu_calendar, R.id.action_calendar)
                }
            }
            R.id.bottom_nav_menu_contacts -> {
                analyticsLogger.logEvent(AnalyticsEvent.CONTACT_TAB_CLICKED)

                if (!accountManager.selectedAccount.supportsBottomNavigation()) {
                    mailListBinding.bottomNavigationGroup.selectedItemId = R.id.bottom_nav_menu_inbox
                    return
                }

                setToolbarTitle(R.string.contacts)
                replaceFragment(navigationHelper.createFragment())

                if (shouldNavigate) {
                    (navController.graph.findNode(R.id.bottom_nav_menu_contacts) as? NavGraph)?.let {
                        navController.navigateToTab(it.startDestinationId, navigationHelper.getTitleResId())
                    }
                }
            }
        }
    }

    private fun setupBottomNavigation() {
        // Items stay disabled until the first resume, when the lifecycle observer below enables
        // them.
        pauseBottomNavigation(mailListBinding.bottomNavigationGroup)
        mailListBinding.bottomNavigationGroup.setupWithNavController(navController)
        // A change of the selected item updates the title and drawer without navigating again. The
        // bar stays visible only for accounts that support it and on tab root destinations, and is
        // hidden elsewhere; for example, mailDetailFragment hides it and returning to the inbox
        // slides it back in.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val selectedItem = mailListBinding.bottomNavigationGroup.selectedItemId
            if (selectedItem != lastSelectedItemId) {
                lastSelectedItemId = selectedItem
                selectBottomTab(selectedItem)
            }

            if (accountManager.selectedAccount.supportsBottomNavigation() && isDestinationInBottomNav(destination)) {
                onCancel()
            } else {
                mailListBinding.bottomNavigationGroup.visibility = View.GONE
            }
        }
        // Reselecting the inbox scrolls the list to the top; reselecting any other tab does
        // nothing.
        mailListBinding.bottomNavigationGroup.setOnItemReselectedListener { item ->
            if (item.itemId == R.id.bottom_nav_menu_inbox) {
                viewModel.onScrollToTopClicked()
            }
        }

        val lifecycle = lifecycle
        // Tied to the activity lifecycle: items are enabled on resume and disabled on pause.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                resumeBottomNavigation(mailListBinding.bottomNavigationGroup)
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                pauseBottomNavigation(mailListBinding.bottomNavigationGroup)
                super.onResume(owner)
            }
        }
        lifecycle.addObserver(observer)
    }

    private fun replaceFragment(fragment: Fragment) {
        // commit() is asynchronous, so the drawer fragment is swapped on a later frame, not
        // immediately.
        supportFragmentManager.beginTransaction()
            .replace(R.id.navMenuDrawerFragmentContainer, fragment)
            .commit()
    }

    private fun setToolbarTitle(@StringRes title: Int) {
        mailListBinding.tbMailTitle.setText(title)
    }

    private fun cancelNotifications() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    private fun closeDrawer() {
        mailListBinding.dlMailList.closeDrawers()
    }

    // The contacts drawer closes itself after a filter is picked (ContactsDrawerMenuFragment).
    override fun close() = closeDrawer()

    /**
     * Needs the adapter that submitAccountList attaches; if no adapter is set, the cast throws.
     */
    private fun clearSwitchAccountList() {
        (mailListBinding.rvAccountsMenu.adapter as HamburgerAccountAdapter).toggleFirstGroup()
    }

    /**
     * The order matters: the old observers are removed before the store is cleared, and new view
     * models are built and observed before the tab setup runs. The 300 ms recreate comes last.
     */
    private fun resetAfterAccountChange() {
        AppLogger.debug("Account changed")

        clearSwitchAccountList()
        closeDrawer()
        observeAccountChanges()
        // Clearing the store calls onCleared on every current view model, so the getViewModel
        // calls that follow create new instances.
        viewModelStore.clear()
        initViewModels()

        // Uses the default shouldNavigate of true, so the current tab is set up again and
        // navigated to. A newly selected account that lacks bottom navigation support falls back
        // to the inbox.
        onBottomTabSelected(mailListBinding.bottomNavigationGroup.selectedItemId)

        obsalioManager.updateUser(accountManager.selectedAccount)

        scheduleRecreate()
    }

    private fun showSuccessSnackbarIfNeeded() {
        // The snackbar shows only when the extra is present and true. The extra is then removed
        // from the same Intent object, so a recreate or restart that reuses this intent does not
        // show it again.
        intent?.run {
            if (hasExtra("willSuccessSnackbarShownExtra") &&
                getIntent().getBooleanExtra("willSuccessSnackbarShownExtra", false)
            ) {
                showSnackbar(
                    mailListBinding.mailListActivityCoordinator,
                    SnackbarEvent(
                        getString(R.string.meeting_request_sent),
                        Snackbar.LENGTH_LONG,
                        null
                    )
                )
                getIntent().removeExtra("willSuccessSnackbarShownExtra")
            }
        }
    }

    companion object
}

/** Item taps are ignored while paused, so no tab switch can start while the activity is not in front. */
private fun pauseBottomNavigation(bottomNavigation: BottomNavigationView) {
    bottomNavigation.menu.forEach { it.isEnabled = false }
}

/**
 * Re-enables every item after pauseBottomNavigation so that taps reach the nav controller again.
 */
private fun resumeBottomNavigation(bottomNavigation: BottomNavigationView) {
    bottomNavigation.menu.forEach { it.isEnabled = true }
}

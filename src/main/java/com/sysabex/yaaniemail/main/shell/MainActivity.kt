/*
 * Hosts the app's main shell: a bottom navigation bar bound to the NavHostFragment, a start drawer
 * whose menu fragment follows the selected tab, a shared FAB, and the routing of incoming intents
 * (shortcut actions, push notification extras, widget extras and appointment details) to
 * navigation destinations. onCreate installs the Koin fragment factory, builds the view models and
 * their observers, wires the bottom bar and then handles intents. Navigation triggered by an
 * intent waits until the NavHostFragment is STARTED. LiveData and flow observers drive snackbars,
 * the progress bar, mail detail opening and the account switcher list. An account change clears
 * the ViewModelStore, rebuilds the view models and restarts the activity after a short delay.
 */
package com.sysabex.yaaniemail.main.shell

import accountswitch.SwitchAccountListAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import calendar.CalendarComposer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.extensions.applyClickEffect
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.navigateToStart
import com.sysabex.yaaniemail.extensions.showErrorSnackbar
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.messages.fragments.MailDetailNavArgs
import com.sysabex.yaaniemail.mails.ui.email.messages.fragments.MailListDrawerMenuFragment
import com.sysabex.yaaniemail.mails.ui.email.messages.storage.UndoMessageCache
import com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels.AccountsViewModel
import com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels.SnackBarManager
import com.sysabex.yaaniemail.main.shell.databinding.ActivityMainBinding
import com.sysabex.yaaniemail.main.shell.obsalio.ObsalioManager
import com.sysabex.yaaniemail.model.AccountInfo
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.utils.extensions.rootCause
import com.sysabex.yaaniemail.widgets.behavior.HideBottomViewOnScrollAndShowOnEndBehavior
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import events.AccountChangedEvent
import fab.FabHost
import features.FeatureNavigator
import folders.FolderResolver
import host.ComposeHost
import host.DrawerHost
import host.NavigationHost
import java.time.LocalDate
import kotlinx.coroutines.launch
import folders.FolderInfo
import maillist.MailListAction
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.error.ScopeNotCreatedException
import push.PushNavigator
import snackbar.SnackbarEvent
import state.ProgressState
import styling.AccountListStyler
import timber.log.Timber

/**
 * Implements FabHost, NavigationHost, ComposeHost and DrawerHost, so hosted fragments can control
 * the FAB, switch tabs, open compose and toggle the drawer through those interfaces.
 */
@Suppress("TooManyFunctions")
class MainActivity : BaseActivity(R.layout.activity_main), FabHost, NavigationHost, ComposeHost, DrawerHost {

    private val binding by viewBinding<ActivityMainBinding>()

    /**
     * The lateinit view models are set only by initViewModels. They stay unset when onCreate
     * returns early, and they are replaced with new instances after an account change.
     */
    private lateinit var viewModel: MailListViewModel
    private lateinit var accountsViewModel: AccountsViewModel
    private lateinit var bottomSheetDialogViewModel: BottomSheetDialogViewModel
    /**
     * Taken from the active account's Koin scope rather than from the ViewModelStore, so clearing
     * the store does not replace it; initViewModels looks it up again.
     */
    private lateinit var snackBarManager: SnackBarManager
    private val analyticsLogger by inject<AnalyticsLogger>()
    private val accountManager by inject<AccountManager>()
    private val navigator by inject<FeatureNavigator>()
    private val accountListStyler by inject<AccountListStyler>()
    private val obsalioManager by inject<ObsalioManager>()
    private val calendarComposer by inject<CalendarComposer>()

    // Resolved from the scope of the active account
    private val messageInteractor: MessageInteractor by lazy {
        // The scope id is the active account id at first access, and the result is cached for this
        // activity instance. getScope throws ScopeNotCreatedException when no such scope exists.
        // The first access happens in setViewModelObservers, inside onCreate's try block.
        val koin = getKoin()
        val rootAccountManager = koin.scopeRegistry.rootScope.get<AccountManager>()
        koin.getScope(rootAccountManager.activeAccountId()).get<MessageInteractor>()
    }

    // Resolved from the scope of the active account
    private val folderResolver: FolderResolver by lazy {
        // First accessed in openMailDetail, so the scope lookup happens at the first mail detail
        // navigation, not during onCreate.
        val koin = getKoin()
        val rootAccountManager = koin.scopeRegistry.rootScope.get<AccountManager>()
        koin.getScope(rootAccountManager.activeAccountId()).get<FolderResolver>()
    }
    private val pushNavigator by inject<PushNavigator>()
    private val appStorage by inject<AppStorage>()
    private val undoMessageCache by inject<UndoMessageCache>()
    /**
     * Holds the last parsed appointment detail. It is overwritten with null when the extra is
     * present but cannot be parsed.
     */
    private var appointmentDetail: AppointmentDetail? = null
    private var snackbar: Snackbar? = null
    /**
     * Starts at 0, which no menu item resource id equals, so the first destination change always
     * runs selectTab.
     */
    private var lastSelectedItemId: Int = 0 // Cached to prevent unnecessary tab switches

    /**
     * Looked up on every access; the cast throws if the container holds no NavHostFragment.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    // Destination ids of the bottom navigation tabs; a nested graph contributes its start destination
    private val topLevelDestinationIds: Set<Int> by lazy {
        buildSet {
            val graph = navController.graph
            val menuItemCount = binding.bottomNavigationGroup.menu.size()
            repeat(menuItemCount) { i ->
                var destId = binding.bottomNavigationGroup.menu.getItem(i).itemId
                val startDest = graph.findNode(destId)
                if (startDest is NavGraph) {
                    destId = startDest.startDestinationId
                }
                add(destId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because super restores saved fragments and needs the
        // Koin factory to instantiate them.
        setupKoinFragmentFactory()
        super.onCreate(savedInstanceState)
        // Runs asynchronously in lifecycleScope and does not delay the rest of onCreate.
        lifecycleScope.launch { undoMessageCache.restore() }
        // The base activity may already have called finish; returning here leaves every lateinit
        // view model unset.
        if (isFinishing) return

        try {
            initViewModels()
        } catch (e: Exception) {
            // A ScopeNotCreatedException, either thrown directly or as the root cause, means the
            // account scope is gone, so the activity finishes instead of crashing. Any other
            // exception is rethrown.
            if (e !is ScopeNotCreatedException && e.rootCause() !is ScopeNotCreatedException) {
                throw e
            }
            Timber.d(e, "scope is already closed. Stop creation of activity")
            finish()
            return
        }

        // Runs after initViewModels because the bottom navigation listeners call viewModel.
        setupBottomNavigation()
        showWillSuccessSnackbar()

        // Login and push extras are processed only on a fresh start, so they are not handled a
        // second time after a configuration change. Otherwise the view model restores the state
        // saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            handleLoginExtra()
            handleIncomingIntent(intent)
        } else {
            viewModel.restoreState()
        }

        Timber.d("onCreate: lastLoadedFolderId ${viewModel.lastLoadedFolderId().value}")

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.avatarImage.apply {
            applyClickEffect()
            setOnClickListener { openSettingsForResult(it) }
        }
        binding.debugToolsButton.visibility =
            if (accountsViewModel.isDebugToolsEnabled()) View.VISIBLE else View.GONE
        binding.debugToolsButton.setOnClickListener { onDebugToolsClick(it) }

        // Runs whether or not state was restored, so widget and appointment extras on the launch
        // intent are routed in both cases.
        handleLaunchIntent(intent)

        // Re-evaluates bottom bar visibility on every insets change. For example, showing the
        // keyboard makes imeVisible true, which hides the bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainActivityCoordinator) { _, insets ->
            binding.bottomNavigationGroup.applyBottomNavVisibility()
            insets
        }
    }

    /**
     * Registered during construction, as the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSettingsResult(it) }

    /**
     * RESULT_OK recreates the activity so changed settings take effect. Any other result code is
     * only logged.
     */
    private fun onSettingsResult(result: ActivityResult) {
        Timber.d("SettingsLauncher resultCode: ${result.resultCode}")
        when (result.resultCode) {
            RESULT_OK -> {
                Timber.d("Settings changed, resultCode = RESULT_OK")
                recreate()
            }
            RESULT_CANCELED -> {
                Timber.d("No settings changed, resultCode = RESULT_CANCELED")
            }
        }
    }

    /**
     * Activity.intent is not replaced here, so handleLoginExtra and showWillSuccessSnackbar keep
     * reading the intent the activity was created with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingIntent(intent)
        handleLaunchIntent(intent) // widget'lar için
        handleAppointmentDetailIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Shows a snackbar queued while this screen was not in the foreground, if there is one.
        snackBarManager.pendingSnackbar()?.let {
            binding.mainActivityCoordinator.showSnackbar(it)
        }
        viewModel.setScreenVisible(true)
    }

    /**
     * When the NavHostFragment is not yet STARTED, as is typical during onCreate, routing is
     * deferred to its onStart, so navigation never runs before the controller's host is started.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        if (intent == null) return
        if (navHostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            routeIntentExtras(intent)
            handleAppointmentDetailIntent(intent)
        } else {
            runWhenStarted {
                routeIntentExtras(intent)
                handleAppointmentDetailIntent(intent)
            }
        }
    }

    private fun setupBottomNavigation() {
        // Kept hidden until the lifecycle observer registered below shows it on resume.
        binding.bottomNavigationGroup.hideLayout()

        binding.bottomNavigationGroup.setupWithNavController(navController)

        // Runs on every navigation. It syncs the tab-dependent toolbar title and drawer menu,
        // re-evaluates bottom bar visibility, and locks the drawer on non-top-level screens.
        // Example: navigating to mailDetailScreen gives isFullScreen = true, so the drawer is
        // locked closed and the bottom bar becomes GONE.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val currentSelectedId = binding.bottomNavigationGroup.selectedItemId
            // Sadece gerçekten değişti ise selectTab
            if (currentSelectedId != lastSelectedItemId) {
                lastSelectedItemId = currentSelectedId
                selectTab(currentSelectedId)
            }

            binding.bottomNavigationGroup.applyBottomNavVisibility()
            // A destination counts as full screen when it is not the start of any bottom tab.
            val isFullScreen = destination.id !in topLevelDestinationIds
            val shouldLockDrawer = isFullScreen

            // Unnecessary UI interactions avoided
            if (binding.drawerLayout.getDrawerLockMode(GravityCompat.START) != if (shouldLockDrawer) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED) {
                binding.drawerLayout.setDrawerLockMode(
                    if (shouldLockDrawer) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED,
                    GravityCompat.START
                )
            }
            if (isFullScreen && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

        // Reselecting the mail tab hands back navigation to the view model. Reselecting any other
        // tab does nothing.
        binding.bottomNavigationGroup.setOnItemReselectedListener { item ->
            if (item.itemId == R.id.mailListTab) {
                viewModel.handleBackNavigation()
            }
        }

        // Added once in onCreate, so the first onResume shows the bar. It is hidden again on every
        // pause.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                binding.bottomNavigationGroup.showLayout()
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                binding.bottomNavigationGroup.hideLayout()
                super.onResume(owner)
            }
        })
    }

    private fun initViewModels() {
        // Order matters: the account view models come first, then the account-scoped
        // SnackBarManager, then MailListViewModel, and finally the observers, which read all of
        // them. After viewModelStore.clear, these getViewModel calls create fresh instances.
        accountsViewModel = getViewModel<AccountsViewModel>()
        bottomSheetDialogViewModel = getViewModel<BottomSheetDialogViewModel>()

        // Resolve the scope of the active account, falling back to the root scope's account manager
        val currentAccountId = accountManager.activeAccountId()
        val koin = getKoin()
        val rootAccountManager = koin.scopeRegistry.rootScope.get<AccountManager>()

        // getScope throws ScopeNotCreatedException for an unknown id; onCreate catches it and
        // finishes.
        snackBarManager = koin.getScope(currentAccountId ?: rootAccountManager.activeAccountId())
            .get<SnackBarManager>()

        viewModel = getViewModel<MailListViewModel>()

        setViewModelObservers()
    }

    private fun handleIncomingIntent(intent: Intent?) {
        // Shortcut actions return early, so for them neither onRegularLaunch nor registerHost is
        // called on the view model.
        when (intent?.action) {
            "com.sysabex.yaaniemail.ACTION_SEARCH" -> {
                routeNavigation("search", intent)
                return
            }

            "com.sysabex.yaaniemail.ACTION_CONTACT_US" -> {
                routeNavigation("contact_us", intent)
                return
            }

            "com.sysabex.yaaniemail.ACTION_NEW_EVENT" -> {
                routeNavigation("calendar_compose", intent)
                return
            }
        }

        // Push notification extras
        val pushNotificationId = intent?.extras?.getString("key_open_push_notification_id")
        val pushNotificationAccountId = intent?.extras?.getString("key_open_push_notification_account_id")
        Timber.d("pushNotificationId is $pushNotificationId, accountId is $pushNotificationAccountId in Mail List")
        // Both extras must be present; if either is missing, the intent counts as a regular
        // launch.
        if (pushNotificationId != null && pushNotificationAccountId != null) {
            // When the notification belongs to another account, that id is passed to removeAccount
            // and onAccountChanged schedules a restart 300 ms later. The notification is still
            // opened on this instance before the restart.
            if (pushNotificationAccountId != accountManager.activeAccountId()) {
                accountsViewModel.removeAccount(pushNotificationAccountId)
                onAccountChanged()
            }
            handleBackNavigation()
            viewModel.openPushNotification(pushNotificationId)
            return
        }

        // Normal launch without a push notification
        viewModel.onRegularLaunch()
        viewModel.registerHost(this)
    }

    private fun handleCalendarWidgetIntent(intent: Intent) {
        // If the extra is present, its account id is passed to removeAccount before the
        // appointment is opened.
        intent.getStringExtra("calendarWidgetAccountId")?.let {
            accountsViewModel.removeAccount(it)
        }
        // API 33 and above use the type-safe getParcelableExtra. Older versions use the untyped
        // call with a safe cast. A missing item or one of the wrong type ends the method without
        // navigating.
        val appointmentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "widgetCalendarItem",
                AppointmentListItem::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>("widgetCalendarItem") as? AppointmentListItem
        } ?: return
        calendarComposer.openAppointment(
            navController,
            appointmentItem.localId,
            appointmentItem.inviteId,
            appointmentItem.mainInviteId,
            appointmentItem.isRecurrence,
            appointmentItem.mainIsRecurrence,
            appointmentItem.recurrenceId
        )
    }

    private fun handleInboxWidgetIntent(intent: Intent) {
        // Both the mail id and the folder id are required; if either is missing, nothing opens.
        // Permanent delete is always false for widget-opened mails.
        intent.getStringExtra("widgetInboxItemMailId")?.let { mailId ->
            intent.getStringExtra("widgetInboxFolderId")?.let { folderId ->
                openMailDetail(mailId, folderId, false)
            }
        }
    }

    private fun handleNewAppointmentIntent(intent: Intent) {
        intent.getStringExtra("calendarWidgetAccountId")?.let {
            accountsViewModel.removeAccount(it)
        }
        // A missing date, or a value that is not a LocalDate, gives null, and compose still opens
        // without a start date.
        val localDate =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "widgetNewAppointmentStartDateTime",
                    LocalDate::class.java
                )
            } else {
                intent.getSerializableExtra(
                    "widgetNewAppointmentStartDateTime"
                ) as? LocalDate
            }
        val emailAddress = ComposeAppointmentModel.create("10")
        calendarComposer.openCompose(navController, emailAddress, localDate)
    }

    private fun handleAppointmentDetailIntent(intent: Intent?) {
        // When the extra is present, the method returns even if parsing fails. In that case
        // appointmentDetail becomes null and nothing opens.
        if (intent != null && intent.hasExtra("mailListAppointmentDetail")) {
            val detail = AppointmentDetail.parse(intent.getStringExtra("mailListAppointmentDetail"))
            appointmentDetail = detail
            if (detail != null) {
                calendarComposer.openAppointment(
                    navController,
                    detail.localId,
                    detail.inviteId,
                    detail.mainInviteId,
                    detail.isRecurring,
                    detail.mainIsRecurrence,
                    detail.recurrenceId ?: ""
                )
                Timber.d("Show notification for ${detail.localId}")
            }
            return
        }
        Timber.d("initWithInternalIntent: Intent does not contain AppointmentDetail, skipping")
    }

    private fun handlePushEvent(pushEvent: AccountChangedEvent) {
        // Only a successful event triggers a refresh; a failure is ignored here.
        when (pushEvent) {
            is AccountChangedEvent.Success -> {
                viewModel.dispatch(MailListAction.Refresh(false))
            }

            is AccountChangedEvent.Failure -> {}
        }
    }

    private fun routeNavigation(navigateTo: String, intent: Intent?) {
        // Each route opens immediately when the NavHostFragment is STARTED and otherwise waits for
        // its onStart. An unknown route string does nothing.
        when (navigateTo) {
            "search" -> if (navHostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                openSearchScreen()
            } else {
                runWhenStarted { openSearchScreen() }
            }

            "contact_us" -> if (navHostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                openContactUs()
            } else {
                runWhenStarted { openContactUs() }
            }

            "calendar_compose" -> if (navHostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                openCalendarComposeFromShortcut(intent)
            } else {
                runWhenStarted { openCalendarComposeFromShortcut(intent) }
            }
        }
    }

    private fun runWhenStarted(block: () -> Unit) {
        // The observer removes itself before running the block, so the block runs at most once.
        // Adding an observer to a lifecycle already at STARTED dispatches onStart immediately.
        navHostFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                navHostFragment.lifecycle.removeObserver(this)
                block()
            }
        }
        )
    }

    /**
     * Only the first matching extra is handled, in this order: inbox mail, then calendar item,
     * then new appointment.
     */
    private fun routeIntentExtras(intent: Intent) {
        if (intent.hasExtra("widgetInboxItemMailId")) {
            handleInboxWidgetIntent(intent)
            return
        }
        if (intent.hasExtra("widgetCalendarItem")) {
            handleCalendarWidgetIntent(intent)
            return
        }
        if (intent.hasExtra("widgetNewAppointmentStartDateTime")) {
            handleNewAppointmentIntent(intent)
        }
    }

    private fun openCalendarComposeFromShortcut(intent: Intent?) {
        try {
            // Selecting the tab makes the bar navigate to the calendar tab through
            // setupWithNavController, before compose opens on top of it.
            binding.bottomNavigationGroup.selectedItemId = R.id.calendarTab
            val startDate = intent?.getStringExtra("shortCutNewAppointmentStartDateTime")?.let {
                // LocalDate.parse expects ISO-8601 yyyy-MM-dd. A malformed value throws, which is
                // caught below, so compose does not open at all.
                LocalDate.parse(it)
            }
            val emailAddress = ComposeAppointmentModel.create("10")
            calendarComposer.openCompose(navController, emailAddress, startDate)
        } catch (e: Exception) {
            Timber.e(e, "Failed to navigate to calendar compose")
        }
    }

    private fun openSearchScreen() {
        try {
            binding.bottomNavigationGroup.selectedItemId = R.id.mailListTab
            val queryState = AdvancedSearchQueryStateArgs.create(
                accountManager.activeAccountId(),
                FolderTarget.AllFolders
            )
            // Navigating to the mail list first places search on top of it, so going back from
            // search returns to the mail list.
            navController.navigate(R.id.mailListTab)
            navController.navigate(R.id.searchScreen, bundleOf("queryState" to queryState))
        } catch (e: Exception) {
            Timber.e(e, "Failed to navigate to search")
        }
    }

    private fun openContactUs() {
        try {
            // The settings intent is reused with the contact URI as its data. Failures such as a
            // missing target activity are only logged.
            val contactUsIntent = navigator.createSettingsIntent(this)
            contactUsIntent.data = navigator.contactUsUri()
            startActivity(contactUsIntent)
        } catch (e: Exception) {
            Timber.e(e, "Failed to navigate to contact us")
        }
    }

    private fun openSettingsForResult(view: View) {
        // The result comes back through settingsLauncher to onSettingsResult.
        closeDrawer()
        settingsLauncher.launch(navigator.createSettingsIntent(this))
    }

    private fun onDebugToolsClick(view: View) {
        closeDrawer()
        navController.navigate(R.id.debugToolsScreen)
    }

    /**
     * In-flight animations are cancelled and the translation is reset, so a running animation
     * cannot move or reshow the hidden button. Clicks are disabled while it is hidden.
     */
    override fun hideFab() {
        binding.fab.apply {
            hide()
            animate().cancel()
            clearAnimation()
            translationY = 0f
            isClickable = false
        }
    }

    /**
     * Resets every transform that hiding or the scroll behaviour may have changed before showing
     * the button. Requesting insets re-runs the insets listener, which re-evaluates the bottom
     * bar.
     */
    override fun resetAndShowFab() {
        binding.fab.apply {
            animate().cancel()
            clearAnimation()
            translationY = 0f
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            show()
            isClickable = true
        }
        ViewCompat.requestApplyInsets(binding.mainActivityCoordinator)
    }

    /**
     * Unlike resetAndShowFab, this neither resets transforms nor changes isClickable. A null
     * onClick makes taps do nothing.
     */
    override fun showFab(icon: Int, contentDescription: Int, onClick: (() -> Unit)?) {
        binding.fab.apply {
            // UI güncelleme
            setImageResource(icon)
            setContentDescription(getString(contentDescription))
            setOnClickListener { onClick?.invoke() }
            show()
        }
    }

    override fun openSecondaryTab() {
        navController.navigate(R.id.secondaryTab)
    }

    override fun openComposeTab() {
        navController.navigate(R.id.composeTab)
    }

    override fun onDrawerToggleRequested() {
        toggleDrawer()
    }

    /**
     * The keyboard is hidden first so it does not stay over the drawer.
     */
    private fun toggleDrawer() {
        val drawer = binding.drawerLayout
        // Klavyeyi kapatmak ve drawer'ı aç/kapat
        drawer.hideKeyboard()

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawers()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 12394 is handled. Empty grantResults, as when the request is
            // interrupted, counts as a denial.
            12394 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    bottomSheetDialogViewModel.onNotificationPermissionGranted()
                } else {
                    binding.root.showErrorSnackbar(R.string.permission_denied)
                }
            }
        }
    }

    private fun openMailDetail(remoteId: String, loadedFolderId: String, shouldPerformPermanentDelete: Boolean) {
        // This is the first use of folderResolver, so the account-scoped lookup happens here.
        val mailDetailArgs = MailDetailNavArgs(
            remoteId,
            loadedFolderId,
            folderResolver.resolve(loadedFolderId),
            shouldPerformPermanentDelete
        )
        // Mail detail'e git
        navController.navigate(R.id.mailDetailScreen, mailDetailArgs.toBundle())
    }

    private fun onAccountSelected(activity: MainActivity, accountId: String) {
        activity.accountsViewModel.removeAccount(accountId)
    }

    /**
     * Passes false because the navigation has already happened when the destination listener calls
     * this. It only updates the title and drawer menu, so it does not trigger another navigation.
     */
    private fun selectTab(itemId: Int) {
        showTabContent(itemId, false)
    }

    /**
     * The default true, as used by onAccountChanged, also navigates to the tab's start
     * destination. Unknown ids do nothing. The calendar and contact branches log their analytics
     * event on every call, including calls from the destination listener.
     */
    private fun showTabContent(itemId: Int, changeMainContent: Boolean = true) {
        when (itemId) {
            R.id.mailListTab -> {
                setToolbarTitle(R.string.mail_title)
                replaceDrawerMenuFragment(MailListDrawerMenuFragment())
                if (changeMainContent) {
                    navController.navigateToStart(R.id.mailNavGraph, R.id.mailListScreen)
                }
            }

            R.id.calendarTab -> {
                analyticsLogger.logEvent(AnalyticsEvent.CALENDAR_TAB_CLICKED)
                setToolbarTitle(R.string.calendar_title)
                replaceDrawerMenuFragment(navigator.calendarDrawerMenu())

                if (changeMainContent) {
                    calendarComposer.openCalendar(navController)
                }
            }

            R.id.contactTab -> {
                analyticsLogger.logEvent(AnalyticsEvent.CONTACT_TAB_CLICKED)
                setToolbarTitle(R.string.contact_title)
                replaceDrawerMenuFragment(navigator.contactDrawerMenu())
                if (changeMainContent) {
                    // Navigation happens only when contactTab resolves to a nested NavGraph; for
                    // any other node, only the title and drawer menu change.
                    val contactTabDestination = navController.graph.findNode(R.id.contactTab)
                    (contactTabDestination as? NavGraph)?.let {
                        navController.navigateToStart(it.startDestinationId, navigator.contactStartDestination())
                    }
                }
            }
        }
    }

    private fun replaceDrawerMenuFragment(drawerMenuFragment: Fragment) {
        // Creates a new menu fragment on each call. commit is asynchronous, so the replacement
        // happens on a later main-thread pass.
        supportFragmentManager.beginTransaction().replace(R.id.drawerMenuContainer, drawerMenuFragment).commit()
    }

    private fun handleLoginExtra() {
        // Reads the intent the activity was created with, and is called only on a fresh start, so
        // the login callbacks run once per launch.
        intent.extras?.let {
            if (it.getBoolean("userLoggedInExtra", false)) {
                viewModel.onUserLoggedIn()
                accountsViewModel.onUserLoggedIn()
            }
        }
    }

    private fun onAccountChanged() {
        // Order matters: the account observers are removed before the store is cleared, so the old
        // instances stop delivering. initViewModels then creates new ones and re-registers the
        // observers. Finally the current tab is re-navigated, the user is updated, and a restart
        // is scheduled.
        closeDrawer()
        Timber.d("Account changed")
        collapseAccountGroup()
        removeAccountObservers()
        viewModelStore.clear()
        initViewModels()
        showTabContent(binding.bottomNavigationGroup.selectedItemId)
        obsalioManager.updateUser(accountManager.activeAccount())
        restartActivity()
    }

    private fun removeAccountObservers() {
        accountsViewModel.accountList().removeObservers(this)
        accountsViewModel.accountChangedEvent().removeObservers(this)
    }

    private fun restartActivity() {
        // The 300 ms delay lets the work above finish before the activity is torn down.
        Handler(Looper.getMainLooper()).postDelayed({
            // Before Android 12 the activity is relaunched instead of recreated when the flag is set
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && resources.getBoolean(R.bool.restart_on_recreate)) {
                startActivity(intent)
                finish()
                // Passing 0 and 0 removes the transition animation, so the relaunch is not visible
                // as a screen change.
                overridePendingTransition(0, 0)
                return@postDelayed
            }
            recreate()
        }, 300L)
    }

    private fun setViewModelObservers() {
        // The event fires only when hasAccountChanged confirms a real change, so repeated
        // deliveries do not rebuild the screen.
        accountsViewModel.accountChangedEvent().observe(this) {
            if (accountsViewModel.hasAccountChanged()) {
                onAccountChanged()
            }
        }

        accountsViewModel.accountList().observe(this) { accounts ->
            onAccountsLoaded(this@MainActivity, accounts)
        }

        viewModel.pushPermissionRequired().observe(this) { isNeeded ->
            onRefreshRequired(isNeeded)
        }

        viewModel.openMailState().observe(this) { state ->
            onSecondaryActionClicked(this@MainActivity, state)
        }

        viewModel.pushEvent().observe(this) { pushEvent ->
            onPushEventReceived(this@MainActivity, pushEvent)
        }

        viewModel.snackbarEvent().observe(this) { event ->
            showViewModelSnackbar(this@MainActivity, event)
        }

        // The interactor's error flow is converted to LiveData, so it is collected only while the
        // activity is at least STARTED.
        messageInteractor.errors().asLiveData().observe(this) { throwable ->
            onNetworkError(this@MainActivity, throwable)
        }

        snackBarManager.snackbarEvent().observe(this) { event ->
            showManagerSnackbar(this@MainActivity, event)
        }

        // Collected only while STARTED and restarted on each start. Every value updates the FAB
        // and re-applies bottom bar visibility, which installs or removes the hide-on-scroll
        // behaviour.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                appStorage.hideOnScrollSetting().collect { value ->
                    binding.fab.setVisibleIfNeeded(value)
                    binding.bottomNavigationGroup.applyBottomNavVisibility()
                }
            }
        }
    }

    private fun collapseAccountGroup() {
        // The adapter is absent until the first non-empty account list arrives, so nothing
        // collapses before that.
        val adapter = binding.recyclerView.adapter
        if (adapter is SwitchAccountListAdapter) {
            adapter.collapse()
        } else {
            Timber.d("collapseAccountGroup: Adapter is null or not SwitchAccountListAdapter, skipping.")
        }
    }

    private fun onRefreshRequired(shouldRefresh: Boolean) {
        // Only true opens the push permission flow; false is ignored.
        if (shouldRefresh) {
            openPushPermissionFlow()
        }
    }

    private fun openPushPermissionFlow() {
        pushNavigator.openPushPermission(navController)
    }

    private fun setToolbarTitle(textId: Int) {
        binding.titleText.setText(textId)
    }

    private fun onAccountListChanged(accountInfoList: List<AccountInfo>) {
        // An empty list leaves the adapter and the accounts it shows unchanged. The first
        // non-empty list creates the adapter, and later lists update it in place.
        if (accountInfoList.isNotEmpty()) {
            val adapter = binding.recyclerView.adapter as SwitchAccountListAdapter?
            if (adapter != null) {
                // Adapter already exists, just update the data
                adapter.updateAccounts(accountInfoList)
            } else {
                // First time initialization
                binding.recyclerView.adapter = SwitchAccountListAdapter(
                    accountInfoList,
                    { accountId -> onAccountSelected(this, accountId) },
                    accountListStyler
                )
            }
        }
    }

    private fun handleBackNavigation() {
        // Does nothing when already on the mail tab, or when no mail tab entry exists on the back
        // stack.
        if (navController.currentDestination?.id == R.id.mailListTab) return
        // firstOrNull returns the oldest matching entry. For example, with a back stack of
        // mailListTab followed by mailDetailScreen, everything above mailListTab is popped and
        // mailListTab is navigated to.
        val mailListEntry = navController.currentBackStack.value.firstOrNull {
            it.destination.id == R.id.mailListTab
        }
        val destinationId = mailListEntry?.destination?.id
        if (destinationId != null) {
            // Return to the mail list entry already on the back stack
            val navOptions = NavOptions.Builder().setPopUpTo(destinationId, false).build()
            navController.navigate(destinationId, null, navOptions)
        }
    }

    // Shows the bottom navigation only on top-level destinations while the keyboard is hidden
    private fun BottomNavigationView.applyBottomNavVisibility(
        isTopLevel: Boolean = topLevelDestinationIds.contains(navController.currentDestination?.id),
        imeVisible: Boolean = ViewCompat.getRootWindowInsets(binding.root)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true,
        hideOnScrollSetting: Boolean = appStorage.hideOnScrollSetting().value,
    ) {
        // Only works with a CoordinatorLayout parent, because the hide-on-scroll behaviour is a
        // CoordinatorLayout behaviour; with any other parent, nothing changes.
        val params = layoutParams as? CoordinatorLayout.LayoutParams ?: return
        clearAnimation()
        if (isTopLevel) {
            if (hideOnScrollSetting) {
                // The behaviour is installed only when none is present, so its scroll state is not
                // reset on every call. Reassigning layoutParams makes the change take effect.
                if (params.behavior !is HideBottomViewOnScrollAndShowOnEndBehavior<*>) {
                    params.behavior = HideBottomViewOnScrollAndShowOnEndBehavior<BottomNavigationView>(context, null)
                    layoutParams = params
                }
            } else if (params.behavior != null) {
                params.behavior = null
                layoutParams = params
            }
            // The scroll behaviour may have shifted the bar down, so translation is reset whenever
            // visibility is decided.
            translationY = 0f
            visibility = if (!imeVisible) View.VISIBLE else View.GONE
            return
        }
        // Off the top-level screens, the behaviour is removed so scrolling cannot bring the bar
        // back.
        if (params.behavior != null) {
            params.behavior = null
            layoutParams = params
        }
        translationY = 0f
        visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // viewModel stays uninitialized when onCreate stopped early
        if (::viewModel.isInitialized) {
            Timber.d("onSaveInstanceState: lastLoadedFolderId ${viewModel.lastLoadedFolderId().value}")
            // The state saved here is read back by restoreState in onCreate when
            // savedInstanceState is not null.
            viewModel.saveState()
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        snackbar?.dismiss()
        snackbar = null
        super.onDestroy()
    }

    private fun showWillSuccessSnackbar() {
        // Removing the extra after showing the message means later uses of this intent, such as
        // startActivity(intent) in restartActivity, do not show it again.
        if (intent?.hasExtra("willSuccessSnackbarShownExtra") == true &&
            intent!!.getBooleanExtra("willSuccessSnackbarShownExtra", false)
        ) {
            binding.root.showErrorSnackbar(R.string.will_success)
            intent.removeExtra("willSuccessSnackbarShownExtra")
        }
    }

    private fun showViewModelSnackbar(activity: MainActivity, snackbarEvent: SnackbarEvent) {
        activity.binding.mainActivityCoordinator.showSnackbar(snackbarEvent)
    }

    private fun showManagerSnackbar(activity: MainActivity, snackbarEvent: SnackbarEvent) {
        activity.binding.mainActivityCoordinator.showSnackbar(snackbarEvent)
    }

    private fun onNetworkError(activity: MainActivity, throwable: Throwable) {
        // NoConnectivityException gets its own message; every other throwable shows the generic
        // error.
        when (throwable) {
            is NoConnectivityException -> {
                activity.binding.root.showErrorSnackbar(R.string.no_connection)
            }
            else -> {
                activity.binding.root.showErrorSnackbar(R.string.generic_error)
            }
        }
    }

    private fun onSecondaryActionClicked(activity: MainActivity, actionState: Any) {
        // The progress bar is visible only while the state is Loading and hidden for every other
        // state.
        when (actionState) {
            is ProgressState.Loading -> activity.findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.VISIBLE

            else -> activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        // A Success state carries the mail as FolderInfo. Its remoteId and folderId open the
        // detail screen, with the permanent-delete flag taken from the view model. All other
        // states only affect the progress bar.
        when (actionState) {
            is ProgressState.Success<*> -> {
                val mail = actionState.data as FolderInfo
                activity.openMailDetail(
                    mail.remoteId,
                    mail.folderId,
                    activity.viewModel.shouldPerformPermanentDelete()
                )
            }

            else -> {
                // No action
            }
        }
    }

    private fun onAccountsLoaded(activity: MainActivity, accounts: List<AccountInfo>) {
        activity.onAccountListChanged(accounts)
    }

    private fun onPushEventReceived(activity: MainActivity, pushEvent: AccountChangedEvent) {
        activity.handlePushEvent(pushEvent)
    }
}

/*
 * Runs the login screen. It picks the start destination of the login navigation graph from the
 * account-provisioning state. It feeds an SSO connect result into an SSO login request, and a
 * successful login into adding the account. Progress is shown between steps by swapping the
 * progress bar and the content frame. Once an AccountAdded event arrives on the event bus, or the
 * login-snackbar event fires, it opens the mail list in a new task and finishes itself. It also
 * requests the notification permission on start and, in debug builds, offers an environment picker
 * that restarts the process.
 */
package com.sysabex.yaaniemail.ui.login.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.databinding.ActivityLoginBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginActivityViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import app.result.LoginState
import network.Result
import app.network.api.Result2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import events.AnalyticsEvents
import events.EventBus
import logging.AppLogger
import markers.AuthScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity :
    BaseActivity(R.layout.activity_login),
    AuthScreen {
    private val environmentManager: EnvironmentManager by inject()
    private val appConfigRepository: AppConfigRepository by inject()
    private val activityViewModel: LoginActivityViewModel by viewModel()
    private val userBehaviorManager: UserBehaviorManager by inject()
    private val accountManager: AccountManager by inject()
    /**
     * Binds the layout through the view with id login_root. Every progress and background toggle
     * below goes through this binding.
     */
    private val binding: ActivityLoginBinding by viewBinding(ActivityLoginBinding::class.java, R.id.login_root)
    private val loginViewModel: LoginViewModel by viewModel()
    private val analyticsLogger: AnalyticsLogger by inject()

    /**
     * The checks run in order and any one stops the request: notifications already enabled,
     * isUserBehaviorEnabled() returning true, or an API level below 33, where POST_NOTIFICATIONS
     * is not a runtime permission. Because this is called from onStart, it is evaluated again each
     * time the screen becomes visible.
     */
    private fun requestNotificationPermission() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) return
        if (activityViewModel.isUserBehaviorEnabled()) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            PERMISSION_REQUEST_CODE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation, with the launch intent's data URI, which
        // may be null. It runs before setupStartDestination, which consults isDeepLink().
        activityViewModel.resolveLaunchType(intent.data)

        // Skipped on recreation, so a restored activity does not replace the navigation graph or
        // repeat the account-limit toast and finish.
        if (savedInstanceState == null) {
            setupStartDestination()
        }

        setupEnvironmentSwitch()
        observeAccountEvents()

        // Each emission leaves this screen for the mail list with no IMAP user name, passing the
        // emitted flag as the snackbar extra.
        activityViewModel.getLoginSnackbarShown().observe(this) { isSuccess ->
            openMailList(openedForImapUserName = null, isSuccessSnackbarShown = isSuccess)
        }

        // A success with a null token only hides the progress, with no message. A success with a
        // token hands off to sendSsoLoginRequest, whose progress and result arrive through
        // loginRequestEvent below.
        activityViewModel.getSsoConnectEvent().observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    hideProgress()
                    val token = result.data.token
                    if (token != null) {
                        loginViewModel.sendSsoLoginRequest(token)
                    }
                }

                is Result.Failure -> {
                    hideProgress()
                    AppLogger.i("Sso connect error")
                    showLongToast(R.string.sso_connect_error)
                }

                is Result.Loading -> showProgress()
            }
        }

        // Result2.Loading shows the progress, and both other branches hide it first. Login states
        // other than Success are turned into a toast by showLoginResultMessage.
        loginViewModel.loginRequestEvent.observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    hideProgress()
                    AppLogger.d("Login result is ${result.data::class.java.simpleName}")

                    // Progress is shown again right after hideProgress, so the bar stays up while
                    // addAccount runs.
                    when (result.data) {
                        is LoginState.Success -> {
                            // Show progress.
                            showProgress()

                            // Success case.
                            loginViewModel.addAccount(result.data.loginSuccessData)
                            // Logged right after addAccount is called, not when the AccountAdded
                            // event later arrives on the event bus.
                            analyticsLogger.logEvent(AnalyticsEvent.SsoLogin)
                        }

                        else -> {
                            // Handle login state.
                            showLoginResultMessage(result.data)
                        }
                    }
                }

                is Result2.Failure -> {
                    hideProgress()

                    // A NoConnectivityException maps to Suspended, so an offline user sees the
                    // suspended message. Any other throwable, for example a server error, maps to
                    // Failure.
                    val errorState =
                        if (result.throwable is NoConnectivityException) {
                            LoginState.Suspended
                        } else {
                            LoginState.Failure
                        }

                    showLoginResultMessage(errorState)
                }

                is Result2.Loading -> {
                    showProgress()
                }
            }
        }
    }

    /**
     * Only the redirect URI is passed on. getIntent() is not replaced, so setupStartDestination
     * and resolveLaunchType saw only the original launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A redirect delivered to this running instance goes to the view model.
        activityViewModel.handleSsoRedirect(intent.data)
    }

    /**
     * Returns false when the navigation controller has nothing to pop above the start destination.
     */
    override fun onSupportNavigateUp(): Boolean =
        findNavController(R.id.container_fragment).navigateUp()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results for this screen's own notification request mark notifications as requested.
        // The result itself is not checked, so denial and grant are handled the same way.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            activityViewModel.onNotificationsRequestRespond()
        }
    }

    /**
     * saveEndpoints is called before the superclass saves state; nothing is written to outState
     * here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        activityViewModel.saveEndpoints()
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        requestNotificationPermission()
    }

    companion object {
        /**
         * The same constant is compared in onRequestPermissionsResult, so results for other
         * request codes are ignored there.
         */
        private const val PERMISSION_REQUEST_CODE: Int = 123911
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MailListActivity the root of a fresh task, removing
     * this activity and anything under it; finish() also ends this instance. The imapUserName
     * extra is added only when a name is given, and userLoggedInExtra is set to true on every
     * call.
     */
    private fun openMailList(
        openedForImapUserName: String?,
        isSuccessSnackbarShown: Boolean
    ) {
        val intent = Intent(this, MailListActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK

            if (openedForImapUserName != null) {
                putExtra("imapUserName", openedForImapUserName)
            }

            // Whether the success snackbar should be shown
            putExtra("willSuccessSnackbarShownExtra", isSuccessSnackbarShown)
            putExtra("userLoggedInExtra", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Each of the six listed states shows its own toast. Any other state, such as Success, falls
     * to else and shows nothing.
     */
    private fun showLoginResultMessage(loginState: LoginState) {
        when (loginState) {
            LoginState.Suspended -> {
                showLongToast(R.string.login_error_suspended)
            }

            LoginState.Failure -> {
                showLongToast(R.string.login_error_failure)
            }

            LoginState.Unverified -> {
                showLongToast(R.string.login_error_unverified)
            }

            LoginState.Unknown -> {
                showLongToast(R.string.login_error_unknown)
            }

            LoginState.Blocked -> {
                showLongToast(R.string.login_error_blocked)
            }

            LoginState.Disabled -> {
                showLongToast(R.string.login_error_disabled)
            }

            else -> Unit
        }
    }

    /**
     * This is the inverse of showProgress: the bar is hidden and the content frame fades back in.
     */
    private fun hideProgress() {
        binding.progressBarLogin.setGone()
        binding.flLoginActivity.showWithFade()
    }

    /**
     * Only AccountAdded is handled and other events are ignored. Errors are logged, not rethrown.
     */
    private fun observeAccountEvents() {
        addDisposable {
            EventBus
                .listen(AnalyticsEvents::class.java)
                .subscribe({ event ->
                    when (event) {
                        is AnalyticsEvents.AccountAdded -> {
                            // When shouldOpenAccount is true, the added account is tracked and its
                            // user name goes to the mail list as the imapUserName extra. Otherwise
                            // the mail list opens without a name.
                            if (event.shouldOpenAccount) {
                                activityViewModel.trackAccountAdded(event.userName)
                                openMailList(event.userName, isSuccessSnackbarShown = false)
                            } else {
                                openMailList(
                                    openedForImapUserName = null,
                                    isSuccessSnackbarShown = false
                                )
                            }
                            // This still runs after openMailList, because finish() does not stop
                            // the current callback.
                            userBehaviorManager.forceSetJustLogged(true)
                        }

                        else -> Unit
                    }
                }, { throwable -> AppLogger.e(throwable, "Unable to handle account event") })
        }
    }

    private fun setupEnvironmentSwitch() {
        val backgroundView = binding.backgroundView

        // Long-pressing the background opens the environment picker in debug builds without a logged-in account.
        if (appConfigRepository.isDebugBuild && !accountManager.isUserLoggedIn()) {
            backgroundView.showWithFade()
            backgroundView.setOnLongClickListener {
                showEnvironmentDialog()
                true
            }
        } else {
            // Outside that case, the view is hidden and no long-click listener is attached.
            backgroundView.setGone()
        }
    }

    private fun setupStartDestination() {
        val isDeepLink = activityViewModel.isDeepLink()
        // For a deep link that may add an account, the method returns without setting a graph
        // here, so the manual start-destination mapping is skipped.
        if (isDeepLink && appConfigRepository.canAddAccount()) {
            AppLogger.i("Intent received through deep link, skipping manual destination handling")
            val data = intent?.data
            AppLogger.v("Intent data is ${data.toString()}")
            return
        }

        val startDestinationId =
            when (appConfigRepository.getAccountProvideState()) {
                AccountProvideState.NoAccountAddedYet -> R.id.no_account_fragment
                AccountProvideState.CanAddNewAccount -> R.id.add_account_fragment
                AccountProvideState.CanAddMultipleSsoAccount -> R.id.add_sso_account_fragment
                // At the account limit the user gets a toast, the activity finishes, and the
                // return skips graph setup entirely.
                AccountProvideState.ReachedToLimit -> {
                    showLongToast(R.string.account_limit_reached)
                    AppLogger.i("Account limit is reached, finishing the activity.")
                    finish()
                    return
                }
            }

        findNavController(R.id.container_fragment).apply {
            // The start destination is set on the inflated graph before the graph is assigned, so
            // the controller starts at the chosen fragment.
            graph =
                navInflater.inflate(R.navigation.navigation_login).apply {
                    setStartDestination(startDestinationId)
                }
        }
    }

    private fun showEnvironmentDialog() {
        // currentEnv is captured once. selectedEnv follows the taps in the list, and choosing the
        // same index closes the dialog without any change or restart.
        val currentEnv = environmentManager.selectedIndex
        var selectedEnv = currentEnv

        MaterialAlertDialogBuilder(this)
            .setTitle("Uygulama ortamını seçin")
            .setSingleChoiceItems(
                environmentManager.getEnvironmentNames() as Array<CharSequence>,
                environmentManager.selectedIndex
            ) { _, which ->
                selectedEnv = which
            }.setPositiveButton("Seç") { _, _ ->
                if (selectedEnv == currentEnv) return@setPositiveButton
                // The new index is stored inside the coroutine first, and the restart is scheduled
                // only after setSelectedUrlIndex returns.
                lifecycleScope.launch {
                    environmentManager.setSelectedUrlIndex(selectedEnv)
                    scheduleRestart()
                }
            }.setNegativeButton("Vazgeç") { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    private fun showProgress() {
        binding.progressBarLogin.showWithFade()
        binding.flLoginActivity.setGone()
    }

    /**
     * After 100 ms on the main looper, this starts the package's launch activity as a fresh task
     * and then exits the process with status 0. If no launch intent exists, the process still
     * exits, just without a restart.
     */
    private fun scheduleRestart() {
        Handler(Looper.getMainLooper()).postDelayed({
            AppLogger.d("Logging preference changed, restarting the application")
            val intent =
                packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                startActivity(
                    Intent.makeRestartActivityTask(intent.component)
                )
            }
            Runtime.getRuntime().exit(0)
        }, 100L)
    }
}

/*
 * Runs the login screen. On a fresh start it picks the navigation graph's start destination from
 * the account-provide state, unless deep-link data is present and deep-link handling is enabled.
 * It observes three streams: the login-success event and SSO connect result from the activity view
 * model, and the login result from the login view model. These toggle a progress bar and show
 * snackbars. A token from a successful SSO connect feeds a login, and a SsoSuccess result triggers
 * a second login call. Either the login-success event or an AccountAdded event from the tracker
 * stream opens the main screen and finishes this activity.
 */
package com.sysabex.yaaniemail.login.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import auth.LoginResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.login.data.SsoConnectData
import com.sysabex.yaaniemail.login.databinding.ActivityLoginBinding
import com.sysabex.yaaniemail.login.viewmodels.LoginActivityViewModel
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import dialog.DialogBuilder
import events.AnalyticsEvents
import analytics.AnalyticsTracker
import intents.IntentFactory
import logging.AppLogger
import loginresources.R
import markers.LoginScreen
import navigation.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.functions.Consumer
import resources.StringRes
import state.ResultState

class LoginActivity : BaseActivity(R.layout.activity_login), LoginScreen {
	private val environmentManager: EnvironmentManager by inject()
	private val appConfigRepository: AppConfigRepository by inject()
	private val loginActivityViewModel: LoginActivityViewModel by viewModel()
	private val binding by viewBinding<ActivityLoginBinding>(R.id.login_root)
	private val loginViewModel: LoginViewModel by viewModel()
	private val analyticsLogger: AnalyticsLogger by inject()
	private val intentFactory: IntentFactory by inject()
	private val userBehaviorManager: UserBehaviorManager by inject()
	private val accountManager: AccountManager by inject()
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Intent data is handed over on every creation, but the start destination is chosen only
		// on a fresh start; on recreation the graph is not rebuilt here.
		loginActivityViewModel.handleIntentData(intent.data)
		if (savedInstanceState == null) {
			handleInitialNavigation()
		}
		setupEnvironmentLongClick()
		subscribeAccountEvents()
		// The Boolean is forwarded as the snackbar flag for the main screen.
		loginActivityViewModel.loginSuccessEvent().observe(this) { willSuccessLoginSnackbarShown: Boolean? ->
			onSuccessLoginNavigate(willSuccessLoginSnackbarShown!!)
		}
		loginActivityViewModel.ssoConnectResult().observe(this) { ssoConnectResultState -> handleSsoConnectResult(ssoConnectResultState) }
		loginViewModel.loginResult().observe(this) { loginResultState -> handleLoginResult(loginResultState) }
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Only the view model sees a new intent's data; handleInitialNavigation is not rerun, so
		// the start destination stays as it was.
		loginActivityViewModel.handleNewIntentData(intent.data)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The view model saves its state before the superclass writes the bundle.
		loginActivityViewModel.saveState()
		super.onSaveInstanceState(outState)
	}

	override fun onSupportNavigateUp(): Boolean = findNavController(R.id.nav_host_login_activity).navigateUp()
	private fun handleInitialNavigation() {
		// Both conditions must hold; deep-link data with handling disabled still falls through to
		// choosing the start destination manually.
		if (loginActivityViewModel.hasDeepLinkData() && appConfigRepository.isDeepLinkHandlingEnabled()) {
			AppLogger.info("Intent received through deep link, skipping manual destination handling")
			AppLogger.verbose("Intent data is " + intent?.data)
		} else {
			val startDestination = when (appConfigRepository.getAccountProvideState()) {
				AccountProvideState.NoAccountAddedYet -> R.id.welcomeFragment
				AccountProvideState.CanAddNewAccount -> R.id.addAccountFragment
				// At the limit the activity shows a snackbar, finishes and returns before any
				// graph is assigned.
				AccountProvideState.ReachedToLimit -> {
					binding.container.showSnackbar(StringRes.account_limit_reached)
					AppLogger.info("Account limit is reached, finishing the activity.")
					finish()
					return
				}
			}
			// The start destination is changed before the graph is assigned to the controller, so
			// the assigned graph opens at the chosen fragment.
			val navController = findNavController(R.id.nav_host_login_activity)
			val navGraph = navController.navInflater.inflate(R.navigation.login_nav_graph)
			navGraph.setStartDestination(startDestination)
			navController.graph = navGraph
		}
	}

	private fun onSuccessLoginNavigate(willSuccessLoginSnackbarShown: Boolean = false) {
		// The activity finishes right after starting the main screen, so back navigation does not
		// return to login.
		val navigateToMainScreen = intentFactory.createMainIntent(this)
		navigateToMainScreen.setFlags(805404672)
		navigateToMainScreen.putExtra("willSuccessSnackbarShownExtra", willSuccessLoginSnackbarShown)
		navigateToMainScreen.putExtra("userLoggedInExtra", true)
		startActivity(navigateToMainScreen)
		finish()
	}

	/**
	 * The three checks are independent, but a state matches only one type. A Success whose token
	 * is null only hides the progress bar, with no login and no message.
	 */
	private fun handleSsoConnectResult(ssoConnectResultState: ResultState<SsoConnectData>) {
		if (ssoConnectResultState is ResultState.Loading) {
			showProgressBar()
		}
		if (ssoConnectResultState is ResultState.Success) {
			hideProgressBar()
			ssoConnectResultState.data.token?.let { loginViewModel.loginWithSsoToken(it) }
		}
		if (ssoConnectResultState is ResultState.Error) {
			hideProgressBar()
			AppLogger.info("Sso connect error")
			binding.container.showSnackbar(StringRes.sso_connect_error)
		}
	}

	private fun handleLoginResult(loginResultState: ResultState<LoginResult>) {
		if (loginResultState is ResultState.Loading) {
			showProgressBar()
		}
		if (loginResultState is ResultState.Success) {
			hideProgressBar()
			val loginResult = loginResultState.data
			AppLogger.debug("Login result is " + loginResult::class.java.simpleName)
			if (loginResult is LoginResult.SsoSuccess) {
				// The progress bar is shown again because login starts a second request, whose
				// result comes back through this same observer.
				showProgressBar()
				loginViewModel.login(loginResult.data)
				analyticsLogger.logEvent(AnalyticsEvent.SsoLogin)
			} else {
				showLoginResultMessage(loginResultState.data)
			}
		}
		if (loginResultState is ResultState.Error) {
			hideProgressBar()
			// A NoConnectivityException maps to the no-connection message. Every other error maps
			// to the generic one.
			showLoginResultMessage(if (loginResultState.error is NoConnectivityException) LoginResult.NoConnection else LoginResult.GenericError)
		}
	}

	override fun onStart() {
		super.onStart()
		// onStart runs each time the activity becomes visible, so the check repeats. The view
		// model's asked flag keeps it from prompting twice.
		requestNotificationPermission()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// The view model is notified whatever grantResults holds; the grant outcome is not
			// inspected here.
			loginActivityViewModel.onNotificationPermissionResult()
		}
	}

	private fun requestNotificationPermission() {
		// On API levels below 33, or once asked, or when notifications are already enabled, no
		// request is made.
		if (!NotificationManagerCompat.from(this)
				.areNotificationsEnabled() && !loginActivityViewModel.isNotificationPermissionAsked() && Build.VERSION.SDK_INT >= 33
		) ActivityCompat.requestPermissions(
			this,
			arrayOf("android.permission.POST_NOTIFICATIONS"),
			PERMISSION_REQUEST_CODE
		)
	}

	private fun setupEnvironmentLongClick() {
		val viewEnvironmentIcon = binding.viewEnvironment
		// The icon is hidden when selection is disabled or any account exists. The long-press
		// listener is wired only when the icon is shown.
		if (!appConfigRepository.isEnvironmentSelectionEnabled() || AccountHelper.hasAccount(accountManager)) {
			viewEnvironmentIcon.hide()
		} else {
			viewEnvironmentIcon.show()
			viewEnvironmentIcon.setOnLongClickListener { showEnvironmentDialog()
				true
			}
		}
	}

	private fun showEnvironmentDialog() {
		// currentIndex is captured once and selectedIndex follows the radio taps. For example, if
		// current is 0 and the user taps 2 then 0 and confirms, nothing changes and there is no
		// restart.
		val currentIndex = environmentManager.getSelectedIndex()
		var selectedIndex = currentIndex
		DialogBuilder(this)
			.setTitle("Uygulama ortamını seçin")
			.setSingleChoiceItems(
				environmentManager.getEnvironmentNames(),
				environmentManager.getSelectedIndex()
			) { dialog: DialogInterface?, which: Int -> selectedIndex = which }
			.setPositiveButton(
				"Seç"
			) { dialog: DialogInterface?, which: Int ->
				if (selectedIndex != currentIndex) {
					loginActivityViewModel.changeEnvironment(selectedIndex)
					restartAppDelayed()
				}
			}
			.setNegativeButton("Vazgeç") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
			.show()
	}

	//region Restarting Application on environment change
	private fun restartAppDelayed() {
		// The restart is posted to the main looper 100 ms later, so it runs after the dialog's
		// click handler has returned.
		Handler(Looper.getMainLooper()).postDelayed({ this.restartApplication() }, 100)
	}

	private fun restartApplication() {
		AppLogger.debug("Logging preference changed, restarting the application")
		// Create a new intent to restart the app
		val intent = packageManager.getLaunchIntentForPackage(packageName)
		// Without a launch intent no activity is started, but the process still exits below.
		if (intent != null) {
			val mainIntent = Intent.makeRestartActivityTask(intent.component)
			startActivity(mainIntent)
		}
		// Kill current process
		Runtime.getRuntime().exit(0)
	}

	//endregion
	//region Login Result Message
	private fun showLoginResultMessage(loginResult: LoginResult?) {
		// Results outside these six, such as SsoSuccess or null, show no snackbar.
		if (loginResult == LoginResult.NoConnection) {
			binding.container.showSnackbar(StringRes.login_error_no_connection)
		} else if (loginResult == LoginResult.GenericError) {
			binding.container.showSnackbar(StringRes.login_error_generic)
		} else if (loginResult == LoginResult.InvalidCredentials) {
			binding.container.showSnackbar(StringRes.login_error_invalid_credentials)
		} else if (loginResult == LoginResult.AccountNotFound) {
			binding.container.showSnackbar(StringRes.login_error_account_not_found)
		} else if (loginResult == LoginResult.AccountLocked) {
			binding.container.showSnackbar(StringRes.login_error_account_locked)
		} else if (loginResult == LoginResult.AccountAlreadyAdded) {
			binding.container.showSnackbar(StringRes.login_error_account_already_added)
		}
	}

	// endregion
	private fun subscribeAccountEvents() {
		// The subscription is registered through BaseActivity's addDisposable rather than held
		// here.
		addDisposable {
			createAccountEventSubscription(this)
		}
	}

	private fun createAccountEventSubscription(activity: LoginActivity): io.reactivex.disposables.Disposable {
		// Under RxJava an error terminates the stream. After the error consumer logs it, no
		// further account events arrive.
		return AnalyticsTracker.listen(AnalyticsEvents::class.java)
			.subscribe(
				Consumer { event ->
					handleAccountEvent(
						activity,
						event
					)
				},
				Consumer { throwable ->
					logAccountEventError(throwable)
				}
			)
	}

	private fun handleAccountEvent(
		activity: LoginActivity,
		event: AnalyticsEvents
	) {
		// Only AccountAdded is acted on. It navigates with the snackbar flag at its default of
		// false, then marks the user as logged in.
		if (event is AnalyticsEvents.AccountAdded) {
			activity.onSuccessLoginNavigate()
			activity.userBehaviorManager.setUserLoggedIn(true)
		}
	}

	private fun logAccountEventError(throwable: Throwable) {
		AppLogger.error(throwable, "Unable to handle account event")
	}

	// Shows the progress bar and hides the login content while a request runs
	private fun showProgressBar() {
		binding.progressBarLogin.show()
		// hideProgressBar shows this container again once the request ends.
		binding.flLoginActivity.hide()
	}

	/**
	 * This reverses showProgressBar: it hides the spinner and shows the login content again.
	 */
	private fun hideProgressBar() {
		binding.progressBarLogin.hide()
		binding.flLoginActivity.show()
	}

	companion object {
		/**
		 * onRequestPermissionsResult matches against this code; results carrying any other code
		 * are ignored.
		 */
		private const val PERMISSION_REQUEST_CODE: Int = 123911
	}
}

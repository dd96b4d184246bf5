/*
 * Configuration screen for the inbox widget. onCreate reads the widget id from the launching
 * intent and sets a cancelled result carrying that id, so leaving the screen counts as a cancel.
 * It finishes at once if no id was passed. Otherwise it lists an id for each account from the
 * account manager. Picking one saves it to AppStorage, which the widget's list factory reads, then
 * refreshes the widgets and returns RESULT_OK with the widget id. When no account is logged in,
 * the bottom button opens the login screen instead of cancelling.
 */
package com.sysabex.yaaniemail.mails.appwidget.inbox

import logging.AppLogger
import resources.StringRes
import navigation.AppNavigator
import accountlist.AccountSelectionAdapter
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.extensions.makeVisible
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.databinding.ActivityInboxWidgetConfigurationBinding
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.utils.LogFormatter
import appointment.AppointmentRepository
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import resources.LayoutRes

class InboxWidgetConfigurationActivity : BaseActivity(
    LayoutRes.activity_inbox_widget_configuration
) {
    private val binding: ActivityInboxWidgetConfigurationBinding by viewBinding(CreateMethod.BIND)

    /**
     * Set by readWidgetId, which must run before initResult and before any account is chosen,
     * since both put this id into the result.
     */
    private var appWidgetId: Int = 0
    private val accountManager: AccountManager by inject()
    private val sharedService: AppointmentRepository by inject()
    private val navigator: AppNavigator by inject()
    private val appStorage: AppStorage by inject()

    /**
     * readWidgetId must come before initResult, which checks the id and may call finish;
     * setupAccountList still runs after finish is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        readWidgetId()
        initResult()
        setupAccountList()
    }

    private fun setupViews() {
        val commonInnerToolbar = binding.commonInnerToolbar
        commonInnerToolbar.tvTitle.text = getString(StringRes.inbox_widget_configuration_title)
        commonInnerToolbar.btnBack.visibility = View.GONE
        binding.btnAction.setOnClickListener(::onCancelClickListener)
        // This replaces the cancel listener set just above, so when no account is logged in the
        // same button opens login instead of closing the screen.
        val shouldShowLogin = !AccountHelper.isLoggedIn(accountManager)
        val loginWarningCard = binding.tvPerformLoginWarning
        if (shouldShowLogin) {
            loginWarningCard.makeVisible()
            binding.btnAction.text = getString(StringRes.login)
            binding.btnAction.setOnClickListener(::onAddAccountClickListener)
        }
    }

    /**
     * Yields one id per account, in the manager's order; with no accounts the selection list is
     * empty.
     */
    private fun loadAccountIds(): List<String> {
        return accountManager.accounts
            .map { account ->
                AccountUtils.getAccountId(account)
            }
    }

    /**
     * A cancelled result is set first so that backing out, or finishing here, tells the widget
     * host the widget was not configured; the second call adds the widget id to that result.
     */
    private fun initResult() {
        setResult(RESULT_CANCELED)
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_CANCELED, resultValue)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    private fun readWidgetId() {
        val extras = intent.extras
        // Missing extras and a missing key both give INVALID_APPWIDGET_ID.
        appWidgetId = extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }

    private fun setupAccountList() {
        val accountIds = loadAccountIds()

        val adapter = AccountSelectionAdapter(accountIds, sharedService) { clickedAccountId ->
            saveSelectedAccount(clickedAccountId)
        }

        binding.rvAccounts.adapter = adapter
        binding.rvAccounts.layoutManager = LinearLayoutManager(this)

    }

    private fun onCancelClickListener(v: View) {
        onCancelClicked(v)
    }

    private fun onCancelClicked(v: View) {
        finish()
    }

    private fun saveSelectedAccount(selectedAccountId: String) {
        AppLogger.d("Inbox widget chosenAccountId: ${LogFormatter.formatForLog(selectedAccountId)}")
        // Read before the coroutine starts; null or any value other than "reconfigureAfterLogout"
        // takes the plain path.
        val action: String? = intent.getStringExtra("reconfigureAfterLogout")

        // The account id is saved in a coroutine; updateWidgets and finishing wait until the
        // save is done.
        lifecycle.coroutineScope.launch {
            appStorage.setInboxWidgetAccountId(selectedAccountId)

            InboxAppWidget.Companion.updateWidgets(this@InboxWidgetConfigurationActivity)
            val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            // When opened with the "reconfigureAfterLogout" extra, an ACTION_APPWIDGET_UPDATE
            // broadcast carrying the widget id and a "reconfigure" extra is sent to the inbox
            // widget as well as the result.
            if (action == "reconfigureAfterLogout") {
                resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                resultValue.putExtra("reconfigure", "reconfigure")
                resultValue.setClass(this@InboxWidgetConfigurationActivity, InboxAppWidget::class.java)
                sendBroadcast(resultValue)
            }

            // The result is set only after the save and refresh, and on the reconfigure path it
            // also carries the broadcast's action, class and extra.
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    private fun onAddAccountClickListener(view: View) {
        onAddAccountClicked(view)
    }


    /**
     * Only opens the login screen; this activity stays open and its account list is not reloaded
     * here.
     */
    private fun onAddAccountClicked(view: View) {
        startActivity(navigator.createLoginIntent(this))
    }

    companion object {

    }
}

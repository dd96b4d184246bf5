/*
 * Lets the user choose which account's calendar a home-screen widget shows, and reports the
 * outcome back to the widget host. onCreate sets up the toolbar and button, reads the widget id
 * from the launching intent, sets a cancelled result carrying that id, and then fills the account
 * list. Tapping a row calls selectAndSaveAccountId. That method stores the choice in AppStorage,
 * refreshes every calendar widget, and finishes with RESULT_OK. With no accounts, the button opens
 * login instead of closing the screen.
 */
package com.sysabex.yaaniemail.widget

import adapters.AccountListAdapter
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
import com.sysabex.yaaniemail.calendar.R
import com.sysabex.yaaniemail.calendar.databinding.ActivityCalendarWidgetConfigurationBinding
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.AppNavigator
import org.koin.android.ext.android.inject
import repository.AppointmentRepository

class CalendarWidgetConfigurationActivity : BaseActivity(R.layout.activity_calendar_widget_configuration) {

    private val binding: ActivityCalendarWidgetConfigurationBinding by viewBinding(CreateMethod.BIND)

    private val accountManager: AccountManager by inject()
    private val calendarRepository: AppointmentRepository by inject()
    private val loginIntentFactory: AppNavigator by inject()
    private val appStorage: AppStorage by inject()

    /**
     * Stays 0 when the intent has no extras. 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so
     * setupResult then closes the activity.
     */
    private var appWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // Must run before setupResult, which copies appWidgetId into the result intent and checks
        // it for validity.
        readAppWidgetId()
        setupResult()
        setupAccountList()
    }

    private fun getAccountIds(): List<String> {
        // The strings handed to the adapter, and later passed back on selection, are display names
        // from AccountUtils.
        return accountManager.accounts.map(AccountUtils::displayName)
    }

    // Widget placement stays cancelled unless an account gets chosen
    private fun setupResult() {
        setResult(RESULT_CANCELED)
        val data = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The second call replaces the first, so the cancelled result also carries the widget id.
        setResult(RESULT_CANCELED, data)
        // For example, a launch without EXTRA_APPWIDGET_ID leaves appWidgetId at 0, so the
        // activity finishes right away.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish()
    }

    private fun setupViews() {
        binding.toolbar.tvTitle.setText(getString(R.string.settings))
        binding.toolbar.ivBack.setVisibility(View.GONE)

        binding.btnAction.setOnClickListener { finish() }

        // With no accounts, the warning is shown and the button's close listener is replaced by
        // one that opens the login screen.
        if (!AccountHelper.hasAccounts(accountManager)) {
            binding.tvPerformLoginWarning.setVisible()

            binding.btnAction.setText(getString(R.string.login))
            binding.btnAction.setOnClickListener {
                startActivity(loginIntentFactory.loginIntent(this))
            }
        }
    }

    private fun readAppWidgetId() {
        val extras = this.intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
    }

    private fun setupAccountList() {
        val accountIds = getAccountIds()

        // The adapter receives the repository and calls selectAndSaveAccountId with the string of
        // the tapped row.
        val adapter = AccountListAdapter(accountIds, calendarRepository, ::selectAndSaveAccountId)

        binding.rvAccounts.setAdapter(adapter)
        binding.rvAccounts.setLayoutManager(LinearLayoutManager(this))
    }


    private fun selectAndSaveAccountId(selectedAccountId: String) {
        AppLogger.log("Calendar Widget chosenAccountId: ${LogFormatter.format(selectedAccountId)}")

        // This is null on an ordinary first configuration, so the broadcast branch below is
        // skipped.
        val action = intent.getStringExtra("reconfigureAfterLogout")

        // The save runs in a coroutine; refreshAll and finishing wait until the new account id is
        // stored.
        lifecycle.coroutineScope.launch {
            appStorage.setCalendarWidgetAccountId(selectedAccountId)
            CalendarAppWidget.refreshAll(this@CalendarWidgetConfigurationActivity)

            val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            // After a logout, the same intent is also sent as an explicit APPWIDGET_UPDATE
            // broadcast to CalendarAppWidget with a "reconfigure" extra, and then it is reused as
            // the OK result.
            if (action == "reconfigureAfterLogout") {
                resultValue.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                resultValue.putExtra("reconfigure", "reconfigure")
                resultValue.setClass(this@CalendarWidgetConfigurationActivity, CalendarAppWidget::class.java)
                sendBroadcast(resultValue)
            }

            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    companion object
}

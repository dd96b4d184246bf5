/*
 * Configures the calendar widget: it lists the usable accounts, and picking one stores its id
 * under the preference key that CalendarAppWidgetService reads, notifies the widget and returns
 * RESULT_OK with the widget id. The result is set to cancelled at startup, so leaving the screen
 * in any other way reports a cancel to the host. Without a logged-in user, the main button opens
 * login instead of cancelling. When the launching intent carries the "reconfigureAfterLogout"
 * extra, the result intent is also broadcast to the widget provider as an update.
 */
package com.sysabex.yaaniemail.appwidget.calendar

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.accounts.isUsableAccount
import com.sysabex.yaaniemail.databinding.ActivityCalendarWidgetConfigurationBinding
import com.sysabex.yaaniemail.extensions.setVisibleWithFade
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.utils.extensions.putStringPreference
import com.sysabex.yaaniemail.widget.CalendarAppWidget
import imageloading.GlideRequestBuilder
import ui.accounts.AccountListAdapter
import logging.AppLogger
import org.koin.android.ext.android.inject

class CalendarWidgetConfigurationActivity : BaseActivity(R.layout.activity_calendar_widget_configuration) {

    private val binding by viewBinding<ActivityCalendarWidgetConfigurationBinding>(CreateMethod.BIND)
    private val accountManager: AccountManager by inject()
    private val glideRequestBuilder: GlideRequestBuilder by inject()

    /**
     * Stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, when the launching intent has
     * no extras.
     */
    private var appWidgetId = 0

    /**
     * Recomputed on each access; accounts failing isUsableAccount are left out.
     */
    private val activeAccountIds : List<String>
        get() = accountManager.accounts
            .filter { it.isUsableAccount() }
            .map { it.accountId() }

    private fun setupResult() {
        setResult(Activity.RESULT_CANCELED)
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The second call replaces the first result with one that also carries the widget id, so
        // the host can tell which widget was cancelled.
        setResult(Activity.RESULT_CANCELED, resultValue)

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    private fun setupButtons() {
        binding.toolbar.title.text = getString(R.string.calendar_widget_configuration_title)
        binding.toolbar.icon.visibility = View.GONE
        binding.toolbar.iconWord.visibility = View.GONE

        // Cancel is the default action; the block below swaps it for login when no user is logged
        // in.
        binding.button.setOnClickListener(::onCancelClicked)

        if (!accountManager.isUserLoggedIn()) {
            binding.textView.setVisibleWithFade()
            binding.button.text = getString(R.string.login)
            binding.button.setOnClickListener(::onLoginClicked)
        }
    }

    private fun readWidgetId() {
        intent.extras?.let {
            // A missing id extra falls back to INVALID_APPWIDGET_ID, which makes setupResult
            // finish the screen.
            appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
    }

    private fun setupAccountList() {
        val adapter = AccountListAdapter(activeAccountIds, glideRequestBuilder) { saveAccountAndFinish(it) }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupButtons()
        readWidgetId()
        // Must follow readWidgetId, since setupResult checks the id that method reads.
        setupResult()

        setupAccountList()
    }

    private fun onLoginClicked(view: View) {
        // These flags clear the existing task, so login starts in a fresh task.
        startActivity(Intent(this, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun onCancelClicked(view: View) {
        finish()
    }

    private fun saveAccountAndFinish(accountId: String) {
            AppLogger.d("Calendar Widget chosenAccountId: $accountId")
        val extra = intent.getStringExtra("reconfigureAfterLogout")
            // Writing the preference before the notify lets the widget service read the new
            // account on its next onDataSetChanged.
            putStringPreference("calendarWidgetPrefsAccountId", accountId)
            CalendarAppWidget.notifyDataChanged(this)

            val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // After a logout the widget is also told to refresh itself
            if (extra == "reconfigureAfterLogout") {
                resultValue.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                resultValue.putExtra("reconfigure", "reconfigure")
                // Setting the class makes the broadcast explicit, addressed to the
                // CalendarAppWidget provider.
                resultValue.setClass(this, CalendarAppWidget::class.java)
                sendBroadcast(resultValue)
            }

            // The same intent serves as the result, including the update action and extra when it
            // was also broadcast.
            setResult(Activity.RESULT_OK, resultValue)
            finish()
    }

    companion object
}

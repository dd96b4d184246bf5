/*
 * Lets the user pick which account the inbox widget shows. onCreate sets up the toolbar and
 * button, reads the widget id and presets a cancelled result, so leaving without a choice reports
 * cancel to the host; then it lists the ready accounts. Choosing one stores its id in the
 * preference the widget service reads, asks the widget to refresh and returns RESULT_OK with the
 * widget id.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isAccountReady
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.databinding.ActivityInboxWidgetConfigurationBinding
import com.sysabex.yaaniemail.extensions.setVisibilityAnimated
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.utils.extensions.putStringPreference
import imageloading.GlideRequestBuilder
import ui.accounts.AccountListAdapter
import logging.AppLogger
import org.koin.android.ext.android.inject

class InboxWidgetConfigurationActivity : BaseActivity(LayoutIds.activityInboxWidgetConfiguration) {

    companion object

    private val binding: ActivityInboxWidgetConfigurationBinding by viewBinding(CreateMethod.BIND)
    private val accountManager: AccountManager by inject()
    private val glideRequestBuilder: GlideRequestBuilder by inject()
    /**
     * Read once when the activity is constructed, so the list reflects the accounts present at
     * that moment.
     */
    private var accountIds = accountManager.accountIds()

    /**
     * Stays 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID, when the launch intent has no
     * extras.
     */
    private var appWidgetId: Int = 0


    /**
     * The second setResult replaces the first with an intent carrying the widget id. With an
     * invalid id there is no widget to configure, so the activity closes at once.
     */
    private fun setCancelledResult() {
        setResult(Activity.RESULT_CANCELED)
        val cancelResultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_CANCELED, cancelResultValue)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish()
    }

    /**
     * By default the button just closes the activity; when no user is logged in it shows the
     * explanation text and instead opens login in a fresh task.
     */
    private fun setupViews() {
        binding.configurationToolbar.title.text = getString(StringResources.widgetConfigurationTitle)
        binding.configurationToolbar.icon.visibility = View.GONE
        binding.configurationToolbar.iconWord.visibility = View.GONE
        binding.configurationButton.setOnClickListener { finish() }
        if (!accountManager.isUserLoggedIn()) {
            binding.configurationText.setVisibilityAnimated()
            binding.configurationButton.text = getString(StringResources.login)
            binding.configurationButton.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        readWidgetId()
        setCancelledResult()
        initAccountList()
    }

    private fun readWidgetId() {
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
    }

    /**
     * Only accounts whose isAccountReady is true are offered.
     */
    private fun filterAccountIds(): List<String> = accountIds.filter { accountManager.findAccountById(it).isAccountReady }


    private fun initAccountList() {
        val accounts = filterAccountIds()
        val adapter = AccountListAdapter(accounts, glideRequestBuilder) { saveChosenAccount(it) }
        binding.configurationList.adapter = adapter
        binding.configurationList.layoutManager = LinearLayoutManager(this)
    }

    /**
     * The preference must be written before notifyAppWidgetViewDataChanged so the service's onDataSetChanged
     * reads the new account.
     */
    private fun saveChosenAccount(accountId: String) {
        AppLogger.instance.log("Inbox widget chosenAccountId: $accountId")
        // Set only when reconfiguring after logout. In that case the result intent is also sent as
        // an explicit APPWIDGET_UPDATE broadcast to InboxAppWidget with a reconfigure extra before
        // being returned as the result.
        val callFromLogout = intent.getStringExtra("reconfigureAfterLogout")
        putStringPreference("inboxWidgetPrefsAccountId", accountId)

        InboxAppWidget.notifyAppWidgetViewDataChanged(this)

        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        if (callFromLogout == "reconfigureAfterLogout") {
            resultValue.apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra("reconfigure", "reconfigure")
                setClass(this@InboxWidgetConfigurationActivity, InboxAppWidget::class.java)
            }
            this.sendBroadcast(resultValue)
        }
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }
}

/*
 * Collects app, build, device and account details for a support log and renders them as "- name =
 * value" lines. Every value is computed once, when the object is built, so fullLog and headerLog
 * give the same snapshot on each read. headerLog keeps only the items whose
 * canAppearInHeaderMessage flag is true.
 */
package com.sysabex.yaaniemail.utilities.logging

import android.content.Context
import androidx.annotation.Keep
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import com.sysabex.yaaniemail.utilities.NotificationUtil
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo.UserLogItem.*
import com.sysabex.yaaniemail.utils.datetime.formatMillis

class UserLogInfo(accountId: String?, context: Context, maskedDeviceId: String, private val accountManager: AccountManager, private val tokenRepository: TokenRepository) {

    /**
     * Item names are printed through toString, so keeping the enum stops a code shrinker from
     * renaming them in the output.
     */
    @Keep
    enum class UserLogItem(val canAppearInHeaderMessage: Boolean) {
        @Suppress("unused")
        LogGeneratedAt(false),

        AppVersionName(true),
        AppVersionCode(true),

        @Suppress("unused")
        CompileBuildType(false),

        @Suppress("unused")
        CommitHash(false),

        LogSenderAccount(true),
        AllLoggedInAccounts(false),
        AllLoggedInAccountIds(true),

        @Suppress("unused")
        DeviceId(false),

        PackageName(false),

        @Suppress("unused")
        AreNotificationsEnabled(false),

        @Suppress("unused")
        GooglePlayServicesAvailable(false),
    }

    /**
     * Inside apply, this is the map, so the account manager is reached through the outer instance.
     * describeLoggedInAccounts can run here because the constructor properties are assigned before
     * this initializer runs.
     */
    private val logItems = HashMap<UserLogItem, Any?>(UserLogItem.values().size).apply {
        this[LogGeneratedAt] = System.currentTimeMillis().formatMillis("yyyy-MM-dd HH:mm:ss:SSS")
        this[PackageName] = AppInfoUtil.getPackageName(context)
        this[AppVersionName] = "5.1.8"
        this[AppVersionCode] = "435"
        this[UserLogItem.CompileBuildType] = "googlePlayRelease"
        this[UserLogItem.CommitHash] = "a4263c7"
        this[LogSenderAccount] = accountId ?: "Not logged-in"
        this[AllLoggedInAccounts] = describeLoggedInAccounts()
        this[AllLoggedInAccountIds] = this@UserLogInfo.accountManager.accountIds().toString()
        this[DeviceId] = maskedDeviceId
        this[AreNotificationsEnabled] = NotificationUtil.areNotificationsEnabled(context)
        this[GooglePlayServicesAvailable] =
            AppInfoUtil.isGooglePlayServicesAvailable(context)
    }

    /**
     * @param includeHeaderContentOnly set to true to include only the message header content, e.g. app version code & name
     *
     * @return [String] that displays the log info with one line per item, as:
     * > "- itemName = value\n"
     */
    private fun buildLogText(includeHeaderContentOnly: Boolean): String {
        val stringBuilder = StringBuilder(UserLogItem.values().size)

        // With includeHeaderContentOnly false the filter passes every item. With true, only
        // AppVersionName, AppVersionCode, LogSenderAccount and AllLoggedInAccountIds remain, in
        // declaration order.
        for (item in UserLogItem.values().filter { it.canAppearInHeaderMessage || !includeHeaderContentOnly }) {
            // AppVersionName becomes appVersionName; lists print through their toString and a
            // missing value prints as null.
            val name = item.toString().replaceFirstChar { char -> char.lowercase() }

            val readableValue = logItems[item]

            stringBuilder.append("- %s = %s\n".format(name, readableValue))
        }
        return stringBuilder.toString()
    }

    private fun describeLoggedInAccounts(): List<String> {
        // Accounts with no Android account are dropped before each one is described.
        return accountManager.accounts.mapNotNull { it.androidAccount }.map {
            describeAccount(accountManager, tokenRepository, it)
        }
    }

    val fullLog: String
        get() = buildLogText(false)

    val headerLog: String
        get() = buildLogText(true)
}

/*
 * Holds used and total quota and turns them into a percentage clamped to 0–100 plus display text.
 * Also parses the JSON that saveNameAndQuota writes, falling back to a zero quota on null, blank,
 * malformed or JSON-null input.
 */
package com.sysabex.yaaniemail.accounts

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat
import json.GsonProvider

data class AccountQuota(
    val usedQuota: Long,
    val totalQuota: Long,
) {
    /**
     * Prints at most two decimals followed by a literal percent sign, e.g. 25.5 gives "25.5%" and
     * 25 gives "25%".
     */
    fun formatPercentage(): String = DecimalFormat("#.##'%'").format(usagePercent)

    val usagePercent
        get() = (try {
            // A zero total gives 0 instead of dividing. For example, 250 of 1000 gives 25, and
            // used above total is clamped to 100.
            if (totalQuota == 0L) 0f else ((usedQuota.toFloat() / totalQuota.toFloat() * 100))
        } catch (e: NumberFormatException) {
            0f
        }).coerceIn(0f, 100f)

    private class AccountQuotaTypeToken : TypeToken<AccountQuota>()

    companion object {
        private fun empty() = AccountQuota(0,0)
        fun fromJson(jsonString: String?): AccountQuota {
            if (jsonString == null || jsonString.isBlank()) {
                return empty()
            }

            return try {
                GsonProvider.gson.fromJson(jsonString, AccountQuotaTypeToken().type)
            } catch (e: JsonSyntaxException) {
                empty()
            } ?: empty()
        }
    }
}

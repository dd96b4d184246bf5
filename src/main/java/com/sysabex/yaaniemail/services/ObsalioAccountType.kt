/*
 * Maps an account state to an Obsalio account type: only a Yaani account whose isBusiness is true
 * becomes BUSINESS, and every other state becomes CONSUMER.
 */
package com.sysabex.yaaniemail.services

import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.services.analytics.models.ObsalioAccountType

internal fun AccountState.asObsalioType(): ObsalioAccountType {
    return when (this) {
        is AccountState.Absent -> ObsalioAccountType.CONSUMER
        is AccountState.JakartaAccount -> ObsalioAccountType.CONSUMER
        is AccountState.YaaniAccount -> when (this.isBusiness) {
            true -> ObsalioAccountType.BUSINESS
            false -> ObsalioAccountType.CONSUMER
        }
    }
}

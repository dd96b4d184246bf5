package com.sysabex.yaaniemail.accounts

/*
 * The membership of the current account, as stored in its account data under AccountField.MEMBERSHIP.
 * No value stored means a standard membership.
 */

const val PREMIUM_MEMBERSHIP = "premium"

val AccountStorage.membershipState: String?
    get() = getAccountField(AccountField.MEMBERSHIP)

fun isPremiumState(membershipState: String?): Boolean =
    membershipState.equals(PREMIUM_MEMBERSHIP, ignoreCase = true)

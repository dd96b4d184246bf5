/*
 * Empty final class with no members; it holds no state and no behavior.
 */
package com.sysabex.yaaniemail.accounts;

public final class AccountsMarkerSecond {
}

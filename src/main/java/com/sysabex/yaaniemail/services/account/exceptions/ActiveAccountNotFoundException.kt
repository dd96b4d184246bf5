/*
 * Thrown when no logged-in account exists to be made the active one.
 */
package com.sysabex.yaaniemail.services.account.exceptions

class ActiveAccountNotFoundException : Throwable("No logged-in account found to make active.") {
}

/*
 * Offers a choice between a forced and a normal refresh, tested through isForced.
 */
package com.sysabex.yaaniemail.utilities.reactive

sealed interface RefreshMode {
    object Forced : RefreshMode
    object Normal : RefreshMode
}

/*
 * NavController helpers that act only when the current destination matches the expected one. A
 * repeat call made after the controller has already moved, such as a second tap, does nothing.
 */
package com.sysabex.yaaniemail.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateIfOnDestination(currentDestinationId: Int, actionId: Int) {
    if (currentDestination?.id == currentDestinationId) {
        this.navigate(actionId)
    }
}

fun NavController.navigateToDirectionsIfOnDestination(destinationId: Int, directions: NavDirections) {
    if (currentDestination?.id == destinationId) {
        this.navigate(directions)
    }
}

fun NavController.popIfOnDestination(destinationId: Int) {
    if (currentDestination?.id == destinationId) {
        this.popBackStack()
    }
}

/**
 * Does nothing when there is no previous back stack entry.
 */
fun NavController.setSavedStateValue(key: String, data: Any) {
    // The value is written to the entry below the current one, and that screen reads it from its
    // SavedStateHandle after returning.
    previousBackStackEntry?.savedStateHandle?.set(key, data)
}

package com.sysabex.yaaniemail.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

/*
 * Navigation helpers. The "safe" variants navigate only while the graph is where the caller
 * expects it (the current destination is the given id, or it has the given action), so a second
 * tap after the screen has moved on does nothing instead of throwing.
 */

private fun NavController.isAt(id: Int): Boolean {
    val current = currentDestination ?: return false
    return current.id == id || current.getAction(id) != null
}

/** Navigates only when the current destination is [currentDestinationId] or has it as action. */
fun NavController.navigateSafely(currentDestinationId: Int, directions: NavDirections) {
    if (isAt(currentDestinationId)) navigate(directions)
}

/** Navigates only when the current destination has the action of [directions]. */
fun NavController.navigateSafely(directions: NavDirections) {
    if (isAt(directions.actionId)) navigate(directions)
}

fun NavController.safeNavigate(currentDestinationId: Int, directions: NavDirections) =
    navigateSafely(currentDestinationId, directions)

fun NavController.safeNavigate(directions: NavDirections) = navigateSafely(directions)

/** Navigates to an action or destination id; does nothing when it cannot be reached from here. */
fun NavController.safeNavigate(resId: Int, args: Bundle? = null) {
    val current = currentDestination
    if (current == null || current.getAction(resId) != null || graph.findNode(resId) != null) {
        runCatching { navigate(resId, args) }
    }
}

fun NavController.navigateSafe(currentDestinationId: Int, directions: NavDirections) =
    navigateSafely(currentDestinationId, directions)

fun NavController.navigateSafe(resId: Int) = safeNavigate(resId)

fun NavController.navigateWithArgs(currentDestinationId: Int, directions: NavDirections) =
    navigateSafely(currentDestinationId, directions)

fun NavController.safeNavigateWithArgs(resId: Int, args: Bundle?) = safeNavigate(resId, args)

fun NavController.navigateTo(currentDestinationId: Int, directions: NavDirections) =
    navigateSafely(currentDestinationId, directions)

fun NavController.navigateTo(resId: Int, args: Bundle?) = safeNavigate(resId, args)

/** Goes back to [destinationId] when it is on the back stack, otherwise navigates to it. */
fun NavController.navigateTo(destinationId: Int) {
    if (!popBackStack(destinationId, false)) safeNavigate(destinationId)
}

fun Fragment.navigateTo(directions: NavDirections) {
    findNavControllerOrNull()?.navigateSafely(directions)
}

fun NavController.navigate(currentDestinationId: Int, directions: NavDirections) =
    navigateSafely(currentDestinationId, directions)

/**
 * Shows the tab whose root is [tabDestinationId]: goes back to it when it is on the back stack,
 * otherwise takes [actionId] from the current screen (nothing happens when that is not reachable).
 */
fun NavController.navigateToTab(tabDestinationId: Int, actionId: Int) {
    if (!popBackStack(tabDestinationId, false)) safeNavigate(actionId)
}

/** Navigates with [directions] and removes everything up to and including [popUpToId]. */
fun NavController.navigateAndPopUpTo(popUpToId: Int, directions: NavDirections) {
    val options = NavOptions.Builder().setPopUpTo(popUpToId, true).build()
    navigate(directions, options)
}

fun NavController.navigateUpTo(popUpToId: Int, directions: NavDirections) =
    navigateAndPopUpTo(popUpToId, directions)

/** Shows [startDestinationId] as the only screen of the graph [graphId]. */
fun NavController.navigateToStart(graphId: Int, startDestinationId: Int) {
    val options = NavOptions.Builder().setPopUpTo(graphId, false).setLaunchSingleTop(true).build()
    navigate(startDestinationId, null, options)
}

/**
 * Pops back to [destinationId]. When it is the current destination, that screen itself is popped,
 * so a dialog can close itself with its own id.
 */
fun NavController.popBackStackTo(destinationId: Int): Boolean =
    if (currentDestination?.id == destinationId) popBackStack() else popBackStack(destinationId, false)

fun NavController.popTo(destinationId: Int) = popBackStackTo(destinationId)

/** Pops the current screen only when it is [destinationId]. */
fun NavController.popBackStack(destinationId: Int) {
    if (currentDestination?.id == destinationId) popBackStack()
}

fun NavController.navigateBack(destinationId: Int) = popBackStack(destinationId = destinationId)

fun NavController.popBackStackSafely(destinationId: Int) = popBackStack(destinationId = destinationId)

/** Stores [value] under [key] for the previous screen, which reads it from its SavedStateHandle. */
fun NavController.setNavigationResult(key: String, value: Any?) {
    previousBackStackEntry?.savedStateHandle?.set(key, value)
}

fun NavController.setBackStackResult(key: String, value: Any?) = setNavigationResult(key, value)

fun NavController.setArgument(key: String, value: Any?) = setNavigationResult(key, value)

fun NavController.putResult(key: String, value: Any?) = setNavigationResult(key, value)

fun NavController.setResult(res: Any?, resultKey: String) = setNavigationResult(resultKey, res)

/** Removes the results stored on the back stack entry of [destinationId]. */
fun NavController.clearSavedState(destinationId: Int) {
    val handle = runCatching { getBackStackEntry(destinationId) }.getOrNull()?.savedStateHandle ?: return
    handle.keys().forEach { handle.remove<Any?>(it) }
}

/** The result stored under [key] for the current screen, as LiveData; null without a back stack. */
fun <T> NavController.savedStateLiveData(key: String): LiveData<T>? =
    currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

/** The fragment's NavController, or null when it is not inside a NavHostFragment. */
fun Fragment.findNavControllerOrNull(): NavController? =
    runCatching { NavHostFragment.findNavController(this) }.getOrNull()

fun Fragment.navControllerOrNull(): NavController? = findNavControllerOrNull()

/**
 * Handles each result that a screen above stores under [key] for the back stack entry of
 * [destinationId] (see [setNavigationResult]) once that entry is resumed again, that is after the
 * screen that stored it has closed, so the handler can navigate on from [destinationId]; a handled
 * result is removed, so it is not handled again after a configuration change.
 */
inline fun <reified T> Fragment.observeNavigationResult(destinationId: Int, key: String, crossinline onResult: (T) -> Unit) {
    val entry = findNavControllerOrNull()?.let { runCatching { it.getBackStackEntry(destinationId) }.getOrNull() } ?: return
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && entry.savedStateHandle.contains(key)) {
            entry.savedStateHandle.remove<T>(key)?.let { onResult(it) }
        }
    }
    entry.lifecycle.addObserver(observer)
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) entry.lifecycle.removeObserver(observer)
    })
}

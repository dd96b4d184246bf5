/*
 * Provides Fragment helpers for navigation, LiveData observation and toasts. Each helper guards
 * against a detached fragment or a fragment with no view. nonNull feeds observeNonNullState, which
 * binds to viewLifecycleOwner, so that helper is only valid while the fragment has a view. Each
 * toast helper checks the view first and then the fragment lifecycle. If either check fails, it
 * logs a warning and shows nothing.
 */
package com.sysabex.yaaniemail.extensions

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import drawer.DrawerHost
import logging.AppLogger

/**
 * A null result tells callers the fragment is not added, so no lookup is attempted.
 */
fun Fragment.getNavController(): NavController? = if (isAdded) {
    findNavController()
} else {
    null
}

fun <T> LiveData<T>.nonNull(): MediatorLiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this) {
        // Null emissions are dropped, so observers get only non-null values, and the mediator
        // holds no value until the first non-null one arrives.
        if (it != null) {
            mediator.value = it
        }
    }
    return mediator
}

fun <T> Fragment.observeNonNullState(stateSource: LiveData<T>, onStateChanged: (T) -> Unit) {
    stateSource.nonNull().observe(viewLifecycleOwner) { onStateChanged(it) }
}

fun Fragment.showLongToast(@StringRes messageResId: Int) {
    // The view check runs first, so a fragment without a view logs and returns before its
    // lifecycle is read.
    if (view == null) {
        AppLogger.w("Fragment $this is null, skipping.")
        return
    }
    // This reads the fragment's own lifecycle, not the view lifecycle, so every state from CREATED
    // up to RESUMED passes.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show()
    } else {
        AppLogger.w("Fragment $this is not started, skipping.")
    }
}

/**
 * Uses the same two guards as the resource-id overload, but takes literal text.
 */
fun Fragment.showLongToast(message: String) {
    if (view == null) {
        AppLogger.w("Fragment $this is null, skipping.")
        return
    }
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } else {
        AppLogger.w("Fragment $this is not started, skipping.")
    }
}

/**
 * Uses the same guards as showLongToast but the short duration.
 */
fun Fragment.showShortToast(@StringRes messageResId: Int) {
    if (view == null) {
        AppLogger.w("Fragment $this is null, skipping.")
        return
    }
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
    } else {
        AppLogger.w("Fragment $this is not started, skipping.")
    }
}

/**
 * Has no effect unless the host activity is a MailListActivity (the app's only DrawerHost).
 */
fun Fragment.closeMailList() {
    (activity as? DrawerHost)?.toggleDrawer()
}

/**
 * Opens the navigation drawer of the host (the mail list's menu button); like closeMailList, it
 * has no effect unless the host activity is a DrawerHost.
 */
fun Fragment.openMenu() {
    (activity as? DrawerHost)?.toggleDrawer()
}

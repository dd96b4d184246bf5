/*
 * Plain functions that take the receiver as their first argument and forward to extension helpers
 * or to Android APIs. Toasts here are always short. The navigation helpers go through
 * navigateSafely or safeNavigate, and both network checks call Context.isOnline.
 */
package com.sysabex.yaaniemail.extensions

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/*
 * The same helpers as the extensions of the same names, called with the receiver as first
 * argument. They live in their own file because on the JVM they have the extensions' signatures.
 */

fun hide(view: View) {
    // Delegates to the View.hide extension.
    view.hide()
}

fun setOnClick(view: View, listener: (View) -> Unit) = view.setOnClick(listener)

fun showKeyboard(view: View) = view.showKeyboard()

/**
 * Calls Toast directly rather than going through an extension, here and in the overload below.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context, @StringRes message: Int) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * The Context overloads of showMessage reach the two showToast functions above, and the Fragment
 * overloads call Fragment.showToast.
 */
fun showMessage(context: Context, @StringRes message: Int) = showToast(context, message)

fun showMessage(context: Context, message: String) = showToast(context, message)

fun showMessage(fragment: Fragment, @StringRes message: Int) = fragment.showToast(message)

fun showMessage(fragment: Fragment, message: String) = fragment.showToast(message)

/**
 * navigateTo and this navigate overload make the same call; the id is passed as navigateSafely's
 * first argument.
 */
fun navigateTo(navController: NavController, parentDirectionId: Int, directions: NavDirections) =
    navController.navigateSafely(parentDirectionId, directions)

fun navigate(navController: NavController, currentDestinationId: Int, directions: NavDirections) =
    navController.navigateSafely(currentDestinationId, directions)

/**
 * Navigation by a bare resource id uses safeNavigate instead.
 */
fun navigate(navController: NavController, resId: Int) = navController.safeNavigate(resId)

fun popBackStackTo(navController: NavController, destinationId: Int) = navController.popBackStackTo(destinationId)

/**
 * Calls popBackStack with the id as a named argument, unlike popBackStackTo above.
 */
fun popBackStackFrom(navController: NavController, destinationId: Int) =
    navController.popBackStack(destinationId = destinationId)

/**
 * Resolves the colour resource against the context to a packed colour int.
 */
@ColorInt
fun colorOf(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun isOnline(context: Context): Boolean = context.isOnline()

/**
 * Performs the same check as isOnline.
 */
fun isNetworkAvailable(context: Context): Boolean = context.isOnline()

/** One colour for every state: the theme's colour of [attrRes]. */
fun getColorStateListFromAttr(context: Context, @androidx.annotation.AttrRes attrRes: Int): android.content.res.ColorStateList =
    android.content.res.ColorStateList.valueOf(getColorAttr(context, attrRes))
